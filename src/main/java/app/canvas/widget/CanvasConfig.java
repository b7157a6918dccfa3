/*
 * Reads canvas switches and lists from the TallaVex_Android group of the config proxy, fresh on
 * each call. NativeCanvasProxy passes getGroupConfigJson to the canvas instance and checks
 * isProfileEnabled before profiling. The blacklist and whitelist methods each look for a type
 * string in a JSON array stored under one key. Every method except isCompleteRenderObjectEnabled
 * catches read errors, logs them and falls back to a fixed answer.
 */
package app.canvas.widget;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.Map;

/**
 * Reads the TallaVex_Android switches from the config proxy on every call; nothing is cached here.
 */
public class CanvasConfig {

    /**
     * Orange里的配置是 true 的时候才完全启用 widget Canvas 的 RenderObject 渲染方式
     */
    public static boolean isCompleteRenderObjectEnabled() {
        // Passes "true" as the fallback, so a missing key counts as enabled. Boolean.parseBoolean
        // accepts only "true" in any case, so "TRUE" enables and "1" or "yes" disables.
        String value = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("TallaVex_Android", "enable_widget_canvas_render_object_completely", "true");
        return Boolean.parseBoolean(value);
    }

    public static String getGroupConfigJson() {
        // Starts as an empty string, which is what callers get when the group is null or reading
        // it throws. Otherwise the whole group becomes one JSON object, e.g.
        // {"enable_canvas_profile":"false"}.
        String config = "";
        try {
            Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("TallaVex_Android");
            if (configsByGroup == null) {
                return config;
            }
            config = JSON.toJSONString(configsByGroup);
        } catch (Throwable tr) {
            RVLogger.e("getInitConfig error", tr);
        }
        return config;
    }

    public static boolean isProfileEnabled() {
        // 是否开启画布性能监测，配置解析失败时默认开启
        boolean enable = true;
        try {
            String config = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroupAndName("TallaVex_Android", "enable_canvas_profile", "true");
            enable = Boolean.parseBoolean(config);
        } catch (Throwable e) {
            RVLogger.e("FCanvas", "error parse config: ", e);
        }
        return enable;
    }

    /**
     * Returns true only when the value under the blacklist key is a JSON array with an entry equal
     * to the type, e.g. ["a","b"] with type "b". An empty type, a missing value, a value that
     * fails to parse as an array, or no match all give false.
     */
    public static boolean isInRenderObjectBlacklist(String tallaVexType) {
        if (TextUtils.isEmpty(tallaVexType)) {
            return false;
        }
        String config = null;
        try {
            config = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroupAndName("TallaVex_Android", "enable_widget_canvas_render_object_blacklist", null);
            if (!TextUtils.isEmpty(config)) {
                RVLogger.d("FCanvas", "[orange] enable_widget_canvas_render_object_blacklist, value: " + config);
                JSONArray array = JSON.parseArray(config);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        if (tallaVexType.equals(array.getString(i))) {
                            RVLogger.d("FCanvas", "[orange] widget canvas render object blacklist hit: " + tallaVexType);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("FCanvas", "error parse canvas render object blacklist config: ", e);
        }
        return false;
    }

    /**
     * Same lookup as the blacklist, but against the whitelist key, e.g. ["x"] matches only "x".
     * Matching is exact and case-sensitive, and errors while reading or parsing end in false.
     */
    public static boolean isInRenderObjectWhitelist(String tallaVexType) {
        if (TextUtils.isEmpty(tallaVexType)) {
            return false;
        }
        String config = null;
        try {
            config = RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroupAndName("TallaVex_Android", "enable_widget_canvas_render_object_whitelist", null);
            if (!TextUtils.isEmpty(config)) {
                RVLogger.d("FCanvas", "[orange] enable_widget_canvas_render_object_whitelist, value: " + config);
                JSONArray array = JSON.parseArray(config);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        if (tallaVexType.equals(array.getString(i))) {
                            RVLogger.d("FCanvas", "[orange] widget canvas render object whitelist hit: " + tallaVexType);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("FCanvas", "error parse canvas render object whitelist config: ", e);
        }
        return false;
    }
}
