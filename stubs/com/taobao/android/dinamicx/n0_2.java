// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the template engine, under the
// name part of the app uses: DinamicXEngine with the registrations that part makes (event
// handlers h0, widgets k0, data parsers g0, download listeners i0) and the pre-render Y.
package com.taobao.android.dinamicx;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class n0_2 extends DinamicXEngine {
    private final Map<Long, Object> parsers = new ConcurrentHashMap<>();

    private static volatile Context appContext;
    private static volatile Object globalConfig;
    /** Whether the SDK was started after an engine was made; the app reads it by reflection. */
    private static boolean x;

    public n0_2(DXEngineConfig config) {
        super(config);
    }

    /** Starts the SDK with the app and its global settings. */
    public static void G(Context context, Object config) {
        appContext = context;
        globalConfig = config;
    }

    /** The global settings the SDK was started with. */
    public static Object s() {
        return globalConfig;
    }

    @Override
    public e0<DXRootView> n(Context context, DXTemplateItem item) {
        return new e0<>(new DXRootView(context));
    }

    public e0<DXRootView> n0(Context context, DXRootView rootView, DXTemplateItem item, JSONObject data, int index,
            DXRenderOptions options) {
        return new e0<>(rootView != null ? rootView : new DXRootView(context));
    }

    /** Registers an event handler. */
    public void h0(long id, Object handler) {
        p(id, handler);
    }

    /** Registers a widget builder. */
    public void k0(long id, Object builder) {
        r(id, builder);
    }

    /** Registers a data parser. */
    public void g0(long id, Object parser) {
        parsers.put(id, parser);
    }

    public void i0(IDXNotificationListener listener) {
        q(listener);
    }

    /** Renders data into a root view: nothing is drawn. */
    public void o0(DXRootView rootView, JSONObject data, boolean unused) {
    }

    /** Renders ahead of time: nothing to do without templates. */
    public void Y(Context context, DXTemplateItem item, JSONObject data, int index, Object options) {
    }

    /** Listens to a root view's window events. */
    public void f0(DXRootView rootView, DXRootView.a_2 listener) {
    }
}
