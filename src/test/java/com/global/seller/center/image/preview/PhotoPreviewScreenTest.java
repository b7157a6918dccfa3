/*
 * Opens the photo preview screen, either by its "/image/preview" route through ServiceLocator or
 * by a direct intent, passing photo paths in the "k_paths" extra. One test lays out the thumbnail
 * list by hand so its rows exist to click. Another taps Confirm on a phone-sized configuration and
 * reads the result. A third serves a picture from a local HttpServer without a content length and
 * waits for the success toast. setUp fills the AppContext2 globals, and tearDown clears the
 * ConfigManager login adapter.
 */
package com.global.seller.center.image.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.sun.net.httpserver.HttpServer;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import app.context.AppContext2;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPreviewScreenTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void tappingAThumbnailShowsThatPicture() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating by route only records the started intent on the launcher; that intent is then
        // read back to build the screen.
        ServiceLocator.getInstance().build("/image/preview").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The paths are added to the recorded intent before the activity is built, since the
        // screen reads them from its intent.
        started.putStringArrayListExtra("k_paths", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));

        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        RecyclerView thumbnails = activity.findViewById(R.id.preview_img_list);
        // Measuring at exactly 1000×200 and then laying out makes the list create its rows, so
        // getChildAt(1) has a thumbnail to click.
        thumbnails.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        thumbnails.layout(0, 0, 1000, 200);
        // Clicking the second thumbnail should move the pager to index 1.
        thumbnails.getChildAt(1).findViewById(R.id.small_image).performClick();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** On a phone's screen, Confirm under the picture hands the previewed photos back. */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void confirmHandsThePhotosBack() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().build("/image/preview").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        started.putStringArrayListExtra("k_paths", photos);
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The phone-sized qualifiers above set the screen on which Confirm is tapped.
        Touch.tap(activity.findViewById(R.id.tv_confirm));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the same two paths under "k_photo_list" that came in under "k_paths".
        assertEquals(photos, shadowOf(activity).getResultIntent().getStringArrayListExtra("k_photo_list"));
    }

    /** A picture the server sends without a length (chunked) is saved, and the save is confirmed. */
    @Test
    public void savingAPictureSentWithoutALengthConfirmsTheSave() throws Exception {
        // Binding to port 0 on loopback picks a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A response length of 0 makes HttpServer send the body chunked, with no
            // Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class);
            intent.putStringArrayListExtra("k_paths", new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
            PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
            // The URL is built from the address and port the server actually bound to; the path
            // part is not checked by the handler.
            activity.savePhoto("http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/p.jpg");
            // Waits up to 100 rounds of 50 ms (about 5 seconds) for a toast, since the download
            // does not finish on the main looper.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The toast uses a custom view, so its text is read from txt_toast rather than from
            // the toast itself.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
            assertEquals(activity.getString(R.string.lazada_me_imsavesuccess), toast.getText().toString());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
