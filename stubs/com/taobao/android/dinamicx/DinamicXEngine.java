// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the template engine. It keeps
// the event handlers, functions, widgets and listeners registered with it by id; it has no
// templates (none is downloaded: q gives null) and draws nothing: a render gives an empty root view.
package com.taobao.android.dinamicx;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DinamicXEngine extends DXEngine {
    private final DXEngineConfig config;
    private final Map<Long, Object> eventHandlers = new ConcurrentHashMap<>();
    private final Map<Long, Object> functions = new ConcurrentHashMap<>();
    private final Map<Long, Object> widgets = new ConcurrentHashMap<>();
    private final List<IDXNotificationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;

    public DinamicXEngine(DXEngineConfig config) {
        this.config = config;
    }

    /** The business type of the engine. */
    public String a() {
        return config == null ? null : config.bizType;
    }

    /** Registers an event handler. */
    public void p(long id, Object handler) {
        eventHandlers.put(id, handler);
    }

    /** Registers an expression function. */
    public void o(long id, Object function) {
        functions.put(id, function);
    }

    /** Registers a widget builder. */
    public void r(long id, Object builder) {
        widgets.put(id, builder);
    }

    public Object getEventHandler(long id) {
        return eventHandlers.get(id);
    }

    /** Adds a listener to template downloads. */
    public void q(IDXNotificationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The local copy of a template: none is present. */
    public DXTemplateItem q(DXTemplateItem item) {
        return null;
    }

    /** Downloads templates: there is no template server here, so none arrives. */
    public void o(List<DXTemplateItem> items) {
    }

    /** Makes the root view of a template. */
    public e0<DXRootView> n(Context context, DXTemplateItem item) {
        return new e0<>(new DXRootView(context));
    }

    /** Renders data into a root view: nothing is drawn. */
    public e0<DXRootView> o0(DXRootView rootView, JSONObject data) {
        return new e0<>(rootView);
    }

    public e0<DXRootView> n0(Context context, DXRootView rootView, DXTemplateItem item, JSONObject data,
            int index, DXRenderOptions options) {
        return new e0<>(rootView != null ? rootView : new DXRootView(context));
    }

    /** The root view appears. */
    public void R(DXRootView rootView) {
    }

    /** The root view disappears. */
    public void P(DXRootView rootView) {
    }

    /** Ends the engine. */
    public void K() {
        destroyed = true;
        listeners.clear();
    }
}
