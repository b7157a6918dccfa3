// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): an engine instance. There is no
// engine here: it draws nothing, runs no script and has no extensions (getExtend gives null).
package com.taobao.android.weex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WeexInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int instanceId = NEXT_ID.getAndIncrement();
    private final String url;
    private final View rootView;
    private final List<WeexInstanceListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> tags = new ConcurrentHashMap<>();
    private boolean destroyed;

    WeexInstance(Context context, String url) {
        this.url = url;
        this.rootView = context == null ? null : new FrameLayout(context);
    }

    public int getInstanceId() {
        return instanceId;
    }

    public View getRootView() {
        return rootView;
    }

    public <T> T getExtend(Class<T> type) {
        return null;
    }

    public void addInstanceListener(WeexInstanceListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setTag(String key, Object value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    public void initWithEmpty() {
    }

    public void execute(byte[] script, String url) {
    }

    public void render(Object data) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    /**
     * Only marks the instance and drops its listeners; nothing here reads the destroyed flag, so
     * later calls act as before and tags stay readable.
     */
    public void destroy() {
        destroyed = true;
        listeners.clear();
    }
}
