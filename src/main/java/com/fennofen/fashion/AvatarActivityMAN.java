/*
 * Builds a layered avatar editor. onCreate stacks one ImageView per layer into four container
 * layouts, following the MAN arrays held statically on CategoryActivity, and records every layer
 * in the static viewList. The tab fragments then tint or reload those layers by index through
 * getViewLayerPosition. A delayed LayoutCoordinateTask scales a bundled image to the container's
 * measured size, resizes mainContainer to match and places halfView from a scaled coordinate
 * string. The Next action snapshots mainContainer into TransferUtil.saveBitmap before opening
 * SaveActivity, and result code 111 from it also closes this screen.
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

public class AvatarActivityMAN extends AppCompatActivity {

    /**
     * Ad unit id given to the smart banner that onCreate builds and adds into the adView
     * container.
     */
    String bannerID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    AdView adView;
    /**
     * Static so the static PlaceholderFragment can reach the layers. Indices follow the order
     * onCreate adds layers, and the fragments read getViewLayerPosition.get(n) as the index of
     * sub-category n's first layer. It outlives any one activity instance, so onCreate clears it
     * first.
     */
    static ArrayList<ImageView> viewList = new ArrayList<ImageView>();

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Filled once by the pre-draw listener in onCreate; LayoutCoordinateTask divides them by the
     * bitmap size, so they must be measured before that task runs.
     */
    private RelativeLayout mainContainer, bgView, fullView, halfView, otherView;
    private int viewWidth, viewHeight;
    /**
     * Set false when a sub-category shares its subLayerPosition with an earlier one. The next pass
     * of the layer loop then creates no view and sets it back to true.
     */
    private boolean layerPositionWork = true;
    private ZoomView zoomView;
    /**
     * True while zoomed in on the upper area. It starts true because LayoutCoordinateTask zooms in
     * once layout is known.
     */
    boolean isZoomView = true;
    /**
     * Shows the scaled reference bitmap; its measured size later sets mainContainer's size.
     */
    private ImageView hideImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_avatar);

        //Display Full Page Ad
        if (CategoryActivity.interstitialAd != null && CategoryActivity.interstitialAd.isLoaded()) {
            CategoryActivity.interstitialAd.show();
        }

        //Start to display Banner Ad
        adView = new AdView(this);
        RelativeLayout.LayoutParams paramsAds = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(paramsAds);
        adView.setAdUnitId(bannerID);
        adView.setAdSize(AdSize.SMART_BANNER);
        ((RelativeLayout) findViewById(R.id.adView)).addView(adView);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //End to set Banner Ad

        zoomView = (ZoomView) findViewById(R.id.zoomView);
        hideImageView = (ImageView) findViewById(R.id.hideImageView);

        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        bgView = (RelativeLayout) findViewById(R.id.bgView);
        fullView = (RelativeLayout) findViewById(R.id.fullView);
        halfView = (RelativeLayout) findViewById(R.id.halfView);
        otherView = (RelativeLayout) findViewById(R.id.otherView);

        ViewTreeObserver vto = mainContainer.getViewTreeObserver();
        // Runs on the first draw only, because it removes itself. It stores the container's
        // measured size, and returning true lets that draw continue.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mainContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                viewWidth = mainContainer.getMeasuredWidth();
                viewHeight = mainContainer.getMeasuredHeight();

                return true;
            }
        });

        // Needed because the static list still holds views from any earlier instance of this
        // screen.
        viewList.clear();
        //Add All Layers
        for (int i = 0; i < CategoryActivity.categoryWork_MAN_.subCateViewType.length; i++) {
            // Looks for an earlier sub-category with the same layer position. Example: positions
            // {"a","b","a"}, each with one layer: index 2 matches j=0, so viewList gets the same
            // ImageView object at indices 0 and 2, and no new view is made.
            for (int j = 0; j < i; j++) {
                if (CategoryActivity.categoryWork_MAN_.subLayerPosition[j].equals(CategoryActivity.categoryWork_MAN_.subLayerPosition[i])) {
                    viewList.add(viewList.get(CategoryActivity.categoryWork_MAN_.getViewLayerPosition.get(j)));
                    // Setting j to i ends the search at the first match.
                    j = i;
                    layerPositionWork = false;
                }
            }
            // subNoOfLayer holds counts as strings; a non-numeric entry makes Integer.parseInt
            // throw NumberFormatException.
            for (int k = 0; k < Integer.parseInt(CategoryActivity.categoryWork_MAN_.subNoOfLayer[i]); k++) {
                // Only the first layer of a sub-category that shares a position reuses the earlier
                // view; any further layers get new ImageViews.
                if (layerPositionWork) {
                    final ImageView layerImage = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layerImage.setLayoutParams(params);

                    // The view type picks the container. An unmatched type leaves the ImageView
                    // attached to no container, yet it is still added to viewList, so the indices
                    // stay in step.
                    if (CategoryActivity.categoryWork_MAN_.subCateViewType[i].equals("BgView")) {
                        bgView.addView(layerImage);
                    } else if (CategoryActivity.categoryWork_MAN_.subCateViewType[i].equals("FullView")) {
                        fullView.addView(layerImage);
                    } else if (CategoryActivity.categoryWork_MAN_.subCateViewType[i].equals("HalfView")) {
                        halfView.addView(layerImage);
                    } else if (CategoryActivity.categoryWork_MAN_.subCateViewType[i].equals("OtherView")) {
                        otherView.addView(layerImage);
                    }

                    viewList.add(layerImage);

                    // subDemoImage[i] is a comma-separated list of URLs, one per layer. Layer k
                    // uses URL k, and a shorter list throws IndexOutOfBoundsException.
                    final List<String> array = Arrays.asList(CategoryActivity.categoryWork_MAN_.subDemoImage[i].split(","));
                    // One progress dialog per layer. Because progressDialog makes it
                    // non-cancelable, this key listener is the only way back can close it; it also
                    // closes when Picasso reports success or error.
                    final Dialog dialog = progressDialog(AvatarActivityMAN.this);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                    dialog.show();

                    Picasso.with(AvatarActivityMAN.this).load(array.get(k)).into(layerImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    layerPositionWork = true;
                }
            }
        }

        // Create the adapter that will return a fragment for each sub-category.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // An extra dialog covers the first 2200 ms, which outlasts the 2000 ms delay before the
        // layout task starts.
        final Dialog dialog = progressDialog(AvatarActivityMAN.this);
        dialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2200);

        // The delay lets the pre-draw listener record viewWidth and viewHeight first. The string
        // is read as x0:y0:x1:y1 in hide_image's own pixel space.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LayoutCoordinateTask(BitmapFactory.decodeResource(getResources(), R.drawable.hide_image), "382:0:593:246").execute();
            }
        }, 2000);

        //- GA Analytics
        Tracker t = ((Controller) AvatarActivityMAN.this.getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        // Reports this screen to Analytics through the application's shared tracker.
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("MAN Category Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Splits the colon-separated string into four floats, multiplying x values by wRatio and y
     * values by hRatio. Example: "10:20:30:40" with wRatio 2 and hRatio 0.5 gives X0=20, Y0=10,
     * X1=60, Y1=20. Fewer than four parts throws.
     */
    Coordinates findDimensionListFrontImage(float wRatio, float hRatio, String coordinate) {
        List<String> array = Arrays.asList(coordinate.split(":"));

        Coordinates coordinates = new Coordinates();
        coordinates.X0 = Float.parseFloat(array.get(0)) * wRatio;
        coordinates.Y0 = Float.parseFloat(array.get(1)) * hRatio;
        coordinates.X1 = Float.parseFloat(array.get(2)) * wRatio;
        coordinates.Y1 = Float.parseFloat(array.get(3)) * hRatio;

        return coordinates;
    }

    /**
     * Expects "#RRGGBB"; characters after index 6 are ignored and shorter input throws. Each
     * channel gains 8% of itself, rounded down and capped at 255. Example: "#64C8FF" gives
     * 100+8=108, 200+16=216 and 255+20 capped to 255, returning "#6cd8ff" in lowercase hex.
     */
    public static String increaseColorRatio(String colorCode) {
        Log.e("Color Code", "Color Code is:" + colorCode);
        int R, G, B;
        R = (int) Long.parseLong(colorCode.substring(1, 3), 16);
        G = (int) Long.parseLong(colorCode.substring(3, 5), 16);
        B = (int) Long.parseLong(colorCode.substring(5, 7), 16);

        Log.e("Color Code R G B", "R is:" + R + "\nG is:" + G + "\nB is:" + B);

        int r, g, b;
        r = (int) (R * 8 * 0.01);
        g = (int) (G * 8 * 0.01);
        b = (int) (B * 8 * 0.01);

        Log.e("Color Code r g b", "r is:" + r + "\ng is:" + g + "\nb is:" + b);

        R = R + r;
        G = G + g;
        B = B + b;

        R = R > 255 ? 255 : R;
        G = G > 255 ? 255 : G;
        B = B > 255 ? 255 : B;

        Log.e("Color Code R G B", "R is:" + R + "\nG is:" + G + "\nB is:" + B);

        String Rr, Gg, Bb;
        Rr = Integer.toHexString(R);
        Gg = Integer.toHexString(G);
        Bb = Integer.toHexString(B);

        // Pads one-digit hex so every channel keeps two characters, e.g. 5 becomes "05".
        Rr = Rr.length() == 2 ? Rr : "0" + Rr;
        Gg = Gg.length() == 2 ? Gg : "0" + Gg;
        Bb = Bb.length() == 2 ? Bb : "0" + Bb;
        Log.e("Color Code Rr Gg Bb", "Rr is:" + Rr + "\nGg is:" + Gg + "\nBb is:" + Bb);

        return "#" + Rr + Gg + Bb;
    }

    /**
     * Same parsing as increaseColorRatio, but each channel loses 5% of itself, rounded down.
     * Example: "#64C8FF" gives 95, 190 and 243 (255 minus 12), returning "#5fbef3".
     */
    public static String decreaseColorRatio(String colorCode) {
        Log.e("Color Code", "Color Code is:" + colorCode);
        int R, G, B;
        R = (int) Long.parseLong(colorCode.substring(1, 3), 16);
        G = (int) Long.parseLong(colorCode.substring(3, 5), 16);
        B = (int) Long.parseLong(colorCode.substring(5, 7), 16);

        Log.e("Color Code R G B", "R is:" + R + "\nG is:" + G + "\nB is:" + B);

        int r, g, b;
        r = (int) (R * 5 * 0.01);
        g = (int) (G * 5 * 0.01);
        b = (int) (B * 5 * 0.01);

        Log.e("Color Code r g b", "r is:" + r + "\ng is:" + g + "\nb is:" + b);

        R = R - r;
        G = G - g;
        B = B - b;

        R = R <= 0 ? 0 : R;
        G = G <= 0 ? 0 : G;
        B = B <= 0 ? 0 : B;

        Log.e("Color Code R G B", "R is:" + R + "\nG is:" + G + "\nB is:" + B);

        String Rr, Gg, Bb;
        Rr = Integer.toHexString(R);
        Gg = Integer.toHexString(G);
        Bb = Integer.toHexString(B);

        Rr = Rr.length() == 2 ? Rr : "0" + Rr;
        Gg = Gg.length() == 2 ? Gg : "0" + Gg;
        Bb = Bb.length() == 2 ? Bb : "0" + Bb;
        Log.e("Color Code Rr Gg Bb", "Rr is:" + Rr + "\nGg is:" + Gg + "\nBb is:" + Bb);

        return "#" + Rr + Gg + Bb;
    }

    /**
     * Waits 350 ms, then acts on the clicked view's id: Back asks for confirmation, Next saves a
     * snapshot and opens SaveActivity.
     */
    public void headerClick(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (view.getId()) {
                    case R.id.rlBack:
                        onBackPressed();
                        break;
                    case R.id.rlNext:
                        // The drawing cache renders every layer as currently composed. The copy is
                        // mutable ARGB_8888 and is made before the cache is switched off, so the
                        // snapshot does not depend on the cache.
                        mainContainer.setDrawingCacheEnabled(true);
                        mainContainer.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
                        TransferUtil.saveBitmap = mainContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                        mainContainer.setDrawingCacheEnabled(false);
                        // Request code 100 is the one onActivityResult checks.
                        startActivityForResult(new Intent(AvatarActivityMAN.this, SaveActivity.class), 100);
                        break;
                }
            }
        }, 350);
    }

    /**
     * Builds a transparent, full-screen, untitled dialog showing progress_layout. It is
     * non-cancelable, so callers must dismiss it themselves.
     */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.progress_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Blocking HTTP fetch, so it must be called off the main thread, where Android throws
     * NetworkOnMainThreadException. It returns null on IOException, and decodeStream also returns
     * null for data it cannot decode. The finally block disconnects on every path.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SaveActivity returning 111 closes this screen too; any other result leaves it open.
        if (requestCode == 100 && resultCode == 111) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the positive button finishes it.
        new AlertDialog.Builder(AvatarActivityMAN.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Do you want to close this page?")
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the banner in step with the activity lifecycle.
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    /**
     * One tab per subCateName entry, titled from the same array. Each page is a
     * PlaceholderFragment keyed by its position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return CategoryActivity.categoryWork_MAN_.subCateName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CategoryActivity.categoryWork_MAN_.subCateName[position];
        }
    }

    /**
     * A static nested class holds no reference to the activity, so it reaches the layers through
     * the static viewList. The section number travels in the arguments bundle, so a recreated
     * fragment keeps it.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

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

            GridView gridViewCategory = (GridView) rootView.findViewById(R.id.gridViewCategory);

            final int positionSubCate = getArguments().getInt(ARG_SECTION_NUMBER);

            // A "Color" sub-category gets a swatch grid that tints layers; any other type gets a
            // thumbnail grid that swaps layer images.
            if (CategoryActivity.categoryWork_MAN_.subCategoryType[positionSubCate].equals("Color")) {
                GridViewColorAdapter gridViewColorAdapter = new GridViewColorAdapter(getActivity(), CategoryActivity.subCategory_MAN_SingletonList.get(positionSubCate).colorCode);
                gridViewCategory.setAdapter(gridViewColorAdapter);
                gridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // MULTIPLY tints the sub-category's first layer by the picked color
                        // without replacing its image.
                        viewList.get(CategoryActivity.categoryWork_MAN_.getViewLayerPosition.get(positionSubCate)).setColorFilter(Color.parseColor(CategoryActivity.subCategory_MAN_SingletonList.get(positionSubCate).colorCode.get(position)), PorterDuff.Mode.MULTIPLY);

                        // For skin color, the tint also goes to the first and third layer of every
                        // sub-category with exactly "3" layers; the middle layer keeps its colors.
                        // The name match ignores case.
                        if(CategoryActivity.categoryWork_MAN_.subCateName[positionSubCate].toUpperCase().equals("SKIN COLOR")) {
                            for (int i = 0; i < CategoryActivity.categoryWork_MAN_.subNoOfLayer.length; i++) {
                                if (CategoryActivity.categoryWork_MAN_.subNoOfLayer[i].equals("3")) {
                                    viewList.get(CategoryActivity.categoryWork_MAN_.getViewLayerPosition.get(i) + 2).setColorFilter(Color.parseColor(CategoryActivity.subCategory_MAN_SingletonList.get(positionSubCate).colorCode.get(position)), PorterDuff.Mode.MULTIPLY);
                                    viewList.get(CategoryActivity.categoryWork_MAN_.getViewLayerPosition.get(i) + 0).setColorFilter(Color.parseColor(CategoryActivity.subCategory_MAN_SingletonList.get(positionSubCate).colorCode.get(position)), PorterDuff.Mode.MULTIPLY);
                                }
                            }
                        }
                    }
                });
            } else {
                GridViewImageAdapter gridViewImageAdapter = new GridViewImageAdapter(getActivity(), CategoryActivity.subCategory_MAN_SingletonList.get(positionSubCate).thumbImageURL);
                gridViewCategory.setAdapter(gridViewImageAdapter);
                gridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // mainImageURL[position] is a comma-separated list. URL i loads into the
                        // layer at the sub-category's first index plus i, and one progress dialog
                        // is shown per URL.
                        List<String> array = Arrays.asList(CategoryActivity.subCategory_MAN_SingletonList.get(positionSubCate).mainImageURL.get(position).split(","));
                        for (int i = 0; i < array.size(); i++) {
                            final Dialog dialog = progressDialog(getActivity());
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                    if (i == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });

                            dialog.show();
                            // Using the layer's current drawable as the placeholder keeps the old
                            // image visible until the new one arrives.
                            Picasso.with(getActivity()).load(array.get(i))
                                    .placeholder(viewList.get(CategoryActivity.categoryWork_MAN_.getViewLayerPosition.get(positionSubCate) + i).getDrawable())
                                    .into(AvatarActivityMAN.viewList.get(CategoryActivity.categoryWork_MAN_.getViewLayerPosition.get(positionSubCate) + i), new com.squareup.picasso.Callback() {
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

    /**
     * Toggles between the whole figure (unzoomed at scale 1) and the upper area, zooming to the
     * same point LayoutCoordinateTask uses. The icon swaps to match.
     */
    public void zoomViewClick(View view) {
        if (isZoomView) {
            ((ImageView) findViewById(R.id.showHalfImageView)).setImageResource(R.drawable.ic_person_half);
            isZoomView = false;
            zoomView.callUnzoom(1f);
        } else {
            ((ImageView) findViewById(R.id.showHalfImageView)).setImageResource(R.drawable.ic_person_full);
            isZoomView = true;
            zoomView.coordinateZoom(fullView.getWidth() / 2.085f, fullView.getHeight() / 8);
        }
    }

    /**
     * Runs with no parameters. doInBackground scales the bitmap off the main thread, then
     * onPostExecute shows it on the main thread and sizes the layout once it has been measured.
     */
    class LayoutCoordinateTask extends AsyncTask<String, Void, Void> {
        Bitmap viewBitmap;
        String coordinates = null;
        private float previousBitmapWidth, previousBitmapHeight;
        int resourceId = 0;
        Coordinates allCoordinates;

        public LayoutCoordinateTask(Bitmap viewBitmap, String coordinates) {
            this.viewBitmap = viewBitmap;
            this.coordinates = coordinates;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // resourceId is used only when the constructor was given a null bitmap.
            if (viewBitmap == null) {
                viewBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            }

            // The unscaled size is kept, because the coordinates are in this pixel space.
            previousBitmapWidth = viewBitmap.getWidth();
            previousBitmapHeight = viewBitmap.getHeight();

            // Uses the larger of the two ratios so the bitmap covers the view in both directions.
            // Example: a 1000x2000 bitmap in a 500x800 view gives scaleX 0.5 and scaleY 0.4, so it
            // is scaled by 0.5 to 500x1000.
            float scaleX = viewWidth / previousBitmapWidth;
            float scaleY = viewHeight / previousBitmapHeight;

            Matrix matrix = new Matrix();
            if (scaleX > scaleY) {
                matrix.setScale(scaleX, scaleX);
                viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
            } else {
                matrix.setScale(scaleY, scaleY);
                viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            hideImageView.setImageBitmap(viewBitmap);
            hideImageView.invalidate();

            //halfView
            ViewTreeObserver vto = hideImageView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {

                    // One-shot listener: the measured size of hideImageView is known only after
                    // the new bitmap has been laid out.
                    hideImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int heightFullView = hideImageView.getMeasuredHeight();
                    int widthFullView = hideImageView.getMeasuredWidth();

                    // mainContainer takes the displayed image's size and is centered, so the
                    // layers line up with it.
                    mainContainer.setLayoutParams(new RelativeLayout.LayoutParams(widthFullView, heightFullView));
                    ((RelativeLayout.LayoutParams) mainContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                    mainContainer.invalidate();

                    // The ratios map original-bitmap coordinates onto the measured view.
                    allCoordinates = findDimensionListFrontImage(widthFullView / previousBitmapWidth, heightFullView / previousBitmapHeight, coordinates);
                    float x0 = allCoordinates.X0;
                    float y0 = allCoordinates.Y0;
                    float x1 = allCoordinates.X1;
                    float y1 = allCoordinates.Y1;

                    float w = x1 - x0;
                    float h = y1 - y0;

                    // halfView is sized to the rectangle and offset by its top-left corner.
                    // Example: ratio 0.5 and coordinates "100:0:300:200" give a 100x100 view at
                    // margins (50,0).
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
                    layoutParams.setMargins((int) x0, (int) y0, 0, 0);

                    halfView.setLayoutParams(layoutParams);

                    // Starts zoomed in once halfView is placed, matching isZoomView's initial
                    // true.
                    zoomView.coordinateZoom(fullView.getWidth() / 2.085f, fullView.getHeight() / 8);
                    return true;
                }
            });
        }
    }
}
