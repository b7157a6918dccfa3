/*
 * Finds the getMapInfo action by its ActionFilter value among the extension's public methods and
 * invokes it with a callback that keeps any JSON it is sent. The answer has to arrive during
 * invoke, because it is read right after. It must hold is3d true, sdkName amap and needStyleV7
 * false.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The page's getMapInfo call, found by its action name as the bridge finds it, describes the 3D AMap SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetMapInfoBridgeExtensionTest {

    @Test
    public void getMapInfoDescribesThe3dAMap() throws Exception {
        Method action = null;
        for (Method method : GetMapInfoBridgeExtension.class.getMethods()) {
            ActionFilter filter = method.getAnnotation(ActionFilter.class);
            if (filter != null && "getMapInfo".equals(filter.value())) {
                action = method;
            }
        }
        assertNotNull(action);
        // A one element array lets the anonymous callback store the answer, since a local variable
        // it captures must be effectively final.
        final JSONObject[] answer = new JSONObject[1];
        // invoke passes the callback as the only argument, so the action must take a single
        // parameter that accepts a BridgeCallback, or reflection throws.
        action.invoke(new GetMapInfoBridgeExtension(), new BridgeCallback() {
            // Plain bridge responses are ignored. Only a JSON answer, with or without the flag,
            // fills the slot.
            @Override
            public void sendBridgeResponse(BridgeResponse bridgeResponse) {
            }

            @Override
            public void sendJSONResponse(JSONObject jsonObject) {
                answer[0] = jsonObject;
            }

            @Override
            public void sendJSONResponse(JSONObject jsonObject, boolean flag) {
                answer[0] = jsonObject;
            }
        });
        assertNotNull(answer[0]);
        assertEquals(true, answer[0].get("is3d"));
        assertEquals("amap", answer[0].get("sdkName"));
        assertEquals(false, answer[0].get("needStyleV7"));
    }
}
