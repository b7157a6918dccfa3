/*
 * Maps names to ComponentRender instances, which ComponentDispatchRender looks up by a template
 * item's field a. Empty names return or register nothing, null renders are ignored, and a repeated
 * name replaces the earlier entry.
 */
package app.soltatra.render;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SubRenderRegistry {
    public Map<String, ComponentRender> renders = new HashMap<>();

    public SubRenderRegistry()
    {
    }

    public ComponentRender getRender(String name)
    {
        if ( TextUtils.isEmpty(name) ) {
            return null;
        }
        return renders.get(name);
    }

    public void registerRender(String name, ComponentRender render)
    {
        if ( render == null || TextUtils.isEmpty(name) ) {
            return;
        }
        renders.put(name,render);
    }

}
