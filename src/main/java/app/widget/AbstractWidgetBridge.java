package app.widget;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.engine.TRWidgetRenderBridgeDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of render delegates keyed by name. Subclasses decide which action names they accept and
 * how to route them.
 */
public abstract class AbstractWidgetBridge {
    public Map<String, TRWidgetRenderBridgeDelegate> delegates = new ConcurrentHashMap();

    /**
     * A later registration under the same key replaces the earlier one. ConcurrentHashMap rejects
     * null keys and values with a NullPointerException.
     */
    public void register(String str, TRWidgetRenderBridgeDelegate tRWidgetRenderBridgeDelegate) {
        this.delegates.put(str, tRWidgetRenderBridgeDelegate);
    }

    /**
     * Returns null when no delegate is registered under the key.
     */
    public TRWidgetRenderBridgeDelegate find(String str) {
        if (this.delegates.containsKey(str)) {
            return this.delegates.get(str);
        }
        return null;
    }

    public void clear() {
        this.delegates.clear();
    }

    public abstract Boolean canHandle(String str, JSONObject jSONObject);

    public abstract void dispatch(String str, JSONObject jSONObject);
}
