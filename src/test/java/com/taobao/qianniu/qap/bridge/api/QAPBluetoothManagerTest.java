/*
 * Exercises the Bluetooth bridge singleton through its callback API under Robolectric's shadow
 * adapter. Each call reports through a CallbackContext, and the tests capture whichever of success
 * or fail fired so they can check the error code; notify is ignored. The second test follows the
 * required order: open, discovery, a simulated scan result, then connect, before it asks for
 * characteristics. It closes the manager in a finally block so the shared singleton leaves no open
 * adapter for later tests.
 */
package com.taobao.qianniu.qap.bridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.taobao.qianniu.qap.bridge.CallbackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import qap.sdk.core.api.bridge.ApiResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QAPBluetoothManagerTest {

    @Test
    public void getDevicesBeforeOpenFailsWithAdapterUnavailable() {
        // One-element arrays let the anonymous callback store results that the test reads back,
        // since captured locals must be effectively final.
        final ApiResult[] failed = new ApiResult[1];
        final ApiResult[] succeeded = new ApiResult[1];
        QAPBluetoothManager.getInstance().getDevices("{}", new CallbackContext() {
            @Override
            public void success(ApiResult result) {
                succeeded[0] = result;
            }

            @Override
            public void fail(ApiResult result) {
                failed[0] = result;
            }

            @Override
            public void notify(ApiResult result) {
            }
        });

        assertNull(succeeded[0]);
        assertEquals("QAP_FAILED", failed[0].getErrorCode());
        // The expected message must match exactly, including its trailing space.
        assertEquals("adapter not available, call open() first ", failed[0].getErrorMessage());
    }

    @Test
    public void characteristicsOfAServiceTheDeviceLacksAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        QAPBluetoothManager manager = QAPBluetoothManager.getInstance();
        Answers setup = new Answers();
        // One Answers object collects every setup call, so a null failed at the connect check
        // means none of open, discovery or connect reported a failure.
        manager.openAdapter("plugin", app, "{}", setup);
        try {
            manager.startDiscovery2(app, "{}", setup, "plugin");
            // Feeds a single scan result for the address that connect2 later passes as uuid, then
            // runs pending main-looper tasks before connecting.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback()
                    .onLeScan(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), -50, new byte[0]);
            shadowOf(Looper.getMainLooper()).idle();
            manager.connect2(app, "{\"uuid\":\"00:11:22:33:44:55\"}", setup, "plugin");
            assertNull(setup.failed);

            Answers answers = new Answers();
            // The requested service was never given to the shadow device, so the call must fail;
            // its code is QAP_FAILURE, not the QAP_FAILED of the first test.
            manager.getCharacteristics2("{\"serviceId\":\"0000180f-0000-1000-8000-00805f9b34fb\"}", answers);

            assertNull(answers.succeeded);
            assertEquals("QAP_FAILURE", answers.failed.getErrorCode());
        } finally {
            manager.close(app, "{}", null);
        }
    }

    /**
     * Keeps the last result of each kind; a later call overwrites an earlier one.
     */
    private static class Answers extends CallbackContext {
        ApiResult succeeded;
        ApiResult failed;

        @Override
        public void success(ApiResult result) {
            succeeded = result;
        }

        @Override
        public void fail(ApiResult result) {
            failed = result;
        }

        @Override
        public void notify(ApiResult result) {
        }
    }
}
