/*
 * Keeps a thread-safe map from engine type to engine class, and resolves resource paths into
 * absolute URLs. Registration and lookup share the static map, so registering the same type again
 * replaces the earlier class. A lookup for a null type returns null without touching the map,
 * which does not accept null keys.
 */
package app.render3;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kernel.EngineType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GarberoEngineUtils {
    public static Map<EngineType, Class<? extends BaseEngineImpl>> engineClasses = new ConcurrentHashMap();

    public static void registerEngineClass(EngineType engineType, Class<? extends BaseEngineImpl> cls) {
        engineClasses.put(engineType, cls);
    }

    public static Class<? extends BaseEngineImpl> getEngineClass(EngineType engineType) {
        return engineType == null ? null : engineClasses.get(engineType);
    }

    // Paths without a scheme are resolved against the app's vhost
    public static String toResourceUrl(App app, String path) {
        boolean hasScheme = false;
        // Null or empty paths are returned as they are, with no host added.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            if (!TextUtils.isEmpty(Uri.parse(path).getScheme())) {
                hasScheme = true;
            }
        } catch (Exception e) {
            RVLogger.e("GarberoKernel", "pathToResourceUrl parse path error. path:" + path, e);
            if (path.startsWith("http://") || path.startsWith("https://") || path.contains("://")) {
                hasScheme = true;
            }
        }
        if (hasScheme) {
            return path;
        }
        String host = null;
        if (app != null) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                AppInfoModel appInfoModel = appModel.getAppInfoModel();
                if (appInfoModel != null) {
                    host = appInfoModel.getVhost();
                }
            }
        }
        if (TextUtils.isEmpty(host)) {
            host = "https://hybrid.miniapp.taobao.com";
        }
        if (!path.startsWith("/")) {
            host = host + "/";
        }
        return host + path;
    }
}
