/*
 * Holds a single user id string, with a no-argument constructor and getter/setter pair in the form
 * Firebase object mapping uses.
 */
package com.caltalin.social.app.earnmoney.Coin;

public class DailyCheckIn {
    private String UserId;

    public DailyCheckIn(){

    }

    public DailyCheckIn(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
