/*
 * Drives the feed picker's activities under Robolectric: the album and camera tabs of
 * ImagePickerMainTabActivity, the editor ImageMultipleEditActivity, the preview
 * ImagePreviewActivity and the crop step ImageEffectsActivity. Before each test the SDK runtime is
 * initialised and an OpenGL ES 2 device is reported. Each test stores its picker Config in the
 * Pissarro singleton, and tearDown clears it. Album tests back the media store with a small
 * ContentProvider serving rows for PNGs written to the cache directory, and they poll the main
 * looper because pictures load off it. Rotation tests recreate the activity and count fragments
 * per container to catch duplicates.
 */
package com.zalnotra.android.feedgenerator.picker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.base.FeedGeneratorSDKRuntime;
import com.zalnotra.android.feedgenerator.base.IFeedGeneratorSDKRuntimeProvider;
import com.zalnotra.android.feedgenerator.base.log.NetLog;
import com.zalnotra.android.feedgenerator.picker.page.ImageEffectsActivity;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePickerMainTabActivity;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePreviewActivity;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.ImagePreviewFragment;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.ImagePickerMainTabFragment;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.MultipleAtlasFragment;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.SingleAtlasFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.ImageMultipleEditActivity;
import com.zalnotra.android.feedgenerator.picker2.camera.fragment.CameraBottomFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.fragments.BottomFilterFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.fragments.ImageCropFragment;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.task.CompressTaskManager;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** The feed picker's screens, opened with the intents the picker service builds. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class FeedGeneratorPickerTest {

    /**
     * Runs before each test, so every activity below is built against this runtime and this device
     * configuration.
     */
    @Before
    public void setUp() {
        // As the mini-app start-up does before the picker can be opened, for a signed-in seller.
        FeedGeneratorSDKRuntime.getInstance().init(RuntimeEnvironment.getApplication(), new IFeedGeneratorSDKRuntimeProvider() {
            @Override public String getSpmA() { return "a211g0"; }
            @Override public String getAppBizCode() { return "Lazada_seller"; }
            @Override public Mtop getMtopInstance() { return null; }
            @Override public String getCountryCode() { return "sg"; }
            @Override public String getLanguageCode() { return "en"; }
            @Override public String getUserId() { return "1001"; }
            @Override public String getUserName() { return "seller"; }
            @Override public long getShopId() { return 2002L; }
            @Override public NetLog getNetLogHandler() { return null; }
        });
        // A device with OpenGL ES 2, which the editor's picture view needs.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor version in its
        // lower 16, so 0x20000 means 2.0.
        gles2.reqGlEsVersion = 0x20000;
        // Robolectric's ActivityManager shadow returns this object from getDeviceConfigurationInfo
        // for the rest of the test.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    @After
    public void tearDown() {
        // The config lives in the Pissarro singleton across tests; resetting it to null keeps one
        // test's multiple or filter setting from leaking into the next.
        Pissarro.instance().setConfig(null);
    }

    /**
     * Returns the first fragment in parent's child fragment manager that is an instance of type,
     * following that manager's list order, or null if there is none.
     */
    private static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void thePickerOpensOnTheAlbumWithTheMultiplePickerOnceAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so the picker starts with media and camera access already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());

        Intent intent = new Intent(app, ImagePickerMainTabActivity.class);
        ImagePickerMainTabActivity activity = Robolectric.buildActivity(ImagePickerMainTabActivity.class, intent)
                .setup().get();
        // Runs work posted during setup, such as pending fragment transactions, so the child
        // fragments exist before they are looked up.
        ShadowLooper.idleMainLooper();

        ImagePickerMainTabFragment tabs = activity.imagePickerMainTabFragment;
        assertTrue(tabs.isAdded());
        MultipleAtlasFragment atlas = (MultipleAtlasFragment) child(tabs, MultipleAtlasFragment.class);
        assertNotNull(atlas);
        assertTrue(atlas.isVisible());
        // Nothing is picked yet, so there is nothing to continue with.
        TextView ensure = atlas.getView().findViewById(R.id.ensure);
        assertEquals(View.GONE, ensure.getVisibility());
        assertNotNull(atlas.getView().findViewById(R.id.grid));
    }

    @Test
    public void afterARotationThePickerShowsOneAlbumAndOneCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());
        ActivityController<ImagePickerMainTabActivity> controller = Robolectric.buildActivity(ImagePickerMainTabActivity.class,
                new Intent(app, ImagePickerMainTabActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        // Switches to the camera tab before recreating, so the saved state already includes the
        // camera and its shutter bar.
        controller.get().imagePickerMainTabFragment.getView().findViewById(R.id.btn_camera_container).performClick();
        ShadowLooper.idleMainLooper();

        // recreate destroys the activity and builds a new one from its saved instance state, as a
        // configuration change does. Restored fragments come back by themselves, so any fragment
        // the new activity adds again shows up twice in the counts below.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ImagePickerMainTabActivity activity = controller.get();
        // The field must point at the restored fragment in the content container, not at a second,
        // newer one.
        assertSame(activity.imagePickerMainTabFragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(1, shownIn(activity, android.R.id.content));
        assertEquals(2, activity.imagePickerMainTabFragment.getChildFragmentManager().getFragments().size());
        // Counts over the activity's own fragment manager; 2 or more would mean the shutter bar
        // was added again on top of the restored one.
        int shutterBars = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraBottomFragment) {
                shutterBars++;
            }
        }
        assertEquals(1, shutterBars);
    }

    /** The device's picture store, holding one picture. */
    public static class OnePictureStore extends ContentProvider {
        /**
         * Absolute path reported in the _data column, set by each test before registering the
         * provider. It is static because Robolectric creates the provider instance itself.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Built on the requested projection, so the column order matches what the caller asked
            // for.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns are matched by name: the file path, name, MIME type, a 600 by 600 size
                // and a bucket called Camera. Every other column, such as an id or a date, gets 1.
                switch (projection[i]) {
                    case "_data": row[i] = path; break;
                    case "_display_name": row[i] = "shop.png"; break;
                    case "mime_type": row[i] = "image/png"; break;
                    case "width": case "height": row[i] = 600; break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    default: row[i] = 1;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored; insert returns no uri and delete and update report zero rows
         * changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void checkingAPictureInTheAlbumOffersToContinue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 600 by 600 PNG, so the path in the store points at a decodable image of the
            // size the store reports.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OnePictureStore.path = picture.getAbsolutePath();
        // Registers the store under the "media" authority that MediaStore content URIs use, so the
        // picker's media queries reach it.
        Robolectric.setupContentProvider(OnePictureStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());

        ImagePickerMainTabActivity activity = Robolectric.buildActivity(ImagePickerMainTabActivity.class,
                new Intent(app, ImagePickerMainTabActivity.class)).setup().get();
        MultipleAtlasFragment atlas = (MultipleAtlasFragment) child(activity.imagePickerMainTabFragment, MultipleAtlasFragment.class);
        RecyclerView grid = atlas.getView().findViewById(R.id.grid);
        // The pictures are read off the main thread, then shown in the grid.
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances a further 100 ms of looper time so delayed posts run before the view holder at
        // position 0 is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(cell);

        // Clicking the check mark of the first cell selects that picture, which should show the
        // continue button.
        cell.itemView.findViewById(R.id.media_check).performClick();
        TextView ensure = atlas.getView().findViewById(R.id.ensure);
        assertEquals(View.VISIBLE, ensure.getVisibility());
    }

    /** The picture store holding as many copies of the picture as set, telling its readers of a change. */
    public static class PicturesStore extends OnePictureStore {
        /**
         * Number of copies of the row to return; a test raises it to make a new picture appear in
         * the store.
         */
        static int pictures = 1;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Merges one single-row cursor per copy, so setting pictures to 2 gives two rows with
            // the same path.
            Cursor[] copies = new Cursor[pictures];
            for (int i = 0; i < pictures; i++) {
                copies[i] = super.query(uri, projection, selection, args, sort);
                // Each cursor watches the queried uri, so its readers are told when notifyChange
                // is sent for that uri.
                copies[i].setNotificationUri(getContext().getContentResolver(), uri);
            }
            return new MergeCursor(copies);
        }
    }

    @Test
    public void aPictureTakenWhileThePickerIsAwayShowsOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OnePictureStore.path = picture.getAbsolutePath();
        // Reset because the field is static and may still hold a value from an earlier test.
        PicturesStore.pictures = 1;
        Robolectric.setupContentProvider(PicturesStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());
        ActivityController<ImagePickerMainTabActivity> controller = Robolectric.buildActivity(ImagePickerMainTabActivity.class,
                new Intent(app, ImagePickerMainTabActivity.class)).setup();
        MultipleAtlasFragment atlas = (MultipleAtlasFragment) child(controller.get().imagePickerMainTabFragment, MultipleAtlasFragment.class);
        RecyclerView grid = atlas.getView().findViewById(R.id.grid);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first load must have finished with the single copy, or the later count of 2 would
        // prove nothing.
        assertEquals(1, grid.getAdapter().getItemCount());

        // The seller leaves the picker, takes a picture, and comes back.
        controller.pause().stop();
        PicturesStore.pictures = 2;
        // Notifies readers of the external files uri, then idles the main looper so any observer
        // callbacks run while the activity is still stopped.
        app.getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        // After resume, waits up to about five seconds for the count to move off 1.
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void confirmingTheEditedPictureClosesTheSinglePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "single.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OnePictureStore.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(OnePictureStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(false).setEnableFilter(true).build());

        ImagePickerMainTabActivity activity = Robolectric.buildActivity(ImagePickerMainTabActivity.class,
                new Intent(app, ImagePickerMainTabActivity.class)).setup().get();
        SingleAtlasFragment atlas = (SingleAtlasFragment) child(activity.imagePickerMainTabFragment, SingleAtlasFragment.class);
        RecyclerView grid = atlas.getView().findViewById(R.id.grid);
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_image).performClick();
        // Robolectric records started activities instead of launching them; the next one is taken
        // from that record.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageMultipleEditActivity.class.getName(), editor.getComponent().getClassName());

        // Hands RESULT_OK with an empty intent back to the picker, as if the editor had been
        // confirmed.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePictureEditorOpensOnTheGivenPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small 40 by 30 PNG, enough to give the editor a decodable file at IMAGE_PATH.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Config config = new Config.Builder().build();
        // Multiple selection is set on the built config here, not through the builder as in the
        // picker tests.
        config.setMultiple(true);
        Pissarro.instance().setConfig(config);

        Intent intent = new Intent(app, ImageMultipleEditActivity.class);
        intent.putExtra("IMAGE_PATH", picture.getAbsolutePath());
        intent.putExtra("EDIT_PICTURE", true);
        intent.putExtra("FROM_EMPTY_STACK", true);
        ImageMultipleEditActivity activity = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();

        Fragment editor = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(editor);
        assertTrue(editor.isAdded());
    }

    /** Opens the editor on a picture the way the picker does. */
    private static ImageMultipleEditActivity openEditor() throws Exception {
        // Writes edited.png and opens the editor with the same config and extras as
        // thePictureEditorOpensOnTheGivenPicture. It then drains the main looper so the editor's
        // views and fragment are in place when the caller clicks its buttons.
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "edited.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Config config = new Config.Builder().build();
        config.setMultiple(true);
        Pissarro.instance().setConfig(config);
        Intent intent = new Intent(app, ImageMultipleEditActivity.class);
        intent.putExtra("IMAGE_PATH", picture.getAbsolutePath());
        intent.putExtra("EDIT_PICTURE", true);
        intent.putExtra("FROM_EMPTY_STACK", true);
        ImageMultipleEditActivity activity = Robolectric.buildActivity(ImageMultipleEditActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Like child, but searches the activity's own fragment manager; returns the first fragment of
     * that type, or null.
     */
    private static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theEditorsCropButtonOpensTheCropStep() throws Exception {
        ImageMultipleEditActivity activity = openEditor();
        // Robolectric runs no GL thread, so GPUImageView.capture() would wait for it forever; with the thread
        // interrupted it throws at once and the editor takes its own fallback (the view's bitmap).
        Thread.currentThread().interrupt();
        activity.findViewById(R.id.bottom_crop).performClick();
        // Thread.interrupted clears the flag again, so later sleeps and waits on this test thread
        // are not cut short.
        Thread.interrupted();
        ShadowLooper.idleMainLooper();

        Fragment crop = shown(activity, ImageCropFragment.class);
        assertNotNull(crop);
        assertNotNull(crop.getView().findViewById(R.id.crop_image));
    }

    @Test
    public void theEditorsFilterButtonOpensTheFilters() throws Exception {
        ImageMultipleEditActivity activity = openEditor();
        activity.findViewById(R.id.bottom_filter).performClick();
        ShadowLooper.idleMainLooper();

        Fragment filters = shown(activity, BottomFilterFragment.class);
        assertNotNull(filters);
        assertTrue(filters.isVisible());
    }

    @Test
    public void theCameraTabOpensTheCameraWithItsShutterBar() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());
        ImagePickerMainTabActivity activity = Robolectric.buildActivity(ImagePickerMainTabActivity.class,
                new Intent(app, ImagePickerMainTabActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        activity.imagePickerMainTabFragment.getView().findViewById(R.id.btn_camera_container).performClick();
        ShadowLooper.idleMainLooper();

        Fragment shutterBar = shown(activity, CameraBottomFragment.class);
        assertNotNull(shutterBar);
        assertTrue(shutterBar.isVisible());
    }

    @Test
    public void tappingAPictureInTheAlbumOpensItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<MediaImage> all = new ArrayList<>();
        for (String name : new String[] {"one.png", "two.png"}) {
            File picture = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaImage image = new MediaImage();
            image.setPath(picture.getAbsolutePath());
            all.add(image);
        }
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());
        // As the album page does: the whole list goes through the shared field, the checked
        // ones in the intent.
        ImagePreviewFragment.mShareMemoryList = all;
        Intent intent = new Intent(app, ImagePreviewActivity.class);
        // JSON.toJSONString(null) gives the text null, so PREVIEW_ALL carries no list and the
        // pictures come only from the shared field.
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(null));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(new ArrayList<MediaImage>()));
        // Position 1 is the second picture, two.png.
        intent.putExtra("PREVIEW_POSITION", 1);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment preview = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(preview instanceof ImagePreviewFragment);
        assertTrue(preview.isAdded());
    }

    @Test
    public void afterARotationThePreviewShowsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "turned.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaImage image = new MediaImage();
        image.setPath(picture.getAbsolutePath());
        List<MediaImage> all = new ArrayList<>();
        all.add(image);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());
        ImagePreviewFragment.mShareMemoryList = all;
        Intent intent = new Intent(app, ImagePreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(null));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(new ArrayList<MediaImage>()));
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertEquals(1, shownIn(controller.get(), android.R.id.content));
    }

    /**
     * Counts the fragments in the activity's manager whose container id equals container. The
     * rotation tests expect 1; 2 would mean a fragment was added again on recreate.
     */
    private static int shownIn(FragmentActivity activity, int container) {
        int count = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == container) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void leavingThePreviewWhileItsPictureIsCompressedDoesNotCrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "leave.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaImage image = new MediaImage();
        image.setPath(picture.getAbsolutePath());
        List<MediaImage> all = new ArrayList<>();
        all.add(image);
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).build());
        ImagePreviewFragment.mShareMemoryList = all;
        Intent intent = new Intent(app, ImagePreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(null));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(new ArrayList<MediaImage>()));
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // Cast to ThreadPoolExecutor so its completed-task count shows when the compression has
        // run.
        ThreadPoolExecutor compressor = (ThreadPoolExecutor) CompressTaskManager.mExecutor;
        // Count taken before the click; a rise past it marks a task that finished after the
        // confirm.
        long compressed = compressor.getCompletedTaskCount();

        controller.get().findViewById(R.id.ensure).performClick();
        // Destroyed right after the click, without waiting for the compression.
        controller.pause().stop().destroy();
        // Plain sleeps without looper idling: the task runs on the executor's own thread, while
        // main-thread work stays queued until the idle below.
        for (int i = 0; i < 500 && compressor.getCompletedTaskCount() == compressed; i++) {
            Thread.sleep(10);
        }
        // the compressed picture arrives after the screen is gone
        ShadowLooper.idleMainLooper();
        assertTrue(compressor.getCompletedTaskCount() > compressed);
    }

    @Test
    public void theCropStepOpensOnTheCheckedPicturesAndClosesWithoutAny() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaImage image = new MediaImage();
        image.setPath(picture.getAbsolutePath());
        ArrayList<MediaImage> checked = new ArrayList<>();
        checked.add(image);

        // As ImageEffectsActivity.intentToImageEffectsActivity builds it.
        Intent intent = new Intent(app, ImageEffectsActivity.class);
        intent.putExtra("FROM_EMPTY_STACK", false);
        intent.putExtra("RUNTIME_BITMAP", false);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", checked);
        intent.putExtra("IMAGES_AUTO_SELECT_POSITION", 0);
        ImageEffectsActivity activity = Robolectric.buildActivity(ImageEffectsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.mFragment.isAdded());

        // The same intent is reused with only PREVIEW_CHECKED replaced by an empty list; the other
        // extras are unchanged.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", new ArrayList<MediaImage>());
        ImageEffectsActivity empty = Robolectric.buildActivity(ImageEffectsActivity.class, intent).setup().get();
        // No looper idle before the check: the activity must already be finishing when setup
        // returns.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void afterARotationTheCropStepShowsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "turnedcrop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaImage image = new MediaImage();
        image.setPath(picture.getAbsolutePath());
        ArrayList<MediaImage> checked = new ArrayList<>();
        checked.add(image);
        Intent intent = new Intent(app, ImageEffectsActivity.class);
        // Only PREVIEW_CHECKED is set here; the other extras used in the previous test are left
        // out.
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", checked);
        ActivityController<ImageEffectsActivity> controller = Robolectric.buildActivity(ImageEffectsActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertEquals(1, shownIn(controller.get(), R.id.container_layout));
    }
}
