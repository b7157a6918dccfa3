/*
 * Maps component names to BaseRender instances and owns one SubRenderRegistry per instance.
 * ViewTypeCache looks up a node's render here by component name.
 */
package app.soltatra.render;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {

    public Map<String, BaseRender> renders = new HashMap<>();
    public SubRenderRegistry subRegistry = new SubRenderRegistry();
    public ComponentRegistry()
    {
    }

    public SubRenderRegistry getSubRegistry()
    {
        return subRegistry;
    }

    public BaseRender getRender(String name)
    {
        if ( TextUtils.isEmpty(name) ) {
            return null;
        }
        return renders.get(name);
    }

    public void registerRender(String name, BaseRender render)
    {
        // Null renders and empty names are ignored; a repeated name replaces the earlier render.
        if ( render == null || TextUtils.isEmpty(name) ) {
            return;
        }
        renders.put(name,render);
    }

}
