/*
 * Answers whether a URL resolves to a file in a mini-app's loaded resource packages, and returns
 * that file's bytes. Both lookups go through ResourceContextManager, keyed by the app id carried
 * in the ApiContext. The existence check first rejects paths named in a configurable blacklist and
 * only searches the main package. The byte read can search sub packages first, but only for apps
 * named in a config whitelist.
 */
package app.resource;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public final class VelreRiaPackageUtils {
    /**
     * Returns true only for a non-empty, non-blacklisted url that the main package resolves; a
     * missing context, resource context, package or resource each yields false.
     */
    public static boolean isResourceExists(ApiContext apiContext, String url) {
        if (!TextUtils.isEmpty(url) && !isInTarBlacklist(url)) {
            if (apiContext == null) {
                return false;
            }
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(apiContext.getAppId());
            if (resourceContext == null) {
                return false;
            }
            ResourcePackage mainPackage = resourceContext.getMainPackage();
            if (mainPackage == null) {
                return false;
            }
            // The query enables host auto-completion, the same as both queries in
            // getResourceBytes, so the two methods build the url query the same way.
            Resource resource = mainPackage.get(ResourceQuery.asUrl(url).setNeedAutoCompleteHost());
            if (resource != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns null when any lookup fails; unlike isResourceExists, this does not consult the
     * blacklist.
     */
    public static byte[] getResourceBytes(ApiContext apiContext, String url) {
        if (apiContext == null) {
            return null;
        }
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(apiContext.getAppId());
        if (resourceContext == null) {
            return null;
        }
        JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_fs_readSubPackage_whiteList");
        boolean readsSubPackages = false;
        // For example, a whitelist of ["all"] enables sub-package reads for every app, while
        // ["abc"] enables them only for app id "abc".
        if (configJSONArray != null && (configJSONArray.contains(apiContext.getAppId()) || configJSONArray.contains("all"))) {
            readsSubPackages = true;
        }
        // Whitelisted apps may also read from sub packages before falling back to the main package
        if (readsSubPackages) {
            Map<String, ResourcePackage> packages = resourceContext.getPackages();
            if (packages != null) {
                // The first package, in the map's key iteration order, that resolves the url
                // supplies the bytes.
                for (String packageKey : packages.keySet()) {
                    ResourcePackage resourcePackage = packages.get(packageKey);
                    if (resourcePackage != null) {
                        Resource resource = resourcePackage.get(ResourceQuery.asUrl(url).setNeedAutoCompleteHost());
                        if (resource != null) {
                            return resource.getBytes();
                        }
                    }
                }
            }
        }
        // Non-whitelisted apps, and whitelisted apps whose sub packages all miss, end up here.
        ResourcePackage mainPackage = resourceContext.getMainPackage();
        if (mainPackage == null) {
            return null;
        }
        Resource resource2 = mainPackage.get(ResourceQuery.asUrl(url).setNeedAutoCompleteHost());
        if (resource2 == null) {
            return null;
        }
        return resource2.getBytes();
    }

    public static boolean isInTarBlacklist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // This default list is used when the config service is absent, the config is empty, or
        // parsing throws.
        JSONArray jSONArray = new JSONArray();
        jSONArray.add("api_permission");
        try {
            RVConfigService rVConfigService = RVProxy.get(RVConfigService.class);
            if (rVConfigService != null) {
                String configWithProcessCache = rVConfigService.getConfigWithProcessCache("ta_fs_tar_bl", null);
                if (!TextUtils.isEmpty(configWithProcessCache)) {
                    jSONArray = JSON.parseArray(configWithProcessCache);
                }
            }
        } catch (Exception e) {
            // A failed parse is only logged, so the default list stays in effect.
            RVLogger.e("VelreRiaPkgUtils", e);
        }
        // A leading slash is dropped first, so "/api_permission" matches the default entry; a "*"
        // entry blacklists every non-empty path.
        if (jSONArray.contains("*") || jSONArray.contains(path.startsWith("/") ? path.substring(1) : path)) {
            return true;
        }
        return false;
    }
}
