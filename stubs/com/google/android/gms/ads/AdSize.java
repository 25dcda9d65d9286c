/* Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt). */
package com.google.android.gms.ads;

/**
 * A banner's size. No ad is ever shown here, so it carries no measurements.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
