/*
 * Zooms by setting scale and pivot on its first child instead of drawing anything itself. The
 * child's layout size and position stay unchanged; only its rendering is scaled. Both methods call
 * getChildAt(0) on each call, so a child must already be present.
 */
package com.fennofen.fashion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its content, its first child, zoomed. No gestures: the screens zoom
 * it from code.
 */
public class ZoomView extends FrameLayout {

    public ZoomView(Context context) {
        super(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the content at 2x around the point (x, y) of the content, which stays in place.
     */
    public void coordinateZoom(float x, float y) {
        View content = getChildAt(0);
        content.setPivotX(x);
        content.setPivotY(y);
        // With the pivot at (x, y), scaling by 2 maps that point to itself, so it stays on screen
        // while everything else moves away from it.
        content.setScaleX(2f);
        content.setScaleY(2f);
    }

    /**
     * Sets the content's zoom to zoom: 1 shows it whole.
     */
    public void callUnzoom(float zoom) {
        View content = getChildAt(0);
        // The pivot is left where coordinateZoom last put it, so a zoom above 1 here still centres
        // on that point.
        content.setScaleX(zoom);
        content.setScaleY(zoom);
    }
}
