// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): a native component of a page,
// with its host view. Made by the engine; with no script engine here, pages make none.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData data;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this.instance = instance;
        this.parent = parent;
        this.data = data;
    }

    /** The component's own view; a component that shows none keeps null. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Called once the host view is made. */
    protected void onHostViewInitialized(T host) {
    }

    /** Sets one attribute of the page's element; the base knows none. */
    public boolean setProperty(String key, Object param) {
        return false;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public T getHostView() {
        if (hostView == null && getContext() != null) {
            hostView = initComponentHostView(getContext());
            if (hostView != null) {
                onHostViewInitialized(hostView);
            }
        }
        return hostView;
    }

    public Map<String, Object> getAttrs() {
        return data == null || data.attrs == null ? new HashMap<>() : data.attrs;
    }

    /** Sends the event to the page; with no script engine, it reaches no one. */
    public void fireEvent(String type, Map<String, Object> params) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void destroy() {
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
        this(instance, parent, data);
    }
}
