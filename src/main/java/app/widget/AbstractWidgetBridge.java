/*
 * Base for action bridges that keep a concurrent map of delegates keyed by string. Subclasses
 * decide in canHandle which actions they accept and route them in dispatch. find returns null for
 * an unknown key.
 */
package app.widget;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.engine.TRWidgetRenderBridgeDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractWidgetBridge {
    public Map<String, TRWidgetRenderBridgeDelegate> delegates = new ConcurrentHashMap();

    public void register(String key, TRWidgetRenderBridgeDelegate delegate) {
        this.delegates.put(key, delegate);
    }

    public TRWidgetRenderBridgeDelegate find(String key) {
        if (this.delegates.containsKey(key)) {
            return this.delegates.get(key);
        }
        return null;
    }

    public void clear() {
        this.delegates.clear();
    }

    public abstract Boolean canHandle(String action, JSONObject params);

    public abstract void dispatch(String action, JSONObject params);
}
