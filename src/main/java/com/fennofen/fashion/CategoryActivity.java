/*
 * Starts an interstitial ad loading, then parses the bundled assets man.json and women.json into
 * static fields that a dress-up screen reads later. For each gender these are one CategoryWork and
 * a list of SubCategory items. loadCategoryWork reads an asset as a single string and walks its
 * array once, filling both outputs in the same index order, so entry i of the CategoryWork arrays
 * and element i of the list describe the same sub-category. The statics are assigned only in
 * onCreate. A button click then picks which dress-up screen to start.
 */
package com.fennofen.fashion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fennofen.fashion.subCategory.CategoryWork;
import com.fennofen.fashion.subCategory.SubCategory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher: loads both genders' sub-categories from the bundled data and opens the dress-up
 * screen that the user picks.
 */
public class CategoryActivity extends AppCompatActivity {

    String interstitialID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Static so that other activities can reach the ad this launcher loads; every onCreate
     * replaces it with a new instance.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Each CategoryWork is assigned together with its list below, and both are reassigned on every
     * onCreate.
     */
    public static CategoryWork categoryWork_MAN_, categoryWork_WOMEN_;
    public static ArrayList<SubCategory> subCategory_MAN_SingletonList, subCategory_WOMEN_SingletonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Loaded here so that a dress-up screen can show it once it is ready.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialID);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        try {
            // A fresh list each time, so a re-created launcher does not append a second copy of
            // the items to the previous list.
            subCategory_MAN_SingletonList = new ArrayList<SubCategory>();
            categoryWork_MAN_ = loadCategoryWork("man.json", subCategory_MAN_SingletonList);
            subCategory_WOMEN_SingletonList = new ArrayList<SubCategory>();
            categoryWork_WOMEN_ = loadCategoryWork("women.json", subCategory_WOMEN_SingletonList);
        } catch (IOException | JSONException e) {
            // A parse failure stops startup with an unchecked exception rather than going on with
            // the statics unset or only partly set.
            throw new IllegalStateException("The bundled category data cannot be read", e);
        }
    }

    public void categoryClick(View view) {
        // Any view whose id is not btnMan falls to the WOMEN screen.
        if (view.getId() == R.id.btnMan) {
            startActivity(new Intent(CategoryActivity.this, AvatarActivityMAN.class));
        } else {
            startActivity(new Intent(CategoryActivity.this, AvatarActivityWOMEN.class));
        }
    }

    /**
     * Reads a JSON array of sub-categories from assets into a CategoryWork, and their items, one
     * SubCategory each, into subCategoryList.
     */
    private CategoryWork loadCategoryWork(String fileName, List<SubCategory> subCategoryList) throws IOException, JSONException {
        JSONArray array;
        InputStream input = getAssets().open(fileName);
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            array = new JSONArray(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // Closed in finally, so the asset stream is released even when the JSON is malformed.
            input.close();
        }

        // Arrays are sized to the entry count, so index i here always lines up with entry i of the
        // list.
        CategoryWork categoryWork = new CategoryWork(array.length());
        int layerPosition = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getString throws JSONException when a key is missing, so every entry needs all six
            // string keys; the item arrays below are optional.
            categoryWork.subCateName[i] = object.getString("subCateName");
            categoryWork.subCategoryType[i] = object.getString("subCategoryType");
            categoryWork.subCateViewType[i] = object.getString("subCateViewType");
            categoryWork.subLayerPosition[i] = object.getString("subLayerPosition");
            categoryWork.subNoOfLayer[i] = object.getString("subNoOfLayer");
            categoryWork.subDemoImage[i] = object.getString("subDemoImage");

            // The screens add subNoOfLayer[i] entries to viewList for sub-category i.
            categoryWork.getViewLayerPosition.add(layerPosition);
            // Example: layer counts 1,1,1,3,1,1,1 give start positions 0,1,2,3,6,7,8. A
            // subNoOfLayer that is not an integer throws NumberFormatException here.
            layerPosition += Integer.parseInt(categoryWork.subNoOfLayer[i]);

            SubCategory subCategory = new SubCategory();
            // optJSONArray gives null for an absent key, and addAll then adds nothing, so that
            // list stays empty.
            addAll(object.optJSONArray("colorCode"), subCategory.colorCode);
            addAll(object.optJSONArray("thumbImageURL"), subCategory.thumbImageURL);
            addAll(object.optJSONArray("mainImageURL"), subCategory.mainImageURL);
            subCategoryList.add(subCategory);
        }
        return categoryWork;
    }

    private static void addAll(JSONArray from, List<String> to) throws JSONException {
        // The null test sits in the loop condition, so a null array simply runs zero times.
        for (int i = 0; from != null && i < from.length(); i++) {
            to.add(from.getString(i));
        }
    }
}
