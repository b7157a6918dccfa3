/*
 * Collects the native API scope keys that an app and its dynamic plugins declare into one list.
 * getScopes reads the app's permission model first, then each plugin in the app info, then each
 * dynamic plugin. addPlugin turns a plugin's permission JSON into a permission model and passes it
 * to add, which copies the keys of that model's native API scope config. A linked set keeps the
 * order in which keys are first seen and drops repeats, so a scope declared by both the app and a
 * plugin appears once, at the app's position.
 */
package scope;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The scopes an app declares: the keys of the native API scope config of the app's permission,
 * of each of its plugins and of each dynamic plugin, each scope once, in that order.
 */
public class ScopeProvider {

    public static List<String> getScopes(AppModel appModel, DynamicPluginInfo pluginInfo) {
        Set<String> scopes = new LinkedHashSet<>();
        if (appModel != null) {
            add(scopes, appModel.getPermissionModel());
            if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                    addPlugin(scopes, pluginModel);
                }
            }
        }
        if (pluginInfo != null && pluginInfo.getPluginModels() != null) {
            for (PluginModel pluginModel : pluginInfo.getPluginModels()) {
                addPlugin(scopes, pluginModel);
            }
        }
        // Copying the set keeps its insertion order; when both arguments are null, or nothing
        // declares a scope, the result is an empty list rather than null.
        return new ArrayList<>(scopes);
    }

    private static void addPlugin(Set<String> scopes, PluginModel pluginModel) {
        if (pluginModel != null && pluginModel.getPermission() != null) {
            add(scopes, PermissionModel.generateFromJSON(pluginModel.getPermission()));
        }
    }

    private static void add(Set<String> scopes, PermissionModel permissionModel) {
        if (permissionModel == null) {
            return;
        }
        JSONObject config = permissionModel.getNativeApiScopeConfig();
        if (config != null) {
            scopes.addAll(config.keySet());
        }
    }
}
