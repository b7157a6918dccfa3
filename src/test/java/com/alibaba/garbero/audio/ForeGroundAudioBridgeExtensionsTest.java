/*
 * Calls the foreground audio bridge extensions directly, without a page, and reads their answers
 * through one shared BridgeCallback. The callback stores the JSON answer and counts down a latch,
 * so a test can wait for bridges that answer from another thread. The error test registers a media
 * file with ShadowMediaPlayer, plays it, raises a playback error on the player and plays again,
 * idling the main looper until the player reports playing.
 */
package com.alibaba.garbero.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The foreground audio bridges: an option call without a request, and play after a playback error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForeGroundAudioBridgeExtensionsTest {

    /**
     * The first JSON answer releases the latch. JUnit makes a new test instance for each test, so
     * each test waits on its own latch.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();

    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendBridgeResponse(BridgeResponse response) {
        }

        @Override
        public void sendJSONResponse(JSONObject result) {
            answer.set(result);
            answered.countDown();
        }

        // The keep flag is ignored, so both forms end in the same record and countdown.
        @Override
        public void sendJSONResponse(JSONObject result, boolean keep) {
            sendJSONResponse(result);
        }
    };

    private void assertInvalidParam() throws InterruptedException {
        // Waits at most five seconds before reading the answer, so a missing answer fails here
        // rather than with a null pointer below.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(false, answer.get().getBoolean("success"));
        assertEquals("INVALID_PARAM", answer.get().getString("errorCode"));
    }

    @Test
    public void newBridgeRefusesAnOptionWithoutRequest() throws Exception {
        NewForeGroundAudioBridgeExtension bridge = new NewForeGroundAudioBridgeExtension();
        bridge.onInitialized();
        // The request argument is null, which must be refused as an invalid parameter.
        bridge.setForegroundAudioOption("p1", "src", null, null, callback, null, null);
        assertInvalidParam();
        bridge.onFinalized();
    }

    /** Idles the main looper until done holds or five seconds pass; the bridge may run its tasks on its own thread. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of about 10 ms, roughly five seconds, and ends early once done
        // holds. If done never holds it returns silently, leaving the assertion after it to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void newBridgePlaysAgainAfterAPlaybackError() throws Exception {
        String url = "https://m.example.com/bgm.mp3";
        // Registers the URL with a 60000 ms duration and a preparation delay of 0, so the shadow
        // player can prepare it without a real stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NewForeGroundAudioBridgeExtension bridge = new NewForeGroundAudioBridgeExtension();
        bridge.onInitialized();
        JSONObject option = new JSONObject();
        option.put("src", url);
        JSONObject request = new JSONObject();
        // The bridge reads src from the option object nested in the request.
        request.put("option", option);
        bridge.setForegroundAudioOption("p1", "src", request, null, callback, null, null);
        bridge.playForegroundAudio("p1", null, null, callback);
        // players is filled by the play call, possibly on the bridge's own thread, so the test
        // polls both for the entry and for playback.
        until(() -> bridge.players.containsKey("p1") && bridge.players.get("p1").isPlaying());
        NewForeGroundAudioBridgeExtension.PlayerInstance player = bridge.players.get("p1");
        assertTrue(player.isPlaying());
        // a device's player refuses calls made in the wrong state
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // Raises MEDIA_ERROR_UNKNOWN, with MEDIA_ERROR_IO as the extra, through the player's error
        // listener; the test expects this to set errored.
        shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        bridge.playForegroundAudio("p1", null, null, callback);
        // The second play first has to clear errored, and then playback must start again; each
        // wait is bounded by until.
        until(() -> !player.errored);
        until(player::isPlaying);
        assertTrue("the player stays silent after the error", player.isPlaying());
        bridge.onFinalized();
    }

    @Test
    public void optimizedBridgeRefusesAnOptionWithoutRequest() throws Exception {
        OptimizationForeGroundAudioBridgeExtension bridge = new OptimizationForeGroundAudioBridgeExtension();
        bridge.onInitialized();
        bridge.setForegroundAudioOption("p1", "src", null, null, callback, null, null);
        assertInvalidParam();
        bridge.onFinalized();
    }
}
