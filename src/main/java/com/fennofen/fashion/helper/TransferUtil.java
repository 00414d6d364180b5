/*
 * Static slot holding the latest captured avatar bitmap, so another activity can read it without
 * an Intent.
 */
package com.fennofen.fashion.helper;

import android.graphics.Bitmap;

/**
 * Hands the captured avatar from a dress-up screen to SaveActivity.
 */
public class TransferUtil {
    public static Bitmap saveBitmap;
}
