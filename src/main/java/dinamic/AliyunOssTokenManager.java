/*
 * A process-wide registry for the legacy template layer, with event handlers keyed by event name
 * and view constructors keyed by view type. Both are concurrent maps, so registration can come
 * from any thread.
 */
package dinamic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dinamicview.DinamicConstructor;

/**
 * The legacy template layer's event handlers, by event name, and its view constructors, by view type.
 */
public class AliyunOssTokenManager {
    private static final AliyunOssTokenManager INSTANCE = new AliyunOssTokenManager();

    private final Map<String, EventHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, DinamicConstructor> views = new ConcurrentHashMap<>();

    public static AliyunOssTokenManager getInstance() {
        return INSTANCE;
    }

    public void registerEventHandler(String name, EventHandler handler) {
        // Rejects null early with a clear message, since ConcurrentHashMap would throw on a null
        // key or value anyway. Registering a name again replaces the earlier handler, and the same
        // holds for views.
        if (name == null || handler == null) {
            throw new IllegalArgumentException("event name and handler are required");
        }
        handlers.put(name, handler);
    }

    public void registerView(String viewType, DinamicConstructor constructor) {
        if (viewType == null || constructor == null) {
            throw new IllegalArgumentException("view type and constructor are required");
        }
        views.put(viewType, constructor);
    }
}
