// Stand-in for the AdColony SDK's ad options (SDK not served by any registry).
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
