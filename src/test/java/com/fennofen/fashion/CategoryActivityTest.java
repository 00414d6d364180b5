/*
 * Robolectric tests that start the launcher as the system would and check what its onCreate leaves
 * in the statics: the ad object, both genders' sub-category names in asset order, the item lists
 * and the layer start indexes. They also check that each gender button starts its own dress-up
 * screen.
 */
package com.fennofen.fashion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.fennofen.fashion.subCategory.CategoryWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start: the launcher, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void startLoadsBothGendersAndOpensTheChosenScreen() {
        CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);

        assertNotNull(CategoryActivity.interstitialAd);
        assertArrayEquals(new String[]{"Hair", "Hair Color", "Skin Color", "Shirt", "Trousers", "Watch", "Background"},
                CategoryActivity.categoryWork_MAN_.subCateName);
        assertArrayEquals(new String[]{"Hair", "Hair Color", "Skin Color", "Top", "Skirt", "Bag", "Background"},
                CategoryActivity.categoryWork_WOMEN_.subCateName);
        // There is one SubCategory per sub-category, in the same order as the names.
        assertEquals(7, CategoryActivity.subCategory_MAN_SingletonList.size());
        // WOMEN sub-category 1, Hair Color, has three colour codes; sub-category 3, Top, has two
        // main image entries.
        assertEquals(3, CategoryActivity.subCategory_WOMEN_SingletonList.get(1).colorCode.size());
        assertEquals(2, CategoryActivity.subCategory_WOMEN_SingletonList.get(3).mainImageURL.size());

        activity.findViewById(R.id.btnMan).performClick();
        // getNextStartedActivity consumes the intent it returns, so the next check sees only the
        // WOMEN start.
        assertEquals(AvatarActivityMAN.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnWomen).performClick();
        assertEquals(AvatarActivityWOMEN.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void layerStartPositionsAreRunningSumsOfTheLayerCounts() {
        Robolectric.setupActivity(CategoryActivity.class);

        for (CategoryWork categoryWork : Arrays.asList(CategoryActivity.categoryWork_MAN_, CategoryActivity.categoryWork_WOMEN_)) {
            // Both genders have layer counts 1,1,1,3,1,1,1, so the starts run 0,1,2,3 and then
            // jump by three to 6.
            assertEquals(Arrays.asList(0, 1, 2, 3, 6, 7, 8), categoryWork.getViewLayerPosition);
        }
    }
}
