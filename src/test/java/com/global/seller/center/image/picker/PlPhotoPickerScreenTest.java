/*
 * Exercises the revamped picker through the PlPhotoPicker builder. Each test starts it from a
 * blank activity, takes the recorded intent and builds the picker from it with the album
 * permission granted. Albums are fed straight into showPhotoList, so counts and titles depend only
 * on the map passed in. openOnTwoPhotos writes two real PNG files so grid taps have actual images
 * behind them. Some tests also let real time pass with sleeps, because a tap's outcome shows only
 * after that, not from idling the looper alone.
 */
package com.global.seller.center.image.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.image.api.PlPhotoPicker;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;

/** The revamped picker opens through its route (as the product listing calls it) and shows the albums it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlPhotoPickerScreenTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // A lambda that ignores every object it is handed, so anything the picker passes to the
        // leak interface goes nowhere.
        AppContext2.setLeakCanaryInterface(refObj -> { });
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        // Resetting to null keeps the no-op callback from leaking into tests that set up
        // AppContext2 differently.
        AppContext2.setLeakCanaryInterface(null);
    }

    @Test
    public void thePickerOpensAndMergesTheAlbumsIntoAllPhotos() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1, no camera tile, at most two photos, request code 7; the limit of two reappears
        // in the "(0/2)" counter below.
        PlPhotoPicker.from().pickMode(1).needCamera(false).maxCount(2).startForResult(launcher, 7);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PlPhotoPickerActivity.class.getName(), started.getComponent().getClassName());
        // Granted after the intent is captured but before the picker activity is built, since that
        // activity is what reads the albums.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES);

        PlPhotoPickerActivity picker = Robolectric.buildActivity(PlPhotoPickerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());

        // LinkedHashMap keeps "Camera" before "Downloads", so album order is fixed for the picker.
        Map<String, List<String>> albums = new LinkedHashMap<>();
        albums.put("Camera", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        albums.put("Downloads", Arrays.asList("/sdcard/c.jpg"));
        picker.showPhotoList(true, albums);

        // The title shows the all-photos album, which merges every album given: 2 photos from
        // Camera plus 1 from Downloads.
        String all = picker.getString(R.string.lazada_photo_picker_album_all);
        assertEquals(all, ((TextView) picker.findViewById(R.id.title_album_name)).getText().toString());
        // 2 + 1 = 3 photos across both albums.
        assertEquals("(3)", ((TextView) picker.findViewById(R.id.title_album_num)).getText().toString());
        // Nothing picked yet out of the maxCount of 2 gives the "(0/2)" suffix.
        assertTrue(((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString().endsWith("(0/2)"));
    }

    /** A photo taken while the picker is recreated (the camera app in front) comes back with its path. */
    @Test
    public void aPhotoTakenAcrossARecreationComesBackWithItsPath() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // needCamera(true) is why CAMERA is granted as well as the album permission.
        PlPhotoPicker.from().pickMode(1).needCamera(true).maxCount(2).startForResult(launcher, 7);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA);
        ActivityController<PlPhotoPickerActivity> controller = Robolectric.buildActivity(PlPhotoPickerActivity.class, started).setup();
        // The photo is started before the recreation, as if the camera app had pushed the picker
        // into the background.
        controller.get().onPhotoTaken();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, so the pending photo path survives only if
        // the picker keeps it across that cycle.
        PlPhotoPickerActivity picker = controller.recreate().get();
        // The result comes with null data, so the returned path can come only from state the
        // picker kept, not from the intent.
        picker.onActivityResult(0x1, Activity.RESULT_OK, null);

        // The picker's result puts the photo paths under "k_photo_list"; exactly one path ending
        // in ".jpg" is expected.
        List<String> photos = shadowOf(picker).getResultIntent().getStringArrayListExtra("k_photo_list");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0), photos.get(0) != null && photos.get(0).endsWith(".jpg"));
    }

    /** Opens the picker for up to maxCount photos on an album of two 400×400 photos. */
    private static PlPhotoPickerActivity openOnTwoPhotos(int maxCount) throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The count limit varies per test; the size limits passed are the same for both callers.
        PlPhotoPicker.from().pickMode(1).needCamera(false).maxCount(maxCount).sizeLimit(330, 5000, 330, 5000)
                .startForResult(launcher, 7);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES);
        PlPhotoPickerActivity picker = Robolectric.buildActivity(PlPhotoPickerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            // Real 400×400 PNG files in the cache dir, so the picker has actual images to read;
            // PNG is lossless and ignores the quality value 100.
            File photo = new File(picker.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = photo.getAbsolutePath();
        }
        Map<String, List<String>> albums = new LinkedHashMap<>();
        albums.put("Camera", Arrays.asList(paths));
        picker.showPhotoList(true, albums);
        // A simulated second gives the grid time to bind its two rows, so getChildAt(0) and
        // getChildAt(1) exist for the callers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return picker;
    }

    /** Two photos tapped at the last free place, before their sizes are read, give one pick, not more than the limit. */
    @Test
    public void twoQuickTapsAtTheLastPlacePickOnlyOne() throws Exception {
        // maxCount 1 leaves exactly one free place for the two taps below.
        PlPhotoPickerActivity picker = openOnTwoPhotos(1);

        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Both taps land before any idling, so the second arrives while the first is still
        // unresolved.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // Real time passes before the looper is idled, so the picker can finish handling both
        // taps.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // "(1/1)" shows a single pick; a second pick would have gone past the limit of one.
        assertTrue(((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString().endsWith("(1/1)"));
    }

    /** Two photos ticked in the grid show as the preview strip's rows, each with its image. */
    @Test
    public void picksShowInThePreviewStrip() throws Exception {
        PlPhotoPickerActivity picker = openOnTwoPhotos(2);

        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        RecyclerView strip = picker.findViewById(R.id.preview_list);
        TextView confirm = picker.findViewById(R.id.tv_confirm);
        // Each tap waits for the counter to reach "(i+1/2)", polling up to 100 times at 20 ms
        // (about 2 seconds), so the second tap never races the first.
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).performClick();
            String count = "(" + (i + 1) + "/2)";
            for (int wait = 0; wait < 100 && !confirm.getText().toString().endsWith(count); wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, strip.getVisibility());
        // Two picks give two rows in the preview strip.
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView shown = strip.getChildAt(i).findViewById(R.id.item_preview_list_img);
            // Each row's image view has to hold a drawable, so the picked file was actually
            // loaded.
            assertTrue(shown.getDrawable() != null);
        }
    }
}
