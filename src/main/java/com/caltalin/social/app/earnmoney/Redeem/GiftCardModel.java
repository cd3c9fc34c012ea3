/*
 * Plain data holder for one wallet option: the coins it needs, its payment type, the cash it pays
 * and its key, all as strings. The no-argument constructor and get/set pairs are the shape that
 * Firebase's snapshot-to-object mapping uses.
 */
package com.caltalin.social.app.earnmoney.Redeem;

/**
 * A wallet option read from WALLET_TYPE: how many coins it needs, its payment type, the cash it
 * pays and its key.
 */
public class GiftCardModel {
    /**
     * Kept as a string, but GiftCardAdapter parses it with Integer.valueOf, so it must hold a
     * whole number.
     */
    private String RequiredCoins;
    private String PaymentType;
    private String ExchangeCash;
    private String WalletKey;

    public GiftCardModel() {
    }

    /**
     * Arguments follow the field order: coins, type, cash, key.
     */
    public GiftCardModel(String requiredCoins, String paymentType, String exchangeCash, String walletKey) {
        RequiredCoins = requiredCoins;
        PaymentType = paymentType;
        ExchangeCash = exchangeCash;
        WalletKey = walletKey;
    }

    public String getRequiredCoins() {
        return RequiredCoins;
    }

    public void setRequiredCoins(String requiredCoins) {
        RequiredCoins = requiredCoins;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getExchangeCash() {
        return ExchangeCash;
    }

    public void setExchangeCash(String exchangeCash) {
        ExchangeCash = exchangeCash;
    }

    public String getWalletKey() {
        return WalletKey;
    }

    public void setWalletKey(String walletKey) {
        WalletKey = walletKey;
    }
}
