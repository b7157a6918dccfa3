// Stand-in for the remote config SDK (no registry serves it). No config server is reachable here: a value is known only once it has been set (setConfig), and
// every read returns the caller's default (getConfigs: null) until then. Setting a value tells the
// namespace's listeners, as an update from the server would.
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, String> customConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<OBaseListener>> listeners = new ConcurrentHashMap<>();
    private final List<OCandidate> candidates = new CopyOnWriteArrayList<>();
    private volatile OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's init connects to its config service, but this one only keeps the given config,
     * which no method here reads again.
     */
    public void init(Context context, OConfig config) {
        this.config = config;
        Log.d("OrangeConfig", "init");
    }

    /**
     * Candidates are only stored and nothing here reads them, whereas the SDK matches them against
     * each config's targeting rules.
     */
    public void addCandidate(OCandidate candidate) {
        if (candidate != null) {
            candidates.add(candidate);
        }
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> ns = namespace == null ? null : configs.get(namespace);
        String value = ns == null || key == null ? null : ns.get(key);
        return value != null ? value : defaultValue;
    }

    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> ns = namespace == null ? null : configs.get(namespace);
        return ns == null ? null : new HashMap<>(ns);
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        String value = namespace == null ? null : customConfigs.get(namespace);
        return value != null ? value : defaultValue;
    }

    /** Sets a value of a namespace and tells its listeners. */
    public void setConfig(String namespace, String key, String value) {
        if (namespace == null || key == null) {
            return;
        }
        Map<String, String> ns = configs.get(namespace);
        if (ns == null) {
            ns = new ConcurrentHashMap<>();
            configs.put(namespace, ns);
        }
        if (value == null) {
            ns.remove(key);
        } else {
            ns.put(key, value);
        }
        notifyListeners(namespace);
    }

    /** Sets the custom (whole-text) config of a namespace and tells its listeners. */
    public void setCustomConfig(String namespace, String value) {
        if (namespace == null) {
            return;
        }
        if (value == null) {
            customConfigs.remove(namespace);
        } else {
            customConfigs.put(namespace, value);
        }
        notifyListeners(namespace);
    }

    private void notifyListeners(String namespace) {
        List<OBaseListener> list = listeners.get(namespace);
        if (list == null) {
            return;
        }
        for (OBaseListener l : list) {
            if (l instanceof OConfigListener) {
                Map<String, String> ns = getConfigs(namespace);
                ((OConfigListener) l).onConfigUpdate(namespace, ns != null ? ns : new HashMap<String, String>());
            } else if (l instanceof OrangeConfigListenerV1) {
                ((OrangeConfigListenerV1) l).onConfigUpdate(namespace, false);
            }
        }
    }

    public void registerListener(String[] namespaces, OBaseListener listener) {
        registerListener(namespaces, listener, false);
    }

    public void registerListener(String[] namespaces, OBaseListener listener, boolean sync) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String ns : namespaces) {
            if (ns == null) {
                continue;
            }
            List<OBaseListener> list = listeners.get(ns);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(ns, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            if (ns != null) {
                listeners.remove(ns);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OBaseListener listener) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            List<OBaseListener> list = ns == null ? null : listeners.get(ns);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    Map<String, Map<String, String>> allConfigs() {
        return configs;
    }
}
