/*
 * Holds one withdrawal record: who made it, when, its status, the coins exchanged, the amount paid
 * out, an id and the payout type. Every field is a String, so WithdrewAdapter prints coins and
 * amounts as stored, with no number formatting. A record can be built empty and filled through
 * setters, or set in one call through the seven-argument constructor.
 */
package com.caltalin.social.app.earnmoney.Redeem;

public class WithdrewHistory {
    private String UserId;
    private String WithdrewDate;
    private String WithdrewStatus;
    private String ExchangeCoins;
    private String AmountSend;
    private String WithdrewId;
    private String WithdrewType;

    public WithdrewHistory() {
    }

    /**
     * Arguments are assigned in the order given. Because all seven are Strings, swapping two of
     * them, such as coins and amount, still compiles but stores each value in the wrong field.
     */
    public WithdrewHistory(String userId, String withdrewDate, String withdrewStatus, String exchangeCoins, String amountSend, String withdrewId, String withdrewType) {
        UserId = userId;
        WithdrewDate = withdrewDate;
        WithdrewStatus = withdrewStatus;
        ExchangeCoins = exchangeCoins;
        AmountSend = amountSend;
        WithdrewId = withdrewId;
        WithdrewType = withdrewType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWithdrewDate() {
        return WithdrewDate;
    }

    public void setWithdrewDate(String withdrewDate) {
        WithdrewDate = withdrewDate;
    }

    public String getWithdrewStatus() {
        return WithdrewStatus;
    }

    public void setWithdrewStatus(String withdrewStatus) {
        WithdrewStatus = withdrewStatus;
    }

    public String getExchangeCoins() {
        return ExchangeCoins;
    }

    public void setExchangeCoins(String exchangeCoins) {
        ExchangeCoins = exchangeCoins;
    }

    public String getAmountSend() {
        return AmountSend;
    }

    public void setAmountSend(String amountSend) {
        AmountSend = amountSend;
    }

    public String getWithdrewId() {
        return WithdrewId;
    }

    public void setWithdrewId(String withdrewId) {
        WithdrewId = withdrewId;
    }

    /**
     * WithdrewAdapter picks a logo and currency only when this is PAYTM, PAYPAL or UPI, in any
     * letter case.
     */
    public String getWithdrewType() {
        return WithdrewType;
    }

    public void setWithdrewType(String withdrewType) {
        WithdrewType = withdrewType;
    }
}
