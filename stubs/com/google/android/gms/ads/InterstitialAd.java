// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here:
// an ad never loads, so a banner stays empty and an interstitial is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the ID, where the real InterstitialAd keeps it and throws if it is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing answers the request, so the ad never loads. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false, so a caller that checks this before show() never reaches show.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing, while the real one displays a loaded ad.
     */
    public void show() {
    }
}
