/*
 * Holds one available-coins value as a string, with a no-argument constructor and getter/setter
 * pair fitting Firebase object mapping.
 */
package com.caltalin.social.app.earnmoney.Coin;

public class CoinModel {
    private String AvlCoins;

    public CoinModel(){

    }

    public CoinModel(String avlCoins) {
        AvlCoins = avlCoins;
    }

    public String getAvlCoins() {
        return AvlCoins;
    }

    public void setAvlCoins(String avlCoins) {
        AvlCoins = avlCoins;
    }
}
