/* Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt). */
package com.google.android.gms.ads;

/**
 * Hears how an ad load ended.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
