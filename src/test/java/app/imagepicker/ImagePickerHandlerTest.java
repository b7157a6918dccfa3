/*
 * Tests the image picker's Flutter handler: its height-over-width ratio filter, a camera photo
 * returned through onActivityResult, and a denied camera permission. The handler is bound to a
 * Robolectric activity, and a recording Result captures its replies. takePhoto must run before the
 * camera steps, since it sets the context and fills cameraImagePath, which the camera test writes
 * an image into.
 */
package app.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.context.AppContext2;
import app.imagecompress.PermissionUtils;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import permission.PermissionRequest2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePickerHandlerTest {

    /**
     * Last reply per Result method. Under "success" sits the map whose errorCode and imagePaths
     * the tests check.
     */
    private final Map<String, Object> replies = new HashMap<>();

    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object reply) {
            replies.put("success", reply);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replies.put("error", errorCode);
        }

        @Override
        public void notImplemented() {
            replies.put("notImplemented", true);
        }
    };

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Bound to the test activity. The result-listener hooks do nothing, so the tests call
     * onActivityResult themselves.
     */
    private final ImagePickerHandler handler = new ImagePickerHandler(new ActivityPluginBinding() {
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        }

        @Override
        public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        }
    });

    /** A Dart takePhoto call for a photo up to 4000 on each side whose height over width is 3:4. */
    private void takePhoto() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Map<String, Object> args = new HashMap<>();
        args.put("needUpload", false);
        args.put("minWidth", 0);
        args.put("maxWidth", 4000);
        args.put("minHeight", 0);
        args.put("maxHeight", 4000);
        args.put("ratios", Collections.singletonList("3:4"));
        handler.handle(new MethodCall("takePhoto", args), result);
    }

    /** A picked photo passes the ratio filter when its height over width equals one listed "a:b"; malformed entries are skipped. */
    @Test
    public void ratioFilterComparesHeightOverWidthAndSkipsMalformedEntries() {
        // matchesRatio is called here on a handler with no binding at all.
        ImagePickerHandler handler = new ImagePickerHandler(null);

        // Width 100 and height 200 give a height over width of 2, which equals 2:1. Swapped, they
        // give 0.5 and fail.
        assertTrue(handler.matchesRatio(100, 200, new String[]{"2:1"}));
        assertFalse(handler.matchesRatio(200, 100, new String[]{"2:1"}));
        // "wide" is skipped as malformed, leaving 1:1 to match the square 300 by 300.
        assertTrue(handler.matchesRatio(300, 300, new String[]{"wide", "1:1"}));
        // 400 over 300 is not 1, and "3" is skipped as malformed, so nothing matches.
        assertFalse(handler.matchesRatio(300, 400, new String[]{"1:1", "3"}));
    }

    @Test
    public void aCameraPhotoOfAnAllowedRatioComesBack() throws Exception {
        // With every permission in PermissionUtils granted up front, takePhoto goes ahead without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getPermissions());
        takePhoto();
        // Writes a 400-wide, 300-high PNG at the camera path. Height over width is 300/400, which
        // is 3:4, and both sides are within 4000, so the photo passes the filter.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(handler.cameraImagePath));
        // The camera result is fed in by hand with request code 10002, RESULT_OK and no intent
        // data.
        handler.onActivityResult(10002, Activity.RESULT_OK, null);

        Map reply = (Map) replies.get("success");
        // errorCode 0 marks success, and the only path returned is the camera file.
        assertEquals(0, reply.get("errorCode"));
        assertEquals(Collections.singletonList(handler.cameraImagePath), reply.get("imagePaths"));
    }

    @Test
    public void deniedCameraPermissionAnswersTheCall() {
        takePhoto();
        // With no permissions granted, takePhoto waits on a permission request. Dispatching a
        // denial for request 0 makes the handler answer through success with errorCode -1, not
        // through error.
        PermissionRequest2.dispatchResult(0, PermissionUtils.getPermissions(), new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(-1, ((Map) replies.get("success")).get("errorCode"));
    }
}
