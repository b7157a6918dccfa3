/*
 * Exercises EmbedWebView's render handling and style parsing without a real page host. A render
 * whose src lies outside the outer app's domains gets a single error response, "Url invalid". A
 * render with no src still replies with the shared SUCCESS response once a config proxy is
 * installed. A style that sets width twice ends with fullSize false.
 */
package embed.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmbedWebViewTest {

    @Test
    public void aSourceOutsideTheAppsDomainsIsRefused() {
        EmbedWebView view = new EmbedWebView();
        // The source is checked against this outer app, and a bare AppNode is enough for this
        // source to be refused.
        view.mOuterApp = new AppNode();
        List<BridgeResponse> responses = new ArrayList<>();
        BridgeCallback callback = new BridgeCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                responses.add(response);
            }

            @Override
            public void sendJSONResponse(JSONObject json) {
            }

            @Override
            public void sendJSONResponse(JSONObject json, boolean keep) {
            }
        };
        JSONObject render = new JSONObject();
        render.put("src", "https://m.example.com/page");
        view.onReceivedRender(render, callback);
        assertEquals(1, responses.size());
        assertEquals("Url invalid", ((BridgeResponse.Error) responses.get(0)).getErrorMessage());
    }

    @Test
    public void aRenderWithoutSourceStillLoadsAndReplies() {
        EmbedWebView view = new EmbedWebView();
        view.render = new Render() {
        };
        // The config proxy is registered globally in RVProxy and set back to null at the end of
        // the test.
        RVProxy.set(IConfigProxy.class, new ConfigProxy());
        List<BridgeResponse> responses = new ArrayList<>();
        view.onReceivedRender(new JSONObject(), new BridgeCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                responses.add(response);
            }

            @Override
            public void sendJSONResponse(JSONObject json) {
            }

            @Override
            public void sendJSONResponse(JSONObject json, boolean keep) {
            }
        });
        // assertSame requires the shared SUCCESS instance itself, not just an equal response.
        assertSame(BridgeResponse.SUCCESS, responses.get(0));
        RVProxy.set(IConfigProxy.class, null);
    }

    /** A later width in the style overrides the earlier full width. */
    @Test
    public void aLaterWidthEndsTheFullSize() {
        EmbedWebView view = new EmbedWebView();
        view.render = new Render() {
        };
        // Declarations are applied left to right, so width:50% after width:100% ends the full size
        // even though height stays at 100%.
        view.applyStyle(Collections.singletonMap("style", "width:100%;height:100%;width:50%"));
        assertFalse(view.fullSize);
    }
}
