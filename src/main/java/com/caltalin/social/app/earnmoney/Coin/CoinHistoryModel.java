/*
 * Holds one coin-history entry, with every value kept as a string. SurveyActivity passes it to
 * Firebase setValue, which turns getters such as getCoinAdded into the keys coinAdded, addedDate,
 * addDesc, type and closingCoin. CoinHistoryActivity reads those same keys back. The no-argument
 * constructor lets the database build the object by reflection.
 */
package com.caltalin.social.app.earnmoney.Coin;

public class CoinHistoryModel {
    private String CoinAdded;
    private String AddedDate;
    private String AddDesc;
    private String type;
    private String ClosingCoin;

    public CoinHistoryModel() {

    }

    /**
     * Callers pass the arguments by position in the order amount, date, description, type, closing
     * balance. Swapping two of them still compiles but shows the wrong fields.
     */
    public CoinHistoryModel(String coinAdded, String addedDate, String addDesc, String type, String closingCoin) {
        CoinAdded = coinAdded;
        AddedDate = addedDate;
        AddDesc = addDesc;
        this.type = type;
        ClosingCoin = closingCoin;
    }

    public String getCoinAdded() {
        return CoinAdded;
    }

    public void setCoinAdded(String coinAdded) {
        CoinAdded = coinAdded;
    }

    public String getAddedDate() {
        return AddedDate;
    }

    public void setAddedDate(String addedDate) {
        AddedDate = addedDate;
    }

    public String getAddDesc() {
        return AddDesc;
    }

    public void setAddDesc(String addDesc) {
        AddDesc = addDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClosingCoin() {
        return ClosingCoin;
    }

    public void setClosingCoin(String closingCoin) {
        ClosingCoin = closingCoin;
    }
}
