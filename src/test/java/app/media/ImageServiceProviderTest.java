/*
 * Tests the image service the service locator hands out. An upload whose token request gets no
 * answer calls fail with code 1. A crop request starts CropImageActivity with limits parsed from
 * its string params. A capture starts ImageCaptureActivity, where the last child of the scanner
 * view is a close button that finishes the page.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.ImageCaptureActivity;
import com.global.seller.center.image.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.imagecompress.PermissionUtils;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class ImageServiceProviderTest {

    @Test
    public void anUploadWithoutAnOssTokenReportsAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PermissionUtils.getPermissions());
        // The locator must resolve IImageService to ImageServiceProvider for the rest of the test
        // to exercise that class.
        IImageService service = ServiceLocator.getInstance().getService(IImageService.class);
        assertTrue(service instanceof ImageServiceProvider);

        JSONObject params = new JSONObject();
        params.put("uris", activity.getCacheDir() + "/shelf.jpg");
        // The answer may come on another thread. The latch waits for either callback, and the
        // AtomicInteger carries the code back; -1 means fail was never called.
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger failCode = new AtomicInteger(-1);
        service.upload(activity, params, new IImageCallBack() {
            @Override
            public void success(String data) {
                done.countDown();
            }

            @Override
            public void fail(int code, String message) {
                failCode.set(code);
                done.countDown();
            }
        });

        // The token request gets no answer, so the OSS upload is not tried and the caller hears a failure.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // fail must have been called with code 1; a success answer would leave -1.
        assertEquals(1, failCode.get());
    }

    @Test
    public void aCropRequestOpensTheCropScreenWithItsLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PermissionUtils.getRequiredPermissions());
        IImageService service = ServiceLocator.getInstance().getService(IImageService.class);

        JSONObject params = new JSONObject();
        params.put("type", "album");
        params.put("data", "file%3A%2F%2F%2Fshelf.jpg");
        // clipWidth 300 becomes maxWidth, while the params' own clipWidth ends up -1.
        params.put("clipWidth", "300");
        params.put("fixedRatio", "fixedSize");
        // The callback is null; the test only reads the intent this call starts.
        service.getCropService(activity).doCrop(7, params, null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
        // The crop parameters travel as a Serializable extra under a fixed key.
        CropImageParams crop = (CropImageParams) intent.getSerializableExtra(
                "com.taobao.qianniu.biz.protocol.ProtocolManager.ser");
        assertEquals("file:///shelf.jpg", crop.data);
        assertEquals(300, crop.maxWidth);
        // A missing height means no limit, and a missing initial box means none.
        assertEquals(Integer.MAX_VALUE, crop.maxHeight);
        assertEquals(-1, crop.clipWidth);
        assertEquals(CropImageParams.FixedRatio.fixedSize, crop.mFixedRatio);
    }

    @Test
    public void aCaptureOpensTheScannerWithItsCloseButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IImageService.class).capture(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCaptureActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent runs it with the extras the service sent.
        ActivityController<ImageCaptureActivity> controller = Robolectric.buildActivity(ImageCaptureActivity.class, intent).setup();
        ImageCaptureActivity scanner = controller.get();
        // The scanner view holds its own parts and, last, the close button the page adds.
        View close = scanner.barcodeView.getChildAt(scanner.barcodeView.getChildCount() - 1);
        assertTrue(close instanceof ImageView);
        close.performClick();
        assertTrue(scanner.isFinishing());
        // Takes the scanner through the rest of its lifecycle once the checks are done.
        controller.pause().stop().destroy();
    }
}
