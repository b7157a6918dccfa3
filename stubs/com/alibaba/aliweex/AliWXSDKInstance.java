// Stand-in for the AliWeex engine SDK (outside code that no registry serves): a Weex page with the app-level
// extras: extra values kept by key, and switches kept as set.
package com.alibaba.aliweex;

import android.content.Context;
import com.alibaba.aliweex.adapter.IMegBridgeAdapter;
import com.taobao.weex.WXSDKInstance;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliWXSDKInstance extends WXSDKInstance {
    private final String tag;
    private final Map<String, Object> extras = new ConcurrentHashMap<>();
    private IMegBridgeAdapter megBridgeAdapter;
    private String bundleUrl;
    private boolean useSandBox;
    private boolean trackComponent;
    private boolean widget;

    public AliWXSDKInstance(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    public void setMegBridgeAdapter(IMegBridgeAdapter adapter) {
        this.megBridgeAdapter = adapter;
        if (adapter != null) {
            adapter.init(this);
        }
    }

    public void setBundleUrl(String url) {
        this.bundleUrl = url;
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl != null ? bundleUrl : super.getBundleUrl();
    }

    public void setUseSandBox(boolean use) {
        this.useSandBox = use;
    }

    public void setTrackComponent(boolean track) {
        this.trackComponent = track;
    }

    public void setIsWidget(boolean widget) {
        this.widget = widget;
    }

    public Object getExtra(String key) {
        return key == null ? null : extras.get(key);
    }

    public void putExtra(String key, Object value) {
        if (key != null && value != null) {
            extras.put(key, value);
        }
    }

    public void removeExtra(String key) {
        if (key != null) {
            extras.remove(key);
        }
    }
}
