/*
 * Parameterised Robolectric tests, run once for MAN and once for WOMEN, that open the dress-up
 * screen the way a user would. Each test starts the launcher so the static category data is
 * parsed, clicks the gender button and builds the screen from the intent that click produced.
 * open() picks the gender's statics and viewList into fields, and reopenWith swaps those statics
 * for a reordered copy before building a fresh screen. Picasso's process-wide singleton is cleared
 * before and after each test, so requests from one run cannot reach the next.
 */
package com.fennofen.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennofen.fashion.helper.TransferUtil;
import com.fennofen.fashion.subCategory.CategoryWork;
import com.fennofen.fashion.subCategory.Coordinates;
import com.fennofen.fashion.subCategory.SubCategory;
import com.fennofen.fashion.view.ZoomView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/** The dress-up screens, MAN and WOMEN alike, opened from CategoryActivity as the user does. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AvatarActivityTest {

    /**
     * The name pattern puts MAN or WOMEN into each test's reported name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[]{"MAN"}, new Object[]{"WOMEN"});
    }

    private final boolean man;
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;
    private CategoryWork categoryWork;
    private List<SubCategory> items;
    private List<ImageView> viewList;

    /**
     * Receives each string from screens(); any value other than MAN runs the WOMEN screen.
     */
    public AvatarActivityTest(String gender) {
        man = gender.equals("MAN");
    }

    @Before
    public void open() throws Exception {
        // Also cleared up front, in case an earlier test class left a Picasso instance behind.
        resetPicasso();
        // setupActivity drives the launcher through onCreate, which fills the static category
        // fields the screen reads.
        CategoryActivity category = Robolectric.setupActivity(CategoryActivity.class);
        category.findViewById(man ? R.id.btnMan : R.id.btnWomen).performClick();
        Intent intent = shadowOf(category).getNextStartedActivity();
        Class<? extends AppCompatActivity> screen = man ? AvatarActivityMAN.class : AvatarActivityWOMEN.class;
        // Built from the intent the click produced, so the screen starts exactly as the launcher
        // would start it.
        controller = Robolectric.buildActivity(screen, intent).setup();
        activity = controller.get();
        // Read after setup, because the statics hold whatever the most recent launcher created.
        categoryWork = man ? CategoryActivity.categoryWork_MAN_ : CategoryActivity.categoryWork_WOMEN_;
        items = man ? CategoryActivity.subCategory_MAN_SingletonList : CategoryActivity.subCategory_WOMEN_SingletonList;
        viewList = man ? AvatarActivityMAN.viewList : AvatarActivityWOMEN.viewList;
    }

    @After
    public void resetPicasso() throws Exception {
        // Reflection on the private field singleton resets Picasso.with, which otherwise returns
        // the same instance for the whole process.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso old = (Picasso) singleton.get(null);
        // Nulled before shutdown, because Picasso refuses to shut down the instance that is still
        // its singleton.
        singleton.set(null, null);
        if (old != null) {
            old.shutdown();
        }
    }

    /** Runs the main looper in 100 ms steps until Picasso's callbacks have made done true. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms of looper time plus 20 ms of real sleep, about 2 s of wall
        // time, before the final assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time passes so that Picasso's executor threads, which the paused looper does
            // not drive, can finish their loads.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void waitForLayers() throws InterruptedException {
        // Done once every layer has some drawable, whatever image it is.
        waitFor(() -> viewList.stream().allMatch(layer -> layer.getDrawable() != null));
    }

    private static int centerPixel(ImageView layer) {
        // Picasso's drawable is a BitmapDrawable subclass; the centre pixel is a cheap fingerprint
        // of which image was loaded.
        Bitmap bitmap = ((BitmapDrawable) layer.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private GridView grid(int subCategory) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(subCategory).select();
        // Idling lets the pager create the fragment for the selected tab before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + subCategory)
                .getView().findViewById(R.id.gridViewCategory);
    }

    @Test
    public void openBuildsLayersTabsAndLoadsTheDemoImages() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // One tab per sub-category, titled in data order.
        assertEquals(categoryWork.subCateName.length, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(categoryWork.subCateName[i], tabs.getTabAt(i).getText());
        }
        // Seven sub-categories with layer starts 0,1,2,3,6,7,8 give nine slots. Hair Color's slot
        // 1 is the same view as Hair's slot 0, the layer it tints, so there are eight distinct
        // views.
        assertEquals(9, viewList.size());
        assertSame(viewList.get(0), viewList.get(1));
        assertEquals(8, viewList.stream().distinct().count());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        // The first Tracker log line names the screen for the gender.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains((man ? "MAN" : "WOMEN") + " Category Screen"));

        waitForLayers();
        // Slot 8 is the background layer, whose demo image has this colour at its centre.
        assertEquals(Color.rgb(179, 229, 252), centerPixel(viewList.get(8)));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(9, dialogs.size());
        // One dialog a new layer, closed by its image; the last one is closed by its timer.
        for (Dialog dialog : dialogs.subList(0, 8)) {
            assertFalse(dialog.isShowing());
        }
        // Advancing looper time lets the last dialog's timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertFalse(dialogs.get(8).isShowing());
    }

    @Test
    public void imageTabLoadsEachMainImageIntoItsLayer() throws Exception {
        waitForLayers();
        // Sub-category 3 is the three-layer garment (Shirt or Top), so its layers are slots 3, 4
        // and 5.
        final int top = 3;
        final int firstLayer = categoryWork.getViewLayerPosition.get(top);
        // The middle slot holds the garment itself and the outer two hold skin.
        assertEquals(Color.rgb(211, 47, 47), centerPixel(viewList.get(firstLayer + 1)));

        // Kept so that object identity can later show whether each layer got a new drawable.
        List<Drawable> before = Arrays.asList(viewList.get(firstLayer).getDrawable(),
                viewList.get(firstLayer + 1).getDrawable(), viewList.get(firstLayer + 2).getDrawable());

        GridView thumbs = grid(top);
        // Waits for thumb 1, which has the same centre colour the garment layer should show after
        // the click.
        waitFor(() -> ((ImageView) thumbs.getChildAt(1)).getDrawable() != null);
        assertEquals(Color.rgb(25, 118, 210), centerPixel((ImageView) thumbs.getChildAt(1)));
        // performItemClick with a null view still calls the grid's item-click listener for
        // position 1.
        thumbs.performItemClick(null, 1, 1);

        // The skin layers 0 and 2 are reloaded with the same images, the garment changes.
        waitFor(() -> centerPixel(viewList.get(firstLayer + 1)) == Color.rgb(25, 118, 210));
        // Identity, not pixels, is compared, because a reload of the same skin image has the same
        // centre colour.
        waitFor(() -> viewList.get(firstLayer).getDrawable() != before.get(0)
                && viewList.get(firstLayer + 2).getDrawable() != before.get(2));
    }

    @Test
    public void colourTabsTintTheirLayers() throws Exception {
        // Tab 1 is Hair Color, whose swatches show its colour codes in order.
        GridView swatches = grid(1);
        assertEquals(Color.parseColor(items.get(1).colorCode.get(2)), ((ColorDrawable) swatches.getChildAt(2).getBackground()).getColor());
        swatches.performItemClick(null, 2, 2);
        // Hair Color tints slot 0, the hair layer it shares, using MULTIPLY so that the image's
        // shading stays.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(items.get(1).colorCode.get(2)), PorterDuff.Mode.MULTIPLY),
                viewList.get(0).getColorFilter());

        // Tab 2 is Skin Color.
        grid(2).performItemClick(null, 1, 1);
        PorterDuffColorFilter skin = new PorterDuffColorFilter(Color.parseColor(items.get(2).colorCode.get(1)), PorterDuff.Mode.MULTIPLY);
        // The skin tint reaches slot 2 and the garment's outer slots 3 and 5, but leaves slot 4,
        // the garment itself, untinted.
        assertEquals(skin, viewList.get(2).getColorFilter());
        assertEquals(skin, viewList.get(3).getColorFilter());
        assertNull(viewList.get(4).getColorFilter());
        assertEquals(skin, viewList.get(5).getColorFilter());

        // A colour tab after a tab of several layers shares and tints the layer of its own position.
        reopenWith(3, 0, 1); // Shirt (3 layers), Hair, Hair Color
        assertEquals(5, viewList.size());
        assertSame(viewList.get(3), viewList.get(4));
        grid(2).performItemClick(null, 0, 0);
        assertEquals(new PorterDuffColorFilter(Color.parseColor(items.get(2).colorCode.get(0)), PorterDuff.Mode.MULTIPLY),
                viewList.get(3).getColorFilter());
        // Slot 2, the Shirt's third layer, keeps no filter.
        assertNull(viewList.get(2).getColorFilter());
    }

    /** Opens the screen again on the bundled sub-categories in the given order, layer starts summed as on load. */
    private void reopenWith(int... order) {
        // Entry i takes entry order[i] of the current data, so repeats in order are allowed and
        // sub-categories left out are dropped.
        CategoryWork work = new CategoryWork(order.length);
        ArrayList<SubCategory> list = new ArrayList<SubCategory>();
        int layer = 0;
        for (int i = 0; i < order.length; i++) {
            work.subCateName[i] = categoryWork.subCateName[order[i]];
            work.subCategoryType[i] = categoryWork.subCategoryType[order[i]];
            work.subCateViewType[i] = categoryWork.subCateViewType[order[i]];
            work.subLayerPosition[i] = categoryWork.subLayerPosition[order[i]];
            work.subNoOfLayer[i] = categoryWork.subNoOfLayer[order[i]];
            work.subDemoImage[i] = categoryWork.subDemoImage[order[i]];
            work.getViewLayerPosition.add(layer);
            // The same running sum as on load; for counts 3, 1, 1 the starts are 0, 3, 4.
            layer += Integer.parseInt(work.subNoOfLayer[i]);
            list.add(items.get(order[i]));
        }
        // The old screen is torn down before the statics it read are swapped.
        controller.pause().stop().destroy();
        categoryWork = work;
        items = list;
        if (man) {
            CategoryActivity.categoryWork_MAN_ = work;
            CategoryActivity.subCategory_MAN_SingletonList = list;
            // Built without the launcher's intent; it picks up the swapped statics.
            controller = Robolectric.buildActivity(AvatarActivityMAN.class).setup();
        } else {
            CategoryActivity.categoryWork_WOMEN_ = work;
            CategoryActivity.subCategory_WOMEN_SingletonList = list;
            controller = Robolectric.buildActivity(AvatarActivityWOMEN.class).setup();
        }
        activity = controller.get();
    }

    @Test
    public void zoomButtonTogglesTheZoomAndTheIcon() {
        ImageView icon = activity.findViewById(R.id.showHalfImageView);
        View content = ((ZoomView) activity.findViewById(R.id.zoomView)).getChildAt(0);
        content.setScaleX(2f); // as the layout fitting leaves it

        // From scale 2, the first click unzooms to 1 and shows the half icon; the second click
        // restores 2 and the full icon.
        icon.performClick();
        assertEquals(R.drawable.ic_person_half, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1f, content.getScaleX(), 0f);

        icon.performClick();
        assertEquals(R.drawable.ic_person_full, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(2f, content.getScaleY(), 0f);
    }

    @Test
    public void layoutFittingSizesTheContainerPlacesTheHeadBoxAndZooms() throws Exception {
        View content = ((ZoomView) activity.findViewById(R.id.zoomView)).getChildAt(0);
        ImageView mask = activity.findViewById(R.id.hideImageView);
        View mainContainer = activity.findViewById(R.id.mainContainer);
        View halfView = activity.findViewById(R.id.halfView);

        // Two seconds of looper time let the posted layout fitting run before the zoom is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> content.getScaleX() == 2f);

        // mainContainer takes the mask's measured size, which the new size itself may round by a pixel.
        int width = mainContainer.getLayoutParams().width;
        int height = mainContainer.getLayoutParams().height;
        assertTrue(width > 0 && height > 0);
        // A tolerance of 2 pixels allows for rounding when the new size is applied.
        assertEquals(mask.getMeasuredWidth(), width, 2);
        assertEquals(mask.getMeasuredHeight(), height, 2);
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) halfView.getLayoutParams();
        // The box is a fixed fraction of the container. Left is 382/975 of the width, box width is
        // (593 - 382)/975 of it and height is 246/1733 of the height. For example, a width of 975
        // gives left 382 and box width 211; the box width is truncated once, after the
        // subtraction.
        assertEquals((int) (382f * width / 975), box.leftMargin);
        assertEquals(0, box.topMargin);
        assertEquals((int) (593f * width / 975 - 382f * width / 975), box.width);
        assertEquals((int) (246f * height / 1733), box.height);
    }

    @Test
    public void backAsksBeforeClosing() {
        activity.findViewById(R.id.rlBack).performClick();
        // Looper time passes so that a delayed show of the dialog, if there is one, has already
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close this page?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative only dismisses the dialog, so the screen keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Hardware back raises the same confirmation as the back button.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextCapturesTheAvatarAndClosesOnlyWhenSaved() {
        View mainContainer = activity.findViewById(R.id.mainContainer);
        activity.findViewById(R.id.rlNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));

        // The captured bitmap has mainContainer's size, so it is a capture of that view.
        assertEquals(mainContainer.getWidth(), TransferUtil.saveBitmap.getWidth());
        assertEquals(mainContainer.getHeight(), TransferUtil.saveBitmap.getHeight());
        ShadowActivity.IntentForResult save = shadowOf(activity).getNextStartedActivityForResult();
        // The screen starts SaveActivity for a result, with request code 100.
        assertEquals(100, save.requestCode);
        assertEquals(SaveActivity.class.getName(), save.intent.getComponent().getClassName());

        // Only result 111 finishes the screen; a cancel, as from back in SaveActivity, leaves it
        // open.
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(save.intent, 111, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourRatiosChangeEachChannel() {
        UnaryOperator<String> increase = man ? AvatarActivityMAN::increaseColorRatio : AvatarActivityWOMEN::increaseColorRatio;
        UnaryOperator<String> decrease = man ? AvatarActivityMAN::decreaseColorRatio : AvatarActivityWOMEN::decreaseColorRatio;
        // The expected values fit scaling each channel by 1.08, rounded down and capped at 255:
        // 0x64 = 100 becomes 108 = 0x6c, and 0xfa = 250 gives 270, capped to 0xff. For decrease
        // they fit a factor of 0.95 rounded up: 0xc8 = 200 becomes 190 = 0xbe, and 0x13 = 19 gives
        // 18.05, which rounds back up to 19.
        assertEquals("#6c6c6c", increase.apply("#646464"));
        assertEquals("#a55b80", increase.apply("#995577"));
        assertEquals("#ff0c0c", increase.apply("#fa0c0c"));
        assertEquals("#bebebe", decrease.apply("#c8c8c8"));
        assertEquals("#925172", decrease.apply("#995577"));
        assertEquals("#13000a", decrease.apply("#13000a"));
        for (UnaryOperator<String> ratio : Arrays.asList(increase, decrease)) {
            try {
                // A code with fewer than six hex digits throws StringIndexOutOfBoundsException, so
                // the three-digit shorthand is not accepted.
                ratio.apply("#fff");
                fail("a short code must throw");
            } catch (StringIndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void findDimensionListFrontImageScalesTheBox() {
        // The parts read as x0:y0:x1:y1, with x scaled by the first factor and y by the second:
        // 10×2=20, 20×0.5=10, 30×2=60 and 40×0.5=20.
        Coordinates box = man ? ((AvatarActivityMAN) activity).findDimensionListFrontImage(2f, 0.5f, "10:20:30:40")
                : ((AvatarActivityWOMEN) activity).findDimensionListFrontImage(2f, 0.5f, "10:20:30:40");
        assertEquals(20f, box.X0, 0f);
        assertEquals(10f, box.Y0, 0f);
        assertEquals(60f, box.X1, 0f);
        assertEquals(20f, box.Y1, 0f);
        // A string with only three parts throws while the fourth is read;
        // IndexOutOfBoundsException also covers the array variant.
        try {
            if (man) {
                ((AvatarActivityMAN) activity).findDimensionListFrontImage(1f, 1f, "1:2:3");
            } else {
                ((AvatarActivityWOMEN) activity).findDimensionListFrontImage(1f, 1f, "1:2:3");
            }
            fail("three parts must throw");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void getBitmapFromURLDecodesAServedPngAndGivesNullWhenUnreachable() throws Exception {
        Function<String, Bitmap> fetch = man ? AvatarActivityMAN::getBitmapFromURL : AvatarActivityWOMEN::getBitmapFromURL;
        byte[] png;
        // The bundled asset bg_1.png is a 90×160 image, which the decoded bitmap must match.
        try (InputStream input = activity.getAssets().open("bg_1.png")) {
            png = input.readAllBytes();
        }
        // Port 0 lets the system pick a free port, bound to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            // The declared length matches the body, so the client reads exactly the PNG bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
        try {
            Bitmap bitmap = fetch.apply(url);
            assertEquals(90, bitmap.getWidth());
            assertEquals(160, bitmap.getHeight());
        } finally {
            server.stop(0);
        }
        // Once the server is stopped, the connection fails and the fetch returns null instead of
        // throwing.
        assertNull(fetch.apply(url));
    }

    @Test
    public void progressDialogIsNotCancelable() {
        Dialog dialog = man ? AvatarActivityMAN.progressDialog(activity) : AvatarActivityWOMEN.progressDialog(activity);
        // A non-cancelable dialog cannot be dismissed by back or by an outside touch while loading
        // runs.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
