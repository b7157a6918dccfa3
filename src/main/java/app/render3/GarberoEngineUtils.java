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
    /**
     * Holds one engine class per type, and a later registration replaces the earlier one.
     */
    public static Map<EngineType, Class<? extends BaseEngineImpl>> engineClasses = new ConcurrentHashMap();

    public static void registerEngineClass(EngineType engineType, Class<? extends BaseEngineImpl> cls) {
        engineClasses.put(engineType, cls);
    }

    public static Class<? extends BaseEngineImpl> getEngineClass(EngineType engineType) {
        // A null type returns null instead of reaching the map, which would throw.
        return engineType == null ? null : (Class) engineClasses.get(engineType);
    }

    // Paths without a scheme are resolved against the app's vhost
    public static String toResourceUrl(App app, String str) {
        boolean z = false;
        // Null and empty paths are returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            if (!TextUtils.isEmpty(Uri.parse(str).getScheme())) {
                z = true;
            }
        } catch (Exception e) {
            RVLogger.e("GarberoKernel", "pathToResourceUrl parse path error. path:" + str, e);
            // Fallback when parsing fails: any "://" counts as absolute, which already covers both
            // prefixes.
            if (str.startsWith("http://") || str.startsWith("https://") || str.contains("://")) {
                z = true;
            }
        }
        if (z) {
            return str;
        }
        String str2 = null;
        if (app != null) {
            AppModel appModel = (AppModel) app.getData(AppModel.class);
            if (appModel != null) {
                AppInfoModel appInfoModel = appModel.getAppInfoModel();
                if (appInfoModel != null) {
                    str2 = appInfoModel.getVhost();
                }
            }
        }
        // Falls back to the default host when the app, its model or its vhost is missing.
        if (TextUtils.isEmpty(str2)) {
            str2 = "https://hybrid.miniapp.taobao.com";
        }
        // Adds exactly one slash between host and path. With vhost V, "a.html" gives "V/a.html"
        // and "/a.html" also gives "V/a.html".
        if (!str.startsWith("/")) {
            str2 = str2 + "/";
        }
        return str2 + str;
    }
}
