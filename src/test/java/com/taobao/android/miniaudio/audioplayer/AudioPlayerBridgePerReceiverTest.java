/*
 * Checks AudioPlayerBridge.PerReceiver, a broadcast receiver that passes a permission-result
 * broadcast on to a PermissionCallback. The test registers it with LocalBroadcastManager for the
 * result action and sends it two synchronous broadcasts. calls records every callback invocation
 * in order, so the final assert checks both which calls were made and how many.
 */
package com.taobao.android.miniaudio.audioplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class AudioPlayerBridgePerReceiverTest {

    /**
     * Collects one entry per callback call, in the order the calls arrive.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds the broadcast the receiver reads: a request code, grant results and the permission
     * names a and b, with results and names matched by index.
     */
    private void send(LocalBroadcastManager lbm, int requestCode, int[] results) {
        lbm.sendBroadcastSync(new Intent("actionRequestPermissionsResult")
                .putExtra("requestCode", requestCode)
                .putExtra("grantResults", results)
                .putExtra("permissions", new String[]{"a", "b"}));
    }

    @Test
    public void permissionResultBroadcastReachesCallbackOnce() {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        // The receiver is registered for the same action string that send uses.
        lbm.registerReceiver(new AudioPlayerBridge.PerReceiver(new AudioPlayerBridge.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                calls.add("granted");
            }

            @Override
            public void onPermissionsDenied(String permission) {
                calls.add("denied " + permission);
            }
        }), new IntentFilter("actionRequestPermissionsResult"));

        // Here a is granted and b is denied, so the callback is expected to report that b was
        // denied rather than that the permissions were granted.
        send(lbm, AudioPlayerBridge.REQUEST_AUDIO_PLAYER_PERMISSION_CODE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The receiver unregisters itself after the first broadcast.
        send(lbm, AudioPlayerBridge.REQUEST_AUDIO_PLAYER_PERMISSION_CODE, new int[0]);

        // A single entry shows that the second broadcast, whose results array is empty, caused no
        // call.
        assertEquals(List.of("denied b"), calls);
    }
}
