/*
 * Drives LiveNetService against canned gateway answers. Each test points the gateway.responses.dir
 * system property at a temporary folder and calls the service with one shared listener. It then
 * drains the main looper so callbacks posted there have run before the recorded outcomes are read.
 * A JSON file in that folder supplies the answer for queryLatestLive, while an empty folder makes
 * deleteLive end in onFailure.
 */
package com.zalnotra.live.anchor.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The anchor's gateway calls: an answer reaches onSuccess, a failed call onFailure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveNetServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each callback appends one entry, so the printed list shows both which callbacks ran and how
     * many times, e.g. "[success live-7]" for a single success.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final Request.NetworkListener listener = new Request.NetworkListener() {
        @Override
        public void onSuccess(JSONObject obj) {
            outcomes.add("success " + obj.getString("liveUuid"));
        }

        @Override
        public void onFailure() {
            outcomes.add("failure");
        }
    };

    @After
    public void clear() {
        // System properties are process-wide, so the directory is cleared after every test to keep
        // one test's folder from reaching the next.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void theLatestLiveReachesTheListener() throws Exception {
        // The file name joins the API name and version with an underscore, the same pair the
        // body's api and v fields carry. The listener reads liveUuid from the object it receives,
        // so the expected "live-7" must come from the body's data object.
        Files.write(new File(folder.getRoot(), "mtop.lazada.live.query.latest_1.0.json").toPath(),
                ("{\"api\":\"mtop.lazada.live.query.latest\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"liveUuid\":\"live-7\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        LiveNetService.queryLatestLive(listener);
        // Runs everything queued on the main looper, so any callback delivered there has happened
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[success live-7]", outcomes.toString());
    }

    @Test
    public void aCallTheGatewayRefusesIsAFailure() {
        // The folder stays empty, so no answer exists for the delete call.
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        LiveNetService.deleteLive("live-7", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failure]", outcomes.toString());
    }
}
