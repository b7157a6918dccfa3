package embed.webview;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmbedWebViewTest {

    @Test
    public void aSourceOutsideTheAppsDomainsIsRefused() {
        EmbedWebView view = new EmbedWebView();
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
}
