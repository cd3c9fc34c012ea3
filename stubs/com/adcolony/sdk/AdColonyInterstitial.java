// Stand-in for the AdColony SDK's interstitial (SDK not served by any registry):
// show() opens it and hands a reward to the reward listener at once.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (listener != null) {
            listener.onOpened(this);
        }
        AdColonyRewardListener rewardListener = AdColony.getRewardListener();
        if (rewardListener != null) {
            rewardListener.onReward(new AdColonyReward());
        }
        return true;
    }

    /**
     * Never expires here; real interstitials expire.
     */
    public boolean isExpired() {
        return false;
    }
}
