// Stand-in for the AdColony SDK (not served by any registry): every interstitial request is filled
// at once, and showing it grants the reward so the app's reward code runs.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {

    private static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (listener != null) {
            listener.onRequestFilled(new AdColonyInterstitial(listener));
        }
        return true;
    }
}
