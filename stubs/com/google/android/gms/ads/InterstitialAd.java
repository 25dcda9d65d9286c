/* Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt). */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Loads fail (no ad network here) and show() shows nothing.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.load(adListener);
    }

    public void show() {
    }
}
