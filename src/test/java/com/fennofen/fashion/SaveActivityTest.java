/*
 * Seeds TransferUtil.saveBitmap with a 30 by 40 bitmap, then starts SaveActivity and clicks its
 * save button. It then expects one file in the app's external pictures folder that decodes back to
 * 30 by 40, result code 111, and an activity that is finishing.
 */
package com.fennofen.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fennofen.fashion.helper.TransferUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @Test
    public void saveWritesThePngAndAnswers111() {
        // Seeded before setupActivity runs the creation lifecycle, so the bitmap is already in
        // place during setup.
        TransferUtil.saveBitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        SaveActivity activity = Robolectric.setupActivity(SaveActivity.class);

        activity.findViewById(R.id.btnSave).performClick();

        File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(111, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
