// Stand-in for the AdColony SDK's app options (SDK not served by any registry).
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setUserID(String id) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keep) {
        return this;
    }
}
