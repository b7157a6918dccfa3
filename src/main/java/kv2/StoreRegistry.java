/*
 * Caches one AgentPreferences per key in a shared map, which is built lazily under the class lock.
 * Every lookup runs initOpenKv first, then getOrCreateStore returns the cached store or, when
 * creation is allowed, builds one and caches it.
 */
package kv2;

import android.content.Context;

import app.context.AppContext2;
import app.prefs.AgentPreferences;
import com.global.seller.center.middleware.kit.oldsp.core.KVEnvHolder;
import config.NavConfig;

import java.util.HashMap;
import java.util.Map;

public class StoreRegistry {
    public static Map<String, AgentPreferences> stores;

    /**
     * Ids share the same keys as names: id 42 maps to the same store as getStoreByName("42").
     */
    public static AgentPreferences getStoreById(long id){
        String key = String.valueOf(id);
        return getOrCreateStore(key, true, null);
    }

    public static AgentPreferences getStoreByName(String name){
        return getOrCreateStore(name, true, null);
    }

    public static void initOpenKv(){
        // The storage environment is set up only while the map is still null; the first
        // getOrCreateStore creates the map, so later calls skip this step.
        if (stores == null){
            synchronized(StoreRegistry.class){
                KVEnvHolder.init(NavConfig.getNamespace() + ".openkv");
            }
        }
    }

    public static AgentPreferences getExistingStore(String key){
        return getOrCreateStore(key, false, null);
    }

    public static AgentPreferences getOrCreateStore(String key, boolean allowCreateIfAbsent, Context context){
        initOpenKv();
        AgentPreferences p;
        synchronized(StoreRegistry.class) {
            if (stores == null){
                stores = new HashMap<>();
            }
            // getDefaultStore passes null, so a null key and "@G" name the same store.
            if (key == null){
                // default key
                key = "@G";
            }
            p = stores.get(key);
            if (p == null && allowCreateIfAbsent){
                context = context != null ? context : AppContext2.getContext();
                p = new AgentPreferences(context, key);
                stores.put(key, p);
            }
        }
        return p;
    }

    public static AgentPreferences getDefaultStore(){
        return getOrCreateStore(null, true, AppContext2.getContext());
    }
}
