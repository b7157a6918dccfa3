/*
 * Feeds push payloads to the service's onData and checks that only a JSON message with "from"
 * equal to miniapp_ide and a non-empty url reaches the router proxy. A stub router records each
 * url and context it is asked to open. tearDown removes the stub afterwards.
 */
package com.alibaba.triver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.triver.kit.api.Page;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRACCSServiceTest {

    @After
    public void tearDown() {
        // Clears the stub router so it can't leak into other tests that read the same static proxy
        // registry.
        RVProxy.set(IRouterProxy.class, null);
    }

    @Test
    public void onlyAnIdePushWithAUrlOpensIt() {
        // The environment is set up before the service is built so the service can reach the
        // application context.
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        final List<String> opened = new ArrayList<>();
        final List<Context> contexts = new ArrayList<>();
        RVProxy.set(IRouterProxy.class, new IRouterProxy() {
            @Override
            public void openURL(Context context, Page page, String url, Bundle params, Bundle options) {
                contexts.add(context);
                opened.add(url);
            }
        });
        // Robolectric runs the service through create, as the system would, before any data is
        // pushed.
        TRACCSService service = Robolectric.buildService(TRACCSService.class).create().get();

        // Four payloads that must be rejected: the wrong source, an empty url, text that isn't
        // JSON, and null data. None may reach the router.
        service.onData("taobao-mini-application", "d1", "t", bytes("{\"from\":\"other\",\"url\":\"https://m.example.com/a\"}"), null);
        service.onData("taobao-mini-application", "d2", "t", bytes("{\"from\":\"miniapp_ide\",\"url\":\"\"}"), null);
        service.onData("taobao-mini-application", "d3", "t", bytes("not json"), null);
        service.onData("taobao-mini-application", "d4", "t", null, null);
        assertEquals(0, opened.size());

        // This is the only payload that has both the IDE source and a non-empty url, so exactly
        // one open is expected.
        service.onData("taobao-mini-application", "d5", "t", bytes("{\"from\":\"miniapp_ide\",\"url\":\"https://m.example.com/app\"}"), null);
        assertEquals(1, opened.size());
        assertEquals("https://m.example.com/app", opened.get(0));
        // With no activity on top, the application opens the url.
        assertSame(RuntimeEnvironment.getApplication(), contexts.get(0));
    }

    /**
     * Encodes the text as UTF-8, the way pushed bytes are built in each call above.
     */
    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
