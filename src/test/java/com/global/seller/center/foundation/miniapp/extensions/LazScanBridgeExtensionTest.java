/*
 * Checks that the scan bridge call answers the mini app only once the scanner screen reports a
 * code, not when it opens. The callback keeps the last BridgeResponse in a field. The test starts
 * the scan, takes the launched intent from the activity's shadow and builds the capture activity
 * from it. It then broadcasts a result through that activity's capture object.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.ImageCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The mini app's scan call, as the mini-app bridge hands it over. */
@RunWith(RobolectricTestRunner.class)
public class LazScanBridgeExtensionTest {

    /**
     * Stays null until the extension answers, so null right after scan means nothing has been sent
     * yet.
     */
    private BridgeResponse response;

    private final BridgeCallback callback = new BridgeCallback() {
        @Override public void sendBridgeResponse(BridgeResponse bridgeResponse) { response = bridgeResponse; }
        // JSON replies are ignored; the assertions depend only on a BridgeResponse arriving.
        @Override public void sendJSONResponse(JSONObject jSONObject) { }
        @Override public void sendJSONResponse(JSONObject jSONObject, boolean flag) { }
    };

    @Test
    public void theMiniAppHearsTheScannedCodeOnceTheScanEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument is null; the scanner intent it starts is read back below from the
        // activity built just above.
        new LazScanBridgeExtension().scan(null, "qr", callback);
        // Opening the scanner is no answer yet.
        assertNull(response);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ImageCaptureActivity> controller = Robolectric.buildActivity(ImageCaptureActivity.class, intent).setup();
        controller.get().capture.broadcastScanResult("SC1001");
        // Idling runs the broadcast delivery and any posted work that carries the code back to the
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SC1001", response.get().getString("code"));
        // Running the capture activity through to destroy ends its lifecycle so it does not
        // outlive the test.
        controller.pause().stop().destroy();
    }
}
