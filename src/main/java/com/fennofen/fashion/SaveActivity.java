/*
 * Displays the bitmap left in TransferUtil.saveBitmap. On the save click it writes that bitmap as
 * a PNG into the app's external pictures directory, under a name built from the millisecond
 * timestamp. A write failure is logged and shown in a toast; the activity then stays open and sets
 * no result.
 */
package com.fennofen.fashion;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennofen.fashion.helper.TransferUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the avatar that a dress-up screen captured and saves it as a PNG file. Saving answers
 * 111, which closes the dress-up screen too; back answers nothing, so it stays.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((ImageView) findViewById(R.id.saveImageView)).setImageBitmap(TransferUtil.saveBitmap);
    }

    public void saveClick(View view) {
        // The timestamp keeps successive saves from overwriting each other, unless two fall in the
        // same millisecond.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream output = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                TransferUtil.saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            } finally {
                output.close();
            }
        } catch (IOException e) {
            Log.e("SaveActivity", "Cannot write " + file, e);
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, getString(R.string.saved_to, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        // Set only after a successful write, so the caller gets 111 just when a file exists.
        setResult(111);
        finish();
    }
}
