/*
 * Holds a single user id, set either through the constructor or the setter, with an empty
 * constructor also available.
 */
package com.caltalin.social.app.earnmoney.Redeem;

public class TodayWithdraw {

    private String UserId;

    public TodayWithdraw() {
    }

    public TodayWithdraw(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
