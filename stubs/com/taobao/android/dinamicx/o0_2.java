// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the engine router. The app
// hands routers and engines to one another under either name, so the router is the engine (an n0_2) with the
// router's calls on top. Like the engine, it has no templates and draws nothing.
package com.taobao.android.dinamicx;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import java.util.List;

public class o0_2 extends n0_2 {
    private static volatile boolean initialized;
    public o0_2(DXEngineConfig config) {
        super(config);
    }

    /** Starts the SDK. */
    public static void i(Context context, Object globalConfig, boolean debug) {
        initialized = true;
    }

    /** The engine behind the router: itself. */
    public n0_2 h() {
        return this;
    }

    /** The local copy of a template: none is present. */
    public DXTemplateItem f(DXTemplateItem item) {
        return q(item);
    }

    /** Downloads templates: none arrives. */
    public void e(List<DXTemplateItem> items) {
        o(items);
    }

    public e0<DXRootView> d(Context context, Object parent, DXTemplateItem item) {
        return n(context, item);
    }

    public e0<DXRootView> u(DXRootView rootView, JSONObject data) {
        return new e0<>(rootView);
    }
}
