/*
 * Tests the preloadCanvasImage bridge action of TallaVexPreloadImageExtension. The preload helper
 * registers the extension, builds a fresh AppNode, optionally wraps it in a PageNode, sends the
 * call through NativeBridge and waits for the callback while pumping the main looper, then returns
 * the answer, or null if none came. The tests cover url params rejected with error 2, and lists
 * whose entries load no image, which still end in an answer with an empty data array.
 */
package com.alibaba.garbero.flutter.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TallaVexPreloadImageExtensionTest {

    /**
     * Runs the call on the app node rather than on a page.
     */
    private static JSONObject preload(String params) throws InterruptedException {
        return preload(params, false);
    }

    private static JSONObject preload(String params, boolean onPage) throws InterruptedException {
        ExtensionManager.getInstance().registerBridge(
                RVManifest.BridgeExtensionManifest.make(TallaVexPreloadImageExtension.class));
        AppNode app = new AppNode();
        app.init("3000010", new Bundle(), new Bundle());
        // When onPage is true, the node for the call is a PageNode named "index" under the app;
        // otherwise it is the AppNode itself.
        Node node = onPage ? new PageNode(app, "index", null, null, null) : app;
        final JSONObject[] answer = new JSONObject[1];
        // The callback counts the latch down, so the loop below stops as soon as an answer
        // arrives.
        final CountDownLatch answered = new CountDownLatch(1);
        new NativeBridge().sendToNative(new NativeCallContext.Builder<>().name("preloadCanvasImage").node(node)
                .params(JSON.parseObject(params)).build(), (data, keep) -> {
                    answer[0] = data;
                    answered.countDown();
                });
        // The action runs on the IO executor; image results come back on the main thread.
        for (int i = 0; i < 100 && !answered.await(50, TimeUnit.MILLISECONDS); i++) {
            // Each round waits up to 50 ms on the latch and then idles the main looper to run
            // queued main-thread work; after 100 rounds, about 5 seconds, the loop gives up and
            // the helper returns null.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void onlyANonEmptyListOfUrlsIsAccepted() throws InterruptedException {
        // A single string, an empty array and a missing urls key are each answered with error 2.
        assertEquals(2, preload("{\"urls\":\"https://m.example.com/a.png\"}").getIntValue("error"));
        assertEquals(2, preload("{\"urls\":[]}").getIntValue("error"));
        assertEquals(2, preload("{}").getIntValue("error"));
    }

    /** An image that cannot be loaded is left out, and the page still gets its answer. */
    @Test
    public void aMissingImageIsLeftOutAndTheCallerIsAnswered() throws InterruptedException {
        JSONObject answer = preload("{\"urls\":[\"apml://missing/none.png\"]}", true);
        assertNotNull(answer);
        assertEquals(0, answer.getJSONArray("data").size());
    }

    @Test
    public void aListOfOnlyEmptyUrlsIsAnsweredWithNoImages() throws InterruptedException {
        // An empty string and a JSON null make a two-entry list, so the list check passes, but
        // neither entry yields an image; data is empty, and the assertNotNull message shows when
        // no callback came within the wait.
        JSONObject answer = preload("{\"urls\":[\"\",null]}");
        assertNotNull("the page got no answer", answer);
        assertEquals(0, answer.getJSONArray("data").size());
    }
}
