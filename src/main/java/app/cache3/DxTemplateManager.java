/*
 * Keeps an in-memory cache of template descriptors per module, parsed from JSON config strings
 * held under the "dx_template_info" config name. On init the cache is filled from a private
 * SharedPreferences file, and a listener is registered. On any update of that config, the listener
 * re-reads every preloaded module from OrangeConfig, writes the raw strings back to preferences
 * and reparses them. getTemplate also fetches and reparses the module's current config on every
 * lookup before it reads the cache. The static appContext must be set by init before any
 * preference access.
 */
package app.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.config.DXTemplateInfo;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DxTemplateManager {

    /**
     * These modules are read from preferences at init and refreshed on every config update. Other
     * modules enter the cache only through getTemplate lookups.
     */
    public static final List<String> PRELOAD_MODULES = new ArrayList<>();
    public static Context appContext;

    static {
        PRELOAD_MODULES.add("im");
        PRELOAD_MODULES.add("notice");
        PRELOAD_MODULES.add("feed");
    }

    /**
     * Holder class, so the singleton is created the first time getInstance is called.
     */
    public static final class InstanceHolder {

        public static final DxTemplateManager INSTANCE = new DxTemplateManager();

        public static DxTemplateManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Maps a module name to a map of template name to descriptor. A module maps to null when its
     * last content parsed to null or to an empty object. All access is under this instance's
     * monitor.
     */
    public final Map<String, Map<String, DXTemplateInfo>> templateCache = new HashMap<>();

    public static DxTemplateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        loadFromPreferences();
        OrangeConfig.getInstance().registerListener(new String[] { "dx_template_info" }, new TemplateConfigListener(), true);
    }

    public static void refreshAll() {
        syncFromOrange();
    }

    public static SharedPreferences getPreferences() {
        return appContext.getSharedPreferences("dx_template_info", Context.MODE_PRIVATE);
    }

    public static void syncFromOrange() {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String module : PRELOAD_MODULES) {
            String config = getZalvoVex(module);
            // The raw string is persisted even when empty, so the next init reparses exactly what
            // the config held.
            editor.putString(module, config);
            getInstance().updateTemplateMap(module, config);
        }
        editor.apply();
    }

    @Nullable
    public DXTemplateInfo getTemplate(String module, String templateName) {
        String content = getZalvoVex(module);
        // Empty content skips reparsing. A module with no current config therefore keeps whatever
        // was cached before, for example the values loaded from preferences at init.
        if (!TextUtils.isEmpty(content)) {
            getInstance().updateTemplateMap(module, content);
        }
        synchronized (this) {
            Map<String, DXTemplateInfo> templateMap = templateCache.get(module);
            if (templateMap != null) {
                return templateMap.get(templateName);
            }
        }
        return null;
    }

    public final void loadFromPreferences() {
        SharedPreferences preferences = getPreferences();
        for (String module : PRELOAD_MODULES) {
            String content = preferences.getString(module, null);
            updateTemplateMap(module, content);
        }
    }

    public static String getZalvoVex(String module) {
        return OrangeConfig.getInstance().getConfig("dx_template_info", module, "");
    }

    /**
     * Merges rather than replaces. Each template key in the content removes the old entry and
     * re-adds it only when its value is an object that converts to DXTemplateInfo. Keys absent
     * from the content stay cached. Null or empty content sets the module's entry to null.
     */
    public final synchronized void updateTemplateMap(String module, String content) {
        JSONObject jsonMapObject = JSON.parseObject(content);
        if (jsonMapObject == null || jsonMapObject.size() == 0) {
            templateCache.put(module, null);
            return;
        }
        Map<String, DXTemplateInfo> templateMap = templateCache.get(module);
        if (templateMap == null) {
            templateMap = new HashMap<>();
            templateCache.put(module, templateMap);
        }
        for (String templateName : jsonMapObject.keySet()) {
            JSONObject jsonObject = jsonMapObject.getJSONObject(templateName);
            templateMap.remove(templateName);
            if (jsonObject != null) {
                DXTemplateInfo info = jsonObject.toJavaObject(DXTemplateInfo.class);
                if (info != null) {
                    templateMap.put(templateName, info);
                }
            }
        }
    }

    public static class TemplateConfigListener implements OConfigListener {

        @Override
        public void onConfigUpdate(String configName, Map<String, String> stringStringMap) {
            try {
                if ("dx_template_info".equals(configName)) {
                    refreshAll();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
