/*
 * Builds a screen that stacks image layers: onCreate creates one ImageView per layer of each WOMEN
 * subcategory in one of four containers, loads each layer's demo image with Picasso, and records
 * the views in the static viewList in subcategory order. A ViewPager with one tab per subcategory
 * hosts PlaceholderFragment grids. A click in a grid either tints a layer with a color filter or
 * loads new images into the subcategory's layers, finding the views through getViewLayerPosition.
 * Two seconds after start, LayoutCoordinateTask scales a mask bitmap to cover mainContainer, sizes
 * mainContainer to it, places halfView by scaled coordinates and sets the initial zoom. The
 * header's next button snapshots mainContainer into TransferUtil.saveBitmap and opens
 * SaveActivity, and a result of 111 from it closes this screen.
 */
package com.fennofen.fashion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fennofen.fashion.adapter.GridViewColorAdapter;
import com.fennofen.fashion.adapter.GridViewImageAdapter;
import com.fennofen.fashion.helper.TransferUtil;
import com.fennofen.fashion.subCategory.Coordinates;
import com.fennofen.fashion.view.ZoomView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AvatarActivityWOMEN extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    AdView adView;
    private ViewPager mViewPager;
    private ZoomView zoomView;
    /**
     * Layer containers chosen by each subcategory's subCateViewType. LayoutCoordinateTask also
     * resizes and moves halfView and resizes mainContainer to the mask image, and mainContainer is
     * the view snapshotted for saving.
     */
    private RelativeLayout bgView,fullView,halfView,otherView,mainContainer;
    /**
     * Shows the scaled mask bitmap; its measured size after layout becomes mainContainer's size.
     */
    private ImageView hideImageView;
    /**
     * Measured size of mainContainer, set by the pre-draw listener in onCreate and read by
     * LayoutCoordinateTask; both stay 0 until the first draw pass.
     */
    private int viewWidth,viewHeight;
    /**
     * Static so the static PlaceholderFragment can index it through getViewLayerPosition; onCreate
     * clears and refills it, so a newer instance of this activity replaces the views an older one
     * points at.
     */
    static ArrayList<ImageView> viewList = new ArrayList<>();

    String bannerID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set false when subcategory i shares a layer position with an earlier one, so the first pass
     * of its layer loop creates no view; that pass sets it back to true.
     */
    private boolean layerPositionWork = true;
    /**
     * True means zoomed in. It starts true because LayoutCoordinateTask applies the zoom once
     * layout is done, and zoomViewClick flips it on each tap.
     */
    boolean isZoomView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //remove notification bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* Do not show auto-lock screen */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_avatar);

        // The interstitial held by CategoryActivity is shown only when it has finished loading;
        // otherwise this screen opens without it.
        if (CategoryActivity.interstitialAd != null) {
            if (CategoryActivity.interstitialAd.isLoaded())
                CategoryActivity.interstitialAd.show();
        }

        //admob banner
        adView = new AdView(this);
        RelativeLayout.LayoutParams paramsAds = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(paramsAds);
        adView.setAdUnitId(bannerID);
        adView.setAdSize(AdSize.SMART_BANNER);
        ((RelativeLayout) findViewById(R.id.adView)).addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Initialize Variable
        zoomView = (ZoomView)findViewById(R.id.zoomView);
        hideImageView = (ImageView) findViewById(R.id.hideImageView);
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        bgView = (RelativeLayout) findViewById(R.id.bgView);
        fullView = (RelativeLayout) findViewById(R.id.fullView);
        halfView = (RelativeLayout) findViewById(R.id.halfView);
        otherView = (RelativeLayout) findViewById(R.id.otherView);

        // viewWidth and viewHeight are known only after measurement, so they are read on the first
        // pre-draw. The listener removes itself so it runs once, and returning true lets that
        // frame draw.
        ViewTreeObserver vto = mainContainer.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mainContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                viewWidth = mainContainer.getMeasuredWidth();
                viewHeight = mainContainer.getMeasuredHeight();

                return true;
            }
        });

        // viewList is static, so entries left by a previous instance are dropped before the
        // rebuild.
        viewList.clear();
        // Builds viewList in subcategory order. When an earlier subcategory j has the same
        // subLayerPosition, the first layer of j is appended again, so both subcategories drive
        // the same ImageView.
        for (int i = 0; i < CategoryActivity.categoryWork_WOMEN_.subCateViewType.length ; i++) {
            for (int j = 0; j < i; j++){
                // Setting j = i ends the scan after the first match, so only one shared view is
                // appended even if several earlier subcategories match.
                if (CategoryActivity.categoryWork_WOMEN_.subLayerPosition[j].equals(CategoryActivity.categoryWork_WOMEN_.subLayerPosition[i])){
                    viewList.add(viewList.get(CategoryActivity.categoryWork_WOMEN_.getViewLayerPosition.get(j)));
                    j = i;
                    layerPositionWork = false;
                }
            }
            // For a shared subcategory the flag is false on k = 0, so that pass only resets it and
            // the shared view stands in for layer 0, while layers 1 and up still get new views.
            // Example: three layers with a match give the shared view plus two new ones, so the
            // subcategory still has three entries. If subNoOfLayer is 0, the flag stays false and
            // skips the first layer of the next subcategory.
            for (int k = 0; k <Integer.parseInt(CategoryActivity.categoryWork_WOMEN_.subNoOfLayer[i]) ; k++){

                if (layerPositionWork) {
                    final ImageView layerImage = new ImageView(this);
                    // Every layer fills its container and is centered, so the layers in one
                    // container overlap exactly.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layerImage.setLayoutParams(params);

                    // A subCateViewType other than these four names leaves the view unattached,
                    // yet it is still added to viewList and still receives its image.
                    if (CategoryActivity.categoryWork_WOMEN_.subCateViewType[i].equals("BgView"))
                        bgView.addView(layerImage);
                    else if (CategoryActivity.categoryWork_WOMEN_.subCateViewType[i].equals("FullView"))
                        fullView.addView(layerImage);
                    else if (CategoryActivity.categoryWork_WOMEN_.subCateViewType[i].equals("HalfView"))
                        halfView.addView(layerImage);
                    else if (CategoryActivity.categoryWork_WOMEN_.subCateViewType[i].equals("OtherView"))
                        otherView.addView(layerImage);

                    viewList.add(layerImage);

                    // subDemoImage is a comma-separated URL list; the k-th URL is loaded into this
                    // view, so the list needs at least subNoOfLayer[i] entries.
                    List<String> array = Arrays.asList(CategoryActivity.categoryWork_WOMEN_.subDemoImage[i].split(","));
                    // Each layer load gets its own progress dialog. The dialog cannot be canceled,
                    // so the key listener dismisses it on back, and the Picasso callback dismisses
                    // it on success or error.
                    final Dialog dialog = progressDialog(this);
                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return false;
                        }

                    });

                    dialog.show();

                    Picasso.with(this)
                            .load(array.get(k))
                            .into(layerImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError() {
                                    dialog.dismiss();
                                }
                            });
                }else {
                    layerPositionWork = true;
                }
            }
        }

        // Create the adapter that will return a fragment for each of the
        // sub categories.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        /*Progress Dialog*/
        final Dialog dialog = progressDialog(this);
        dialog.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2200);

        /*Set Image Layout*/
        final Handler handlerMask = new Handler();
        // The 2000 ms delay gives the pre-draw listener time to set viewWidth and viewHeight,
        // which the task reads in its background step. The coordinate string is X0:Y0:X1:Y1 in
        // pixels of the unscaled hide_image bitmap, in the form findDimensionListFrontImage
        // parses.
        handlerMask.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LayoutCoordinateTask(BitmapFactory.decodeResource(getResources(),
                        R.drawable.hide_image),"382:0:593:246").execute();
            }
        },2000);

        //get the global tracker
        Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true); //before send screen view
        t.setScreenName("WOMEN Category Screen"); //set the screen name
        t.send(new HitBuilders.ScreenViewBuilder().build()); //send the hit
    }

    /**
     * Splits the X0:Y0:X1:Y1 string on colons and scales x values by xRatio and y values by
     * yRatio. Example: 382:0:593:246 with both ratios 0.5 gives X0 191, Y0 0, X1 296.5, Y1 123.
     * Fewer than four parts throw IndexOutOfBoundsException, a non-number throws
     * NumberFormatException, and extra parts are ignored.
     */
    Coordinates findDimensionListFrontImage(float xRatio, float yRatio, String allCoordinates){

        List<String> array = Arrays.asList(allCoordinates.split(":"));

        Coordinates coordinate = new Coordinates();

        coordinate.X0 = Float.parseFloat(array.get(0)) * xRatio;
        coordinate.Y0 = Float.parseFloat(array.get(1)) * yRatio;
        coordinate.X1 = Float.parseFloat(array.get(2)) * xRatio;
        coordinate.Y1 = Float.parseFloat(array.get(3)) * yRatio;

        return coordinate;
    }

    /**
     * Brightens a #RRGGBB color by adding 8% of each channel, truncated, and clamping at 255. The
     * character at index 0 is not checked, and a string shorter than seven characters throws.
     * Example: #995577 gives 153+12, 85+6 and 119+9, returned in lowercase hex as #a55b80.
     */
    public static String increaseColorRatio(String colorCode) {

        //color code is : #995577

        Log.e("Color Code","Color Code is:"+colorCode);

        int R,G,B;

        R = (int) Long.parseLong(colorCode.substring(1, 3), 16);
        G = (int) Long.parseLong(colorCode.substring(3, 5), 16);
        B = (int) Long.parseLong(colorCode.substring(5, 7), 16);

        Log.e("Color Code R G B","R is:"+R+"\nG is:"+G+"\nB is:"+B);

        int r,g,b;

        // The int cast truncates, so channels below 13 gain nothing: 12 * 0.08 = 0.96 becomes 0.
        r = (int) (R * 8 * 0.01);
        g = (int) (G * 8 * 0.01);
        b = (int) (B * 8 * 0.01);

        Log.e("Color Code r g b","r is:"+r+"\ng is:"+g+"\nb is:"+b);

        R = R + r;
        G = G + g;
        B = B + b;

        // Clamping keeps each channel within two hex digits; 255 + 20 would otherwise be 275,
        // which is 113 in hex, three digits.
        if (R > 255){
            R = 255;
        }

        if (G > 255){
            G = 255;
        }

        if (B > 255){
            B = 255;
        }

        Log.e("Color Code R G B","R is:"+R+"\nG is:"+G+"\nB is:"+B);

        String Rr,Gg,Bb;

        Rr = Integer.toHexString(R);
        Gg = Integer.toHexString(G);
        Bb = Integer.toHexString(B);

        // toHexString gives a single digit for values below 16, so one leading zero restores the
        // two-digit field; the clamping keeps values at or below 255.
        if (Rr.length() != 2){
            Rr = "0"+Rr;
        }

        if (Gg.length() != 2){
            Gg = "0"+Gg;
        }

        if (Bb.length() != 2){
            Bb = "0"+Bb;
        }

        Log.e("Color Code Rr Gg Bb","Rr is:"+Rr+"\nGg is:"+Gg+"\nBb is:"+Bb);

        return "#"+Rr+Gg+Bb;
    }

    /**
     * Darkens a #RRGGBB color by subtracting 5% of each channel, truncated, and uses the same
     * parsing and padding as increaseColorRatio. Example: #995577 gives 153-7, 85-4 and 119-5,
     * returned as #925172.
     */
    public static String decreaseColorRatio(String colorCode) {

        //color code is : #995577

        Log.e("Color Code","Color Code is:"+colorCode);

        int R,G,B;

        R = (int) Long.parseLong(colorCode.substring(1, 3), 16);
        G = (int) Long.parseLong(colorCode.substring(3, 5), 16);
        B = (int) Long.parseLong(colorCode.substring(5, 7), 16);

        Log.e("Color Code R G B","R is:"+R+"\nG is:"+G+"\nB is:"+B);

        int r,g,b;

        // Channels below 20 lose nothing, because 19 * 0.05 = 0.95 truncates to 0.
        r = (int) (R * 5 * 0.01);
        g = (int) (G * 5 * 0.01);
        b = (int) (B * 5 * 0.01);

        Log.e("Color Code r g b","r is:"+r+"\ng is:"+g+"\nb is:"+b);

        R = R - r;
        G = G - g;
        B = B - b;

        if (R <= 0){
            R = 0;
        }

        if (G <= 0){
            G = 0;
        }

        if (B <= 0){
            B = 0;
        }

        Log.e("Color Code R G B","R is:"+R+"\nG is:"+G+"\nB is:"+B);

        String Rr,Gg,Bb;

        Rr = Integer.toHexString(R);
        Gg = Integer.toHexString(G);
        Bb = Integer.toHexString(B);

        if (Rr.length() != 2){
            Rr = "0"+Rr;
        }

        if (Gg.length() != 2){
            Gg = "0"+Gg;
        }

        if (Bb.length() != 2){
            Bb = "0"+Bb;
        }

        Log.e("Color Code Rr Gg Bb","Rr is:"+Rr+"\nGg is:"+Gg+"\nBb is:"+Bb);

        return "#"+Rr+Gg+Bb;
    }

    /**
     * Runs the header action 350 ms after the tap through a Handler on the calling thread. rlBack
     * goes through onBackPressed's confirmation, and ids other than the two handled do nothing.
     */
    public void headerClick(final View view){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (view.getId()){
                    case R.id.rlBack:
                        AvatarActivityWOMEN.this.onBackPressed();
                        break;
                    case R.id.rlNext:
                        // The snapshot is copied into a mutable ARGB_8888 bitmap before the cache
                        // is disabled, because disabling the cache discards the cached bitmap. The
                        // copy reaches the next screen through TransferUtil.saveBitmap rather than
                        // the Intent.
                        mainContainer.setDrawingCacheEnabled(true);
                        mainContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                        TransferUtil.saveBitmap = mainContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                        mainContainer.setDrawingCacheEnabled(false);

                        // Request code 100 is the one onActivityResult checks.
                        startActivityForResult(new Intent(AvatarActivityWOMEN.this,SaveActivity.class),100);
                        break;
                }
            }
        }, 350);
    }

    /**
     * Builds a full-screen, titleless, transparent dialog showing progress_layout. Back and
     * outside touches cannot cancel it, so callers dismiss it from a callback or a timer, or add a
     * key listener that dismisses it on back.
     */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.progress_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Downloads and decodes an image synchronously, so it blocks and cannot run on the main
     * thread, where Android rejects network calls. It returns null on IOException or when the data
     * does not decode, and the finally block disconnects the connection on every path.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return myBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 111 from the SaveActivity request closes this screen; any other result
        // leaves the current layers in place.
        if (requestCode == 100)
        {
            if (resultCode == 111)
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first: Yes finishes the activity, and No passes a null listener, so the
        // dialog just closes.
        new AlertDialog.Builder(AvatarActivityWOMEN.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Do you want to close this page?")
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                }).setNegativeButton(getResources().getString(R.string.no), null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    /**
     * Each tap flips isZoomView. From the zoomed state it unzooms and shows ic_person_half;
     * otherwise it zooms to the same point LayoutCoordinateTask uses and shows ic_person_full.
     */
    public void zoomViewClick(View view){
        if (isZoomView){
            ((ImageView)findViewById(R.id.showHalfImageView)).setImageResource(R.drawable.ic_person_half);
            isZoomView = false;
            zoomView.callUnzoom(1);
        }else {
            ((ImageView)findViewById(R.id.showHalfImageView)).setImageResource(R.drawable.ic_person_full);
            isZoomView = true;
            // The point is x = width / 2.085 and y = height / 8 of fullView, with the y value from
            // integer division. For a 1000 x 1600 view that is about (479.6, 200).
            zoomView.coordinateZoom(fullView.getWidth()/2.085f, fullView.getHeight()/8);
        }
    }

    /**
     * Scales a bitmap in the background to cover mainContainer's measured size, then on the main
     * thread shows it in hideImageView. Once hideImageView is measured, it fits mainContainer to
     * it and places halfView. It relies on viewWidth and viewHeight being set before execute.
     */
    class LayoutCoordinateTask extends AsyncTask<String, Void, Void> {
        int resourceId = 0;
        String coordinates = null;
        Bitmap viewBitmap;
        Coordinates allCoordinates;

        /**
         * Size of the bitmap before scaling. The coordinate string is in these pixels, so
         * onPostExecute divides the measured size by them to get the mapping ratios.
         */
        private float previousBitmapWidth;
        private float previousBitmapHeight;
        public LayoutCoordinateTask(Bitmap bitmap, String coordinates) {
            viewBitmap = bitmap;
            this.coordinates = coordinates;
        }

        @Override
        protected Void doInBackground(String... arg0) {

            if (viewBitmap == null)
                viewBitmap = BitmapFactory.decodeResource(getResources(),
                        resourceId);

            previousBitmapWidth = viewBitmap.getWidth();
            previousBitmapHeight = viewBitmap.getHeight();


            // viewWidth is an int and previousBitmapWidth a float, so this is float division.
            // Example: a 1000 x 2000 bitmap in a 1080 x 1920 container gives scaleX 1.08 and
            // scaleY 0.96; scaleX is used, and the result is 1080 x 2160, taller than the
            // container.
            float scaleX = viewWidth / previousBitmapWidth;
            float scaleY = viewHeight / previousBitmapHeight;

            Matrix matrix = new Matrix();

            // scale by the larger ratio so the bitmap covers the container
            if(scaleX > scaleY) {
                matrix.setScale(scaleX, scaleX);
                viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
            }else {
                matrix.setScale(scaleY, scaleY);
                viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Setting the bitmap triggers a new layout. The pre-draw listener waits for it so that
            // the measured size reflects the new image, and removes itself so this runs once.
            hideImageView.setImageBitmap(viewBitmap);
            hideImageView.invalidate();

            ViewTreeObserver vto = hideImageView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    hideImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int heightFullView = hideImageView.getMeasuredHeight();
                    int widthFullView = hideImageView.getMeasuredWidth();

                    // New LayoutParams drop any earlier rules, so centering is added back on the
                    // next line; mainContainer ends up exactly the size of the displayed mask.
                    mainContainer.setLayoutParams(new RelativeLayout.LayoutParams(widthFullView
                            , heightFullView));
                    ((RelativeLayout.LayoutParams)mainContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

                    mainContainer.invalidate();

                    // The ratios map original bitmap pixels to displayed pixels. Example: a 1000 x
                    // 2000 original measured at 540 x 1080 gives 0.54 both ways, so 382:0:593:246
                    // becomes X0 206.28, Y0 0, X1 320.22 and Y1 132.84.
                    allCoordinates = findDimensionListFrontImage(widthFullView / previousBitmapWidth, heightFullView / previousBitmapHeight, coordinates);

                    float X0 = allCoordinates.X0;
                    float Y0 = allCoordinates.Y0;
                    float X1 = allCoordinates.X1;
                    float Y1 = allCoordinates.Y1;

                    float width = X1 - X0;
                    float height = Y1 - Y0;

                    // The casts truncate, so the example gives a 113 x 132 halfView with margins
                    // (206, 0).
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                    layoutParams.setMargins((int) X0, (int) Y0, 0, 0);

                    halfView.setLayoutParams(layoutParams);

                    // Same zoom point as zoomViewClick; change both together.
                    zoomView.coordinateZoom(fullView.getWidth()/2.085f, fullView.getHeight()/8);

                    return true;
                }
            });

        }

    }

    /**
     * @see FragmentPagerAdapter
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per subcategory name; the page index selects both the fragment's
            // subcategory and the tab title.
            return CategoryActivity.categoryWork_WOMEN_.subCateName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CategoryActivity.categoryWork_WOMEN_.subCateName[position];
        }

    }
    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the system can recreate them, which
         * is why the section number travels in the arguments set by newInstance.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_avatar, container, false);
            final GridView gridViewCategory = (GridView) rootView.findViewById(R.id.gridViewCategory);

            // Index of the subcategory this page shows, used for subCategoryType, subCateName,
            // subCategory_WOMEN_SingletonList and getViewLayerPosition.
            final int positionSubCate = getArguments().getInt(ARG_SECTION_NUMBER);

            // Color pages tint layers that already exist; every other type replaces layer images
            // from URLs.
            if (CategoryActivity.categoryWork_WOMEN_.subCategoryType[positionSubCate].equals("Color")) {

                final GridViewColorAdapter gridViewColorAdapter = new GridViewColorAdapter(getActivity(), CategoryActivity.subCategory_WOMEN_SingletonList.get(positionSubCate).colorCode);
                gridViewCategory.setAdapter(gridViewColorAdapter);
                gridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // MULTIPLY tints the layer's current image instead of replacing it.
                        // The tint goes to the first layer of positionSubCate.
                        viewList.get(CategoryActivity.categoryWork_WOMEN_.getViewLayerPosition.get(positionSubCate)).setColorFilter(Color.parseColor(CategoryActivity.subCategory_WOMEN_SingletonList.get(positionSubCate).colorCode.get(position)), PorterDuff.Mode.MULTIPLY);

                        // When the subcategory is named skin color, in any letter case, the chosen
                        // color also tints layers 0 and 2 of every subcategory whose layer count
                        // is the string 3. Color.parseColor throws IllegalArgumentException for a
                        // code it cannot parse.
                        if (CategoryActivity.categoryWork_WOMEN_.subCateName[positionSubCate].toUpperCase().equals("SKIN COLOR")){
                            for (int i = 0; i < CategoryActivity.categoryWork_WOMEN_.subNoOfLayer.length; i++) {
                                if (CategoryActivity.categoryWork_WOMEN_.subNoOfLayer[i].equals("3")) {
                                    viewList.get(CategoryActivity.categoryWork_WOMEN_.getViewLayerPosition.get(i)+2).setColorFilter(Color.parseColor(CategoryActivity.subCategory_WOMEN_SingletonList.get(positionSubCate).colorCode.get(position)), PorterDuff.Mode.MULTIPLY);
                                    viewList.get(CategoryActivity.categoryWork_WOMEN_.getViewLayerPosition.get(i)+0).setColorFilter(Color.parseColor(CategoryActivity.subCategory_WOMEN_SingletonList.get(positionSubCate).colorCode.get(position)), PorterDuff.Mode.MULTIPLY);
                                }
                            }


                        }
                    }
                });
            } else {
                final GridViewImageAdapter gridViewImageAdapter = new GridViewImageAdapter(getActivity(), CategoryActivity.subCategory_WOMEN_SingletonList.get(positionSubCate).thumbImageURL);
                gridViewCategory.setAdapter(gridViewImageAdapter);
                gridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The clicked item's mainImageURL is a comma-separated list. URL i goes to
                        // viewList at the subcategory's first index plus i, so it lands on layer i
                        // as long as i is below the layer count.
                        List<String> array = Arrays.asList(CategoryActivity.subCategory_WOMEN_SingletonList.get(positionSubCate).mainImageURL.get(position).split(","));

                        for (int i = 0; i < array.size(); i++) {

                            // Each URL gets its own dialog that cannot be canceled; back or the
                            // Picasso callback dismisses it.
                            final Dialog dialog = progressDialog(getActivity());
                            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface arg0, int keyCode,
                                                     KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }

                            });

                            dialog.show();

                            // Using the current drawable as the placeholder keeps the old image
                            // visible until the new one arrives.
                            Picasso.with(getActivity())
                                    .load(array.get(i))
                                    .placeholder(viewList.get(CategoryActivity.categoryWork_WOMEN_.getViewLayerPosition.get(positionSubCate)+i).getDrawable())
                                    .into(viewList.get(CategoryActivity.categoryWork_WOMEN_.getViewLayerPosition.get(positionSubCate)+i), new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onError() {
                                            dialog.dismiss();
                                        }
                                    });

                        }
                    }
                });
            }
            return rootView;
        }
    }
}
