// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here:
// an ad never loads, so a banner stays empty and an interstitial is never shown.
package com.google.android.gms.ads;

/**
 * Carries no targeting or test-device data, unlike the real AdRequest, and its Builder offers only
 * build().
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
