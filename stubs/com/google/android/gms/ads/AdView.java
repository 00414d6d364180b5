// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server here:
// an ad never loads, so a banner stays empty and an interstitial is never shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A container for a banner that never comes, so with wrap_content it takes no room. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the ID, where the real AdView keeps it and throws IllegalStateException if it is set
     * a second time.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the size, where the real AdView keeps it and, like the ID, allows it to be set only
     * once.
     */
    public void setAdSize(AdSize adSize) {
    }

    /** Nothing answers the request, so the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Both resume and pause do nothing here, while the real ones pass the call on to the loaded
     * ad.
     */
    public void resume() {
    }

    public void pause() {
    }
}
