/*
 * Robolectric tests for CameraCsiDetector's picture check. The tests swap in a gateway proxy that
 * gives one fixed response to every request and notes the API that was asked for. A callback
 * counts how many times each outcome is reported. The monitor is registered before each test, and
 * both proxies are cleared after it. Each test runs one detection and checks the counts: only a
 * pass field of false counts as a failure.
 */
package com.alibaba.triver.embed.camera.detector;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.logging.TRVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The picture check of a camera frame: the check's answer decides whether the detection fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraCsiDetectorTest {

    /** Answers every gateway request with the given response and notes the API asked. */
    static class AnsweringMtop implements IMtopProxy {
        /**
         * The one response that every request method returns.
         */
        final SendMtopResponse response;
        /**
         * Records the API of the last async request; the sync methods leave it unchanged.
         */
        Object api;

        /**
         * A failed response also gets the FAIL_SYS error code; a null body gives null data,
         * otherwise the data is the body's UTF-8 bytes.
         */
        AnsweringMtop(boolean success, String body) {
            response = new SendMtopResponse();
            response.success = success;
            response.data = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            response.errorCode = success ? null : "FAIL_SYS";
        }

        @Override
        public boolean isSupportAccountSite(String site) {
            return false;
        }

        @Override
        public void requestAsync(App app, SendMtopParams params, Callback callback) {
            // The app-level async call goes through the same method, so the API is recorded
            // whichever entry point the detector uses.
            requestInnerAsync(params, callback);
        }

        @Override
        public void requestInnerAsync(SendMtopParams params, Callback callback) {
            api = params.api;
            // The callback runs before this method returns, so on the async path the outcome is
            // already counted when detect returns.
            callback.onResult(response);
        }

        @Override
        public SendMtopResponse requestInnerSync(SendMtopParams params) {
            return response;
        }

        @Override
        public SendMtopResponse requestSync(App app, SendMtopParams params) {
            return response;
        }
    }

    /**
     * Counts each callback so a test can check both outcomes after one detection.
     */
    static class Counting implements CameraCsiDetector.CameraDetectCallback {
        int complete;
        int failed;

        @Override
        public void onDetectComplete() {
            complete++;
        }

        @Override
        public void onDetectFailed() {
            failed++;
        }
    }

    @Before
    public void setUp() {
        // The container registers its monitor; the detector reports each outcome to it.
        RVProxy.set(TRVMonitor.class, new TRVMonitor());
    }

    @After
    public void tearDown() {
        // Both proxies are cleared so no test inherits another test's gateway answer or monitor.
        RVProxy.set(IMtopProxy.class, null);
        RVProxy.set(TRVMonitor.class, null);
    }

    /**
     * Installs the gateway, then runs one detection on a fixed image URL with the other two
     * constructor arguments null, and returns the callback for inspection.
     */
    private Counting detect(AnsweringMtop mtop) {
        RVProxy.set(IMtopProxy.class, mtop);
        Counting callback = new Counting();
        new CameraCsiDetector(callback, null, null).detect("https://img.example/frame.jpg");
        return callback;
    }

    @Test
    public void aFrameTheCheckRejectsFailsTheDetection() {
        // pass is sent as the string false, not a boolean.
        AnsweringMtop mtop = new AnsweringMtop(true, "{\"data\":{\"pass\":\"false\"}}");
        Counting callback = detect(mtop);
        // The gateway was asked for the picture URL check API.
        assertEquals("mtop.taobao.miniapp.fusion.pic.url.check", mtop.api);
        assertEquals(1, callback.failed);
        assertEquals(0, callback.complete);
    }

    @Test
    public void aPassingAnswerOneWithoutPassOrAFailedRequestLeaveTheDetectionOpen() {
        // A pass of true, a missing pass and a failed request each leave failed at zero; complete
        // is not checked in this test.
        assertEquals(0, detect(new AnsweringMtop(true, "{\"data\":{\"pass\":\"true\"}}")).failed);
        assertEquals(0, detect(new AnsweringMtop(true, "{\"data\":{}}")).failed);
        assertEquals(0, detect(new AnsweringMtop(false, "{}")).failed);
    }
}
