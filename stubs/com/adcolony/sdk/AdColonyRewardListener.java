// Stand-in for the AdColony SDK's reward listener (SDK not served by any registry).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
