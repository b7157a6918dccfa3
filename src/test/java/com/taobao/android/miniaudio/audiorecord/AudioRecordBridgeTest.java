/*
 * Drives AudioRecordBridge through starting and stopping a recording in a Robolectric Activity,
 * with answers returned through JSInvokeContext. Answer keeps the last map it was given, and the
 * base class keeps the status. The test grants the needed permissions and starts a recording. It
 * then registers a duration for the recording's file with ShadowMediaMetadataRetriever and stops
 * the recording. Finally it checks the answer and checks that a second stop fails.
 */
package com.taobao.android.miniaudio.audiorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class AudioRecordBridgeTest {

    /**
     * Stores the last map passed to either callback, so a test reads the payload from answer and
     * the outcome from the inherited status.
     */
    private static class Answer extends JSInvokeContext<Object> {
        Map<String, Object> answer;

        Answer(Activity activity) {
            super(null);
            // The bridge works against the activity given through setContext.
            setContext(activity);
        }

        @Override
        public void onSuccess(Map<String, Object> param) {
            answer = param;
        }

        @Override
        public void onFailure(Map<String, Object> param) {
            answer = param;
        }
    }

    @Test
    public void recordingStoppedByThePageAnswersItsFileAddressAndDuration() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The permissions are granted first so that startRecord goes past its permission check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioRecordBridge bridge = new AudioRecordBridge();

        bridge.startRecord(new JSONObject(), new Answer(activity));
        // startRecord sets pathName, which the metadata registration below must match exactly.
        assertTrue(bridge.pathName.endsWith(".aac"));
        // No real audio is recorded here, so the duration of 3000 ms is registered for that exact
        // path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(bridge.pathName),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        Answer stop = new Answer(activity);
        bridge.stopRecord(new JSONObject(), stop);

        assertEquals(Status.SUCCESS, stop.status);
        // The 3000 ms duration is reported as the string "3", in whole seconds.
        assertEquals("3", stop.answer.get("duration"));
        assertTrue(((String) stop.answer.get("apFilePath")).startsWith("https://resource/"));
        assertTrue(((String) stop.answer.get("apFilePath")).endsWith(".aac"));

        // A second stop has no recording to end.
        Answer again = new Answer(activity);
        bridge.stopRecord(new JSONObject(), again);
        assertEquals(Status.FAILED, again.status);
    }
}
