/*
 * Tests the reportCicadaStatus bridge call of GameInfoReportExtension from end to end. A dynamic
 * proxy takes the place of IGarberoAppMonitorProxy and records the argument array of each
 * trackStat call, the extension is registered with ExtensionManager, and an AppNode with an app id
 * and an ori_url start param is the node the NativeBridge call runs on. The assertions check the
 * callback answer and the single stat sent: module "Garbero", point "Cicada", and a dimensions
 * object built from the app data and the request params.
 */
package com.alibaba.garbero.flutter.canvas;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameInfoReportExtensionTest {

    @After
    public void tearDown() {
        // RVProxy.set is a static registry, so the recording proxy is removed after each test to
        // keep it from reaching later tests.
        RVProxy.set(IGarberoAppMonitorProxy.class, null);
    }

    @Test
    public void reportsTheStatusAsDimensionsWithTopLevelValuesFirst() {
        final List<Object[]> stats = new ArrayList<>();
        // Every method call on the proxy returns null; only trackStat calls are kept, each as its
        // raw argument array, so that positions 0, 1 and 2 can be checked.
        RVProxy.set(IGarberoAppMonitorProxy.class, (IGarberoAppMonitorProxy) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IGarberoAppMonitorProxy.class}, (proxy, method, args) -> {
                    if ("trackStat".equals(method.getName())) {
                        stats.add(args);
                    }
                    return null;
                }));
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(GameInfoReportExtension.class));
        AppNode app = new AppNode();
        Bundle startParams = new Bundle();
        startParams.putString("ori_url", "https://m.example.com/game");
        app.init("3000009", startParams, new Bundle());

        // reportParams holds its own engineName of "ignored", but the dimension asserted below is
        // "canvas", so the top-level value wins over the nested one; arg1 stays the JSON string it
        // was given and stage is copied as is.
        JSONObject params = JSON.parseObject("{\"engineName\":\"canvas\",\"reportParams\":"
                + "{\"engineName\":\"ignored\",\"arg1\":\"{\\\"fps\\\":60}\",\"stage\":\"render\"}}");
        final JSONObject[] answer = new JSONObject[1];
        // Lambdas can only capture effectively final locals, so the answer is kept in a
        // one-element array; the assertions read it straight after sendToNative, so the callback
        // has to run before the call returns.
        new NativeBridge().sendToNative(new NativeCallContext.Builder<>().name("reportCicadaStatus").node(app)
                .params(params).build(), (data, keep) -> answer[0] = data);

        assertEquals("success", answer[0].getString("status"));
        assertEquals(1, stats.size());
        assertEquals("Garbero", stats.get(0)[0]);
        assertEquals("Cicada", stats.get(0)[1]);
        JSONObject dimensions = (JSONObject) stats.get(0)[2];
        assertEquals("3000009", dimensions.getString("miniAppId"));
        assertEquals("https://m.example.com/game", dimensions.getString("appUrl"));
        // No app name is set on the AppNode, so this dimension falls back to "unknown".
        assertEquals("unknown", dimensions.getString("appName"));
        assertEquals("canvas", dimensions.getString("engineName"));
        assertEquals("{\"fps\":60}", dimensions.getString("arg1"));
        assertEquals("render", dimensions.getString("stage"));
    }
}
