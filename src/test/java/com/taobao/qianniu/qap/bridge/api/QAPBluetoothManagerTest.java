package com.taobao.qianniu.qap.bridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.qianniu.qap.bridge.CallbackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import qap.sdk.core.api.bridge.ApiResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QAPBluetoothManagerTest {

    @Test
    public void getDevicesBeforeOpenFailsWithAdapterUnavailable() {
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
        assertEquals("adapter not available, call open() first ", failed[0].getErrorMessage());
    }
}
