// Stand-in for the AdColony SDK's zone (SDK not served by any registry).
package com.adcolony.sdk;

public class AdColonyZone {
}
