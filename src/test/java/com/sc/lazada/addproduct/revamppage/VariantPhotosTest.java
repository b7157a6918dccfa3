/*
 * Robolectric tests for the variants screen when a multi-select property has images. Each held
 * option gets a row in the photo RecyclerView, and each row holds a nested list of photo cells
 * that ends in an add cell. The property's dataSource and value are JSON arrays of text/value
 * options, and value also carries hasThumbnail and an optional images list for each option. The
 * tests measure and lay out the RecyclerView by hand so that it binds its rows, then click cells
 * and reach dialogs through ShadowDialog. The second test drives two gallery picks through the
 * activity shadow's queue of started-for-result intents to check that each result lands on the
 * option whose pick started it.
 */
package com.sc.lazada.addproduct.revamppage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.shop.sellercenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The variants page of a property with images lists a photo row per held option. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VariantPhotosTest {

    /**
     * Resets AppContext2 before each test, because each test gets a new Robolectric application.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @Test
    public void eachOptionShowsItsPhotosAndAnAddCell() {
        ProductPropertyMember color = new ProductPropertyMember();
        color.name = "color_family";
        color.label = "Color";
        color.uiType = "MultiSelect";
        color.hasImage = true;
        // Both options are offered; value holds both, with Red carrying one image path and Blue
        // carrying none.
        color.dataSource = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";
        color.value = "[{\"text\":\"Red\",\"value\":\"1\",\"hasThumbnail\":true,\"images\":[\"/no/red.jpg\"]},"
                + "{\"text\":\"Blue\",\"value\":\"2\",\"hasThumbnail\":true}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlModifyVariantsActivity.class)
                .putExtra("input_product_variant_data", color);
        Activity activity = Robolectric.buildActivity(PlModifyVariantsActivity.class, intent).setup().get();

        RecyclerView rows = activity.findViewById(R.id.variant_edit_add_photo_list);
        // Width is exact at 1080 and the height spec is 0, which is UNSPECIFIED; the 1080x1920
        // layout that follows makes the RecyclerView create and bind its rows, which it does not
        // do before layout.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 1920);
        // Two rows are expected, one per held option, in the order of value.
        assertEquals(2, rows.getChildCount());
        assertEquals("Red", ((TextView) rows.getChildAt(0).findViewById(R.id.variant_photo_all_list_item_title)).getText().toString());
        assertEquals("Blue", ((TextView) rows.getChildAt(1).findViewById(R.id.variant_photo_all_list_item_title)).getText().toString());
        ViewGroup redPhotos = rows.getChildAt(0).findViewById(R.id.variant_photo_all_list_item_list);
        ViewGroup bluePhotos = rows.getChildAt(1).findViewById(R.id.variant_photo_all_list_item_list);
        // Red has one image plus the add cell, which makes 2 cells; Blue has no images, so it has
        // only the add cell, which makes 1.
        assertEquals(2, redPhotos.getChildCount());
        // The first Red cell is the existing photo, so its delete control must be visible.
        assertEquals(View.VISIBLE, redPhotos.getChildAt(0).findViewById(R.id.variant_photo_item_del).getVisibility());
        assertEquals(1, bluePhotos.getChildCount());

        // The add cell offers the camera and the gallery.
        bluePhotos.getChildAt(0).performClick();
        // Blue's only cell is the add cell; clicking it opens the dialog that ShadowDialog reports
        // as the latest.
        View camera = ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera);
        assertTrue(camera.isShown());
        assertEquals(activity.getString(R.string.product_listing_photo_take_photo), ((TextView) camera).getText().toString());
    }

    /** A gallery pick cancelled for one colour does not send the next colour's photo to it. */
    @Test
    public void aCancelledPickLeavesTheNextPhotoWithItsOwnColour() throws Exception {
        ProductPropertyMember color = new ProductPropertyMember();
        color.name = "color_family";
        color.label = "Color";
        color.uiType = "MultiSelect";
        color.hasImage = true;
        color.dataSource = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";
        // Neither option has images here, so each photo list starts with only its add cell, at
        // index 0.
        color.value = "[{\"text\":\"Red\",\"value\":\"1\",\"hasThumbnail\":true},{\"text\":\"Blue\",\"value\":\"2\",\"hasThumbnail\":true}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlModifyVariantsActivity.class)
                .putExtra("input_product_variant_data", color);
        Activity activity = Robolectric.buildActivity(PlModifyVariantsActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.variant_edit_add_photo_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 1920);
        ViewGroup redPhotos = rows.getChildAt(0).findViewById(R.id.variant_photo_all_list_item_list);
        ViewGroup bluePhotos = rows.getChildAt(1).findViewById(R.id.variant_photo_all_list_item_list);
        // A real 400x400 JPEG is written to a temp file so that the picked path points at an image
        // that can be decoded.
        File photo = File.createTempFile("blue", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Red's add cell is clicked and the gallery entry chosen, and that pick is then answered
        // with RESULT_CANCELED and no data, using the intent the activity started for result.
        redPhotos.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Blue's pick is answered with RESULT_OK and the temp file's path in the "k_photo_list"
        // string list.
        bluePhotos.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("k_photo_list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Polls up to 100 times, 50 ms apart (about 5 s), until either list has two cells; the
        // real sleep lets work outside the main looper finish, idle() runs what was posted to it,
        // and the relayout rebinds the rows.
        for (int i = 0; i < 100 && bluePhotos.getChildCount() < 2 && redPhotos.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            rows.layout(0, 0, 1080, 1920);
        }

        // Blue gains the photo, so it has the photo plus the add cell, which makes 2; Red keeps
        // only its add cell. A result sent to Red would leave Blue at 1.
        assertEquals(2, bluePhotos.getChildCount());
        assertEquals(1, redPhotos.getChildCount());
    }
}
