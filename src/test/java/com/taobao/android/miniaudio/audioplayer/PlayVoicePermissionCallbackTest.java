/*
 * Checks PlayVoicePermissionCallback, which answers a page's play-voice request through a
 * JSInvokeContext once the permission outcome is known. Each test builds it with a new
 * AudioPlayerBridge, empty JSONObject params and a context whose callbacks are either empty or
 * recording. The tests then call onPermissionsGranted or onPermissionsDenied directly.
 */
package com.taobao.android.miniaudio.audioplayer;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class PlayVoicePermissionCallbackTest {

    @Test
    public void playVoiceWithoutASourceIsAnsweredWithAFailure() {
        // Both callbacks are empty; the test reads the status that the context keeps for itself.
        JSInvokeContext<Object> answer = new JSInvokeContext<Object>(null) {
            @Override
            public void onSuccess(Map<String, Object> param) {
            }

            @Override
            public void onFailure(Map<String, Object> param) {
            }
        };

        // The params are empty and so name no voice source; the permission is granted, yet the
        // request must still be answered with a failure.
        new PlayVoicePermissionCallback(new AudioPlayerBridge(), new JSONObject(), answer).onPermissionsGranted();

        assertEquals(Status.FAILED, answer.status);
    }

    @Test
    public void playVoiceRefusedByTheUserReachesThePagesFailureCallback() {
        // Records which of the two callbacks fires, and how often.
        List<String> answers = new ArrayList<>();
        JSInvokeContext<Object> answer = new JSInvokeContext<Object>(null) {
            @Override
            public void onSuccess(Map<String, Object> param) {
                answers.add("success");
            }

            @Override
            public void onFailure(Map<String, Object> param) {
                answers.add("failure");
            }
        };

        new PlayVoicePermissionCallback(new AudioPlayerBridge(), new JSONObject(), answer)
                .onPermissionsDenied(Manifest.permission.RECORD_AUDIO);

        // Exactly one failure and no success is the expected outcome.
        assertEquals(Arrays.asList("failure"), answers);
    }
}
