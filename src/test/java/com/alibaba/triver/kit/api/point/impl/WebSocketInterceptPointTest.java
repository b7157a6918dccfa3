/*
 * Robolectric test for WebSocketInterceptPoint's check on socket connects. A page is given an app
 * whose permission model allows a single domain, and a callback collects every BridgeResponse that
 * is sent. The test connects to a URL on that domain, to a URL on another host, and with no params
 * at all. It checks which calls are intercepted and what gets sent back.
 */
package com.alibaba.triver.kit.api.point.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebSocketInterceptPointTest {

    /**
     * Collects every BridgeResponse sent; the JSON responses are ignored because the checks only
     * use BridgeResponse.
     */
    private final List<BridgeResponse> sent = new ArrayList<>();

    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            sent.add(response);
        }

        @Override
        public void sendJSONResponse(JSONObject result) {
        }

        @Override
        public void sendJSONResponse(JSONObject result, boolean keep) {
        }
    };

    /**
     * Makes a page whose app permits exactly the one given domain entry; the app is initialised
     * with null params, and the model is attached as app data.
     */
    private static PageNode pageOfAppWithDomain(final String domain) {
        AppModel model = new AppModel();
        model.setPermissionModel(new PermissionModel() {
            @Override
            public Set<String> getValidDomains() {
                return Collections.singleton(domain);
            }
        });
        AppNode app = new AppNode();
        app.init("3000701", null, null);
        app.setData(AppModel.class, model);
        return new PageNode(app, "index", null, null, null);
    }

    /**
     * Wraps the URL in a param object under the url key.
     */
    private static JSONObject connect(String url) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        return param;
    }

    @Test
    public void onlySocketsToTheAppsDomainsConnect() {
        WebSocketInterceptPoint point = new WebSocketInterceptPoint();
        // The domain is written with escaped dots, in regular-expression form.
        PageNode page = pageOfAppWithDomain("wss://push\\.shop\\.example\\.com");

        // A URL under the allowed domain is not intercepted, and nothing is sent.
        assertFalse(point.interceptConnectSocket(page, connect("wss://push.shop.example.com/live"), callback));
        assertTrue(sent.isEmpty());

        // Any other host is intercepted, and exactly one response is sent.
        assertTrue(point.interceptConnectSocket(page, connect("wss://evil.example.net/live"), callback));
        assertEquals(1, sent.size());

        // A null param is intercepted too, and the second response sent is INVALID_PARAM.
        assertTrue(point.interceptConnectSocket(page, null, callback));
        assertSame(BridgeResponse.INVALID_PARAM, sent.get(1));
    }
}
