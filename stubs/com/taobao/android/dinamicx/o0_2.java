// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the engine router: it hands
// registrations and renders to its engine (an n0_2). Like the engine, it has no templates and
// draws nothing.
package com.taobao.android.dinamicx;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import java.util.List;

public class o0_2 extends DXEngine {
    private static volatile boolean initialized;
    private final n0_2 engine;

    public o0_2(DXEngineConfig config) {
        this.engine = new n0_2(config);
    }

    /** Starts the SDK. */
    public static void i(Context context, Object globalConfig, boolean debug) {
        initialized = true;
    }

    /** The engine behind the router. */
    public n0_2 h() {
        return engine;
    }

    public void q(IDXNotificationListener listener) {
        engine.q(listener);
    }

    public void p(long id, Object handler) {
        engine.p(id, handler);
    }

    /** The local copy of a template: none is present. */
    public DXTemplateItem f(DXTemplateItem item) {
        return engine.q(item);
    }

    /** Downloads templates: none arrives. */
    public void e(List<DXTemplateItem> items) {
        engine.o(items);
    }

    public e0<DXRootView> d(Context context, Object parent, DXTemplateItem item) {
        return engine.n(context, item);
    }

    public e0<DXRootView> u(DXRootView rootView, JSONObject data) {
        return new e0<>(rootView);
    }
}
