/*
 * Registers two basic bridge extensions once for the class and calls their actions through
 * NativeBridge, as a page would, checking the JSON that comes back. The server time must lie
 * between the start of the current second and now, and must be a multiple of 1000. The original
 * route URL comes from the ori_url start parameter and is empty when that parameter is absent or
 * no node is given.
 */
package com.alibaba.garbero.basic.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicApiBridgeExtensionsTest {

    @BeforeClass
    public static void registerBridges() {
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(ServerTimeBridgeExtension.class));
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(OriginRouteUrlBridgeExtension.class));
    }

    private static JSONObject call(String action, Node node) {
        // The answer is kept in a one-element array so the lambda can set it. Reading it right
        // after sendToNative assumes the bridge answers on the calling thread.
        final JSONObject[] answer = new JSONObject[1];
        NativeCallContext context = new NativeCallContext.Builder<>().name(action).node(node).params(new JSONObject()).build();
        new NativeBridge().sendToNative(context, (data, keep) -> answer[0] = data);
        return answer[0];
    }

    @Test
    public void serverTimeAnswersTheCurrentTimeInWholeSecondsAsMilliseconds() {
        // This is the current time rounded down to the start of its second: 1700000000123 becomes
        // 1700000000000, the smallest value a whole-second answer can have.
        long before = System.currentTimeMillis() / 1000L * 1000L;
        long time = call("getServerTime", null).getLongValue("time");
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals(0, time % 1000);
    }

    @Test
    public void originalRouteUrlAnswersTheAppsOriginalUrlOrEmpty() {
        AppNode app = new AppNode();
        Bundle startParams = new Bundle();
        startParams.putString("ori_url", "https://m.example.com/shop?id=7");
        app.init("3000001", startParams, new Bundle());
        assertEquals("https://m.example.com/shop?id=7", call("originalRouteUrl", app).getString("url"));

        AppNode bare = new AppNode();
        bare.init("3000002", new Bundle(), new Bundle());
        assertEquals("", call("originalRouteUrl", bare).getString("url"));
        // A null node also gives an empty URL, not a failure.
        assertEquals("", call("originalRouteUrl", null).getString("url"));
    }
}
