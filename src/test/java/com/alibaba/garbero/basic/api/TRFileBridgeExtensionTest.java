/*
 * Calls getFileInfo of the file bridge directly, with a JSON params object and a callback that
 * records either a BridgeResponse or a JSON answer. Each test starts with a config service that
 * returns every default, and that service is dropped afterwards. Size and digest are checked on a
 * three-byte file. Refusals are checked for paths containing "..", remote URLs, missing files and
 * an unsupported algorithm.
 */
package com.alibaba.garbero.basic.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRFileBridgeExtensionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void defaultConfig() {
        // The URL check of getFileInfo stays at its default (on).
        RVProxy.set(RVConfigService.class, new RVConfigService() {
            @Override
            public String getConfig(String key, String def) {
                return def;
            }
        });
    }

    @After
    public void dropConfig() {
        // RVProxy is shared across tests, so the config set in defaultConfig is cleared.
        RVProxy.set(RVConfigService.class, null);
    }

    /**
     * Records the last response of each kind; which field is set tells whether the bridge refused
     * the call or answered with data.
     */
    private static class Answer implements BridgeCallback {
        BridgeResponse response;
        JSONObject json;

        @Override
        public void sendBridgeResponse(BridgeResponse bridgeResponse) {
            response = bridgeResponse;
        }

        @Override
        public void sendJSONResponse(JSONObject jSONObject) {
            json = jSONObject;
        }

        @Override
        public void sendJSONResponse(JSONObject jSONObject, boolean flag) {
            json = jSONObject;
        }
    }

    /**
     * digestAlgorithm is added only when given, so passing null tests the bridge's default
     * algorithm.
     */
    private static Answer getFileInfo(String filePath, String algorithm) {
        JSONObject params = new JSONObject();
        params.put("filePath", filePath);
        if (algorithm != null) {
            params.put("digestAlgorithm", algorithm);
        }
        Answer answer = new Answer();
        // The first argument is null. The callback is read as soon as the call returns, so the
        // answer must be given synchronously.
        new TRFileBridgeExtension().getFileInfo(null, params, answer);
        return answer;
    }

    @Test
    public void fileInfoGivesSizeAndDigestOfALocalFile() throws Exception {
        File file = folder.newFile("note.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();

        Answer md5 = getFileInfo(file.getAbsolutePath(), null);
        assertEquals(3L, md5.json.getLongValue("size"));
        // The default digest has 32 lowercase hex digits and the sha1 digest has 40.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.json.getString("digest"));

        Answer sha1 = getFileInfo(file.getAbsolutePath(), "sha1");
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1.json.getString("digest"));
    }

    @Test
    public void fileInfoRefusesClimbingPathsRemoteAddressesMissingFilesAndOtherDigests() throws Exception {
        File file = folder.newFile("note.txt");
        // The path resolves back into the same folder, yet it is still refused because it contains
        // a ".." segment.
        assertSame(BridgeResponse.INVALID_PARAM, getFileInfo(file.getParent() + "/../note.txt", null).response);
        assertSame(BridgeResponse.INVALID_PARAM, getFileInfo("https://example.com/a.png", null).response);
        // A missing file in an existing folder gets error 12 in a JSON answer, not a refusal;
        // sha256 on a real file gets error 16.
        assertEquals(12, getFileInfo(file.getParent() + "/missing.txt", null).json.getIntValue("error"));
        assertEquals(16, getFileInfo(file.getAbsolutePath(), "sha256").json.getIntValue("error"));
    }
}
