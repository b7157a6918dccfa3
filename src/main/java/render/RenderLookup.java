package render;

import com.alibaba.ariver.engine.api.Render;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The render each widget instance draws for, kept while the render is up: the render registers
 * its instance when it starts and unregisters it when it is destroyed.
 */
public class RenderLookup {

    private static final Map<WXSDKInstance, Render> RENDERS = new WeakHashMap<>();

    public static void register(WXSDKInstance instance, Render render) {
        synchronized (RENDERS) {
            RENDERS.put(instance, render);
        }
    }

    public static void unregister(WXSDKInstance instance) {
        synchronized (RENDERS) {
            RENDERS.remove(instance);
        }
    }

    /**
     * @return the render the instance is registered for, or null when none is
     */
    public static Render getRender(WXSDKInstance instance) {
        synchronized (RENDERS) {
            return RENDERS.get(instance);
        }
    }
}
