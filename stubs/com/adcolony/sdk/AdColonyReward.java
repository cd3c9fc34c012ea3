// Stand-in for the AdColony SDK's reward (SDK not served by any registry).
package com.adcolony.sdk;

public class AdColonyReward {
}
