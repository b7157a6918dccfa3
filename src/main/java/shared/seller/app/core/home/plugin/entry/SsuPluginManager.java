package shared.seller.app.core.home.plugin.entry;

import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's plugins by name, as the home page last rendered them, for the screens that open
 * one of them (its title, description and links).
 */
public class SsuPluginManager {

    private static final SsuPluginManager INSTANCE = new SsuPluginManager();

    private final Map<String, SsuPluginEntity> entities = new HashMap<>();

    public static SsuPluginManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the kept plugins with these; a null list clears them. */
    public synchronized void setEntities(List<SsuPluginEntity> plugins) {
        entities.clear();
        if (plugins == null) {
            return;
        }
        for (SsuPluginEntity plugin : plugins) {
            if (plugin != null && plugin.name != null) {
                entities.put(plugin.name, plugin);
            }
        }
    }

    /** The plugin of that name from the last rendered list, or null. */
    public synchronized SsuPluginEntity getEntity(String name) {
        return entities.get(name);
    }
}
