/*
 * Keeps static, process-wide registries of JS bridge modules: factories by name for internal and
 * exported use, plus metadata parsed from asset config files. registerModule always fills the
 * internal map. When exported is set, it also fills the exported map and notifies the optional
 * registerCallback. loadModuleConfigs runs at most once, guarded by the loaded flag. It scans the
 * asset root for files ending in windmillapi.json, registers each listed module as internal only,
 * records its methods in apiModules and moduleMethods, and feeds DSL mappings into DslRegistry.
 */
package com.taobao.windmill.rt.module;

import android.content.Context;
import android.content.res.AssetManager;

import app.sdk.core.AssetUtils;
import app.sdk.core.runtime.bridge.module.ExportedBridgeFactory;
import app.sdk.core.runtime.bridge.module.InternalBridgeFactory;
import app.sdk.core.runtime.dsl.DslRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.service.IWMLLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * API管理器
 * </p>
 */

public class WMLModuleManager {

    /**
     * Both maps are keyed by module name; registering a name again replaces the earlier factory.
     */
    public static final Map<String, JSBridgeFactory<? extends JSBridge>> exportedModules = new HashMap<>();
    public static final Map<String, JSBridgeFactory<? extends JSBridge>> internalModules = new HashMap<>();
    public static List<ModuleInfo> apiModules = new ArrayList<>();
    public static List<ApiMapping> dslMappings = new ArrayList<>();
    public static JSONObject moduleMethods = new JSONObject();
    public static boolean loaded = false;
    public static boolean initialized = false;
    public static ModuleRegisterCallback registerCallback = null;

    public static <T extends JSBridge> void registerModule(String name, Class<T> cls, boolean exported) {
        internalModules.put(name, new InternalBridgeFactory<T>(cls));
        // The callback fires only for exported modules, and only if it was set before the
        // registration.
        if (exported) {
            exportedModules.put(name, new ExportedBridgeFactory<T>(cls));
            if (registerCallback != null) {
                registerCallback.afterModuleRegistered(name, cls, exported);
            }
        }
    }

    public static boolean isModuleRegistered(String name) {
        return internalModules.containsKey(name) || exportedModules.containsKey(name);
    }

    public static Iterable<String> getInternalModuleNames() {
        return internalModules.keySet();
    }

    public static Iterable<String> getExportedModuleNames() {
        return exportedModules.keySet();
    }

    public static JSBridgeFactory<? extends JSBridge> getModuleFactory(String name) {
        // The internal factory wins when both maps hold the name; an unknown name yields null.
        if (internalModules.containsKey(name)) {
            return internalModules.get(name);
        }
        if (exportedModules.containsKey(name)) {
            return exportedModules.get(name);
        }
        return null;

    }

    public static void loadModuleConfigs(Context context) {
        if (loaded) {
            return;
        }
        // 标记位，保证只加载一次
        loaded = true;
        AssetManager manager = context.getAssets();
        try {
            //查找assets目录下apimeta 文件
            String tempPath = "";
            // An empty path lists only the top-level entries of the assets directory; subfolders
            // are not searched.
            String[] files = manager.list(tempPath);
            for (String assetName : files) {
                // The regex needs at least one character before "windmillapi.json" and is
                // case-sensitive. "pay_windmillapi.json" matches, but a file named exactly
                // "windmillapi.json" does not.
                if (assetName.matches(".+windmillapi\\.json")) {
                    JSONObject jsonObject = JSON.parseObject(AssetUtils.readAsset(context, assetName));
                    JSONArray apiRegisterList = jsonObject.getJSONArray("registerApi");
                    JSONObject dslRegister = jsonObject.getJSONObject("registerDsl");
                    if (apiRegisterList != null) {
                        // 解析整理这个插件中注册的API
                        for (int i = 0; i < apiRegisterList.size(); i++) {
                            ModuleInfo moduleRegister = new ModuleInfo();
                            JSONObject registerItem = apiRegisterList.getJSONObject(i);
                            moduleRegister.moduleName = registerItem.getString("moduleName");
                            moduleRegister.moduleClass = registerItem.getString("moduleClass");
                            // The class name is moduleClassPackage + "." + moduleClass. A class
                            // that cannot be found throws into the catch below and ends the whole
                            // scan.
                            Class moduleCls = Class.forName(
                                registerItem.getString("moduleClassPackage") + "." + moduleRegister.moduleClass);
                            // Modules loaded from config are registered as internal only, so
                            // registerCallback is not called for them.
                            registerModule(moduleRegister.moduleName, moduleCls, false);
                            JSONObject methods = registerItem.getJSONObject("methods");
                            // "methods" must be present and each value must be a JSON object;
                            // otherwise the exception ends the scan through the catch. Names are
                            // added in map iteration order.
                            for (Map.Entry<String, Object> method : methods.entrySet()) {
                                moduleRegister.methodNames.add(method.getKey());
                                moduleRegister.methodConfigs.put(method.getKey(), (JSONObject)method.getValue());
                            }
                            apiModules.add(moduleRegister);
                            // A later entry with the same module name overwrites this
                            // moduleMethods entry, while apiModules keeps both.
                            moduleMethods.put(moduleRegister.moduleName, new JSONArray(moduleRegister.methodNames));
                        }
                    }
                    if (dslRegister != null) {
                        ApiMapping apiMapping = new ApiMapping();
                        apiMapping.scope = dslRegister.getString("scope");
                        JSONArray mapping = dslRegister.getJSONArray("map");
                        // When registerDsl is present, its "map" array is required. Each item
                        // pairs a moduleMethod with an apiName under the block's scope, recorded
                        // both locally and in DslRegistry.
                        for (int i = 0; i < mapping.size(); i++) {
                            String f = mapping.getJSONObject(i).getString("moduleMethod");
                            String t = mapping.getJSONObject(i).getString("apiName");
                            apiMapping.apiNames.put(f, t);
                            DslRegistry.register(f, apiMapping.scope, t);
                        }
                        dslMappings.add(apiMapping);
                    }
                }
            }
        } catch (Exception ex) {
            // Only the exception message is logged, and nothing is logged when no log service is
            // available.
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.loge("windmill", ex.getMessage());
            }
        }
    }

    public static void setModuleRegisterCallback(ModuleRegisterCallback callback) {
        registerCallback = callback;
    }

    /**
     * One instance per registerDsl block, mapping module method names to API names within scope.
     */
    public static class ApiMapping {

        public String scope;
        public Map<String, String> apiNames = new HashMap<>();
    }

    /**
     * One instance per registerApi entry, holding its method names and per-method JSON configs.
     */
    public static class ModuleInfo {

        public String moduleName;
        public String moduleClass;
        /**
         * Typed as List<Object> to match the JSONArray constructor it is handed to in
         * loadModuleConfigs.
         */
        public List<Object> methodNames = new ArrayList<>();
        public Map<String, JSONObject> methodConfigs = new HashMap<>();
    }

    public interface ModuleRegisterCallback {

        <T extends JSBridge> void afterModuleRegistered(String name, Class<T> cls, boolean exported);
    }
}
