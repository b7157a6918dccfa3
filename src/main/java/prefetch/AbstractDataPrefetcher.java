/*
 * Shared base of the data prefetchers. init stores the app node, model and launch bundle and reads
 * four string options from the config; subclasses override it but must call it first, since every
 * other method here reads these fields. interceptPrefetch vetoes a prefetch by a stored scope
 * grant or by the launch page, and getCacheValidTime and isCacheReusable turn the options into
 * cache policy. sendMtop builds and sends a blocking mtop request that subclasses use from
 * doPrefetch.
 */
package prefetch;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.IGarberoDataPrefetcher;

import app.info2.StorageKeys;
import miniapp.header.MiniAppHeaders;

/**
 * Common logic for DataPrefetch.
 */
public abstract class AbstractDataPrefetcher implements IGarberoDataPrefetcher {
    private static final String TAG = "TDataPrefetch.AbstractData";
    public AppNode appNode;
    public AppModel appModel;
    public Bundle bundle;
    public String scopeName;
    public String validTime;
    public String reusable;
    public String fetchPage;

    /**
     * Call mtop and return result
     */
    public SendMtopResponse sendMtop(AppModel appModel, Bundle bundle, String api, String v, JSONObject data) {
        try {
            SendMtopParams mtopParams = new SendMtopParams(appModel.getAppId(), bundle);
            // Auth is needed only when the app is not official and MiniAppHeaders grants API
            // permission; both checks use the stored appNode, not a parameter.
            mtopParams.needAuth = !ExtensionPoint.as(OfficialAppPoint.class).node(appNode).create().isOfficial(null) && MiniAppHeaders.hasApiPermission(appNode, appModel, null);
            mtopParams.ignoreAuth = MiniAppHeaders.isIgnoredPermissionCheck(appModel, null, api);
            mtopParams.api = api;
            mtopParams.v = v;
            if (data != null) {
                for (String key : data.keySet()) {
                    Object obj = data.get(key);
                    // Null values are skipped and others sent as their toString text, so nested
                    // JSON objects travel as JSON strings.
                    if (obj != null)
                        mtopParams.addData(key, obj.toString());
                }
            }
            mtopParams.setHeaders(MiniAppHeaders.buildHeaders(appNode, appModel, null));
            if (bundle != null) {
                String nbsn = bundle.getString("nbsn");
                String nbsource = bundle.getString("nbsource");
                // Only when both are missing do they default to the online scene; if just one is
                // present, the other is sent as null.
                if (TextUtils.isEmpty(nbsn) && TextUtils.isEmpty(nbsource)) {
                    nbsn = AppInfoScene.ONLINE.name();
                    nbsource = "online";
                }
                JSONObject envParams = new JSONObject();
                envParams.put("nbsn", nbsn);
                envParams.put("nbsource", nbsource);
                mtopParams.addHeader(MiniAppHeaders.envHeader, envParams.toJSONString());
            }
            mtopParams.addExtraDara("contextId", "prefetch_source");
            IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
            // Blocks the calling thread until the proxy returns.
            return mtopProxy.requestSync(appNode, mtopParams);
        } catch (Exception e) {
            // Any failure here is logged and returned as null, which the mtop subclasses report as
            // error -10000.
            RVLogger.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Return cache valid time
     */
    @Override
    public long getCacheValidTime() {
        // The default 86400 (24*60*60) is kept when validTime is null or unparsable; for example,
        // "abc" logs an error and returns 86400.
        long res = 24 * 60 * 60;
        try {
            if (this.validTime != null) {
                res = Long.parseLong(this.validTime);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return res;
    }

    /**
     * Init prefetcher with properties.
     */
    @CallSuper
    @Override
    public void init(JSONObject configs, AppNode appNode, AppModel appModel, @Nullable Bundle bundle) {
        this.appNode = appNode;
        this.appModel = appModel;
        this.bundle = bundle;
        // With no config every option stays null: interceptPrefetch lets the prefetch run and
        // isCacheReusable returns false.
        if (configs == null) return;
        scopeName = configs.getString("scopeName");
        validTime = configs.getString("validTime");
        reusable = configs.getString("reusable");
        fetchPage = configs.getString("fetchPage");
    }

    /**
     * Intercept checker before prefetcher executed.
     */
    @Override
    public boolean interceptPrefetch() {
        // A scope name takes precedence; fetchPage is checked only when no scope name is set.
        if (!TextUtils.isEmpty(scopeName)) {
            KVStorageProxy kvProxy = RVProxy.get(KVStorageProxy.class);
            String spaceId = StorageKeys.getStorageGroup(appModel);
            String key = StorageKeys.getScopeStorageKey(appNode, scopeName + "scope");
            String scopeAuth = kvProxy.getString(spaceId, key);
            // Only the exact stored string "true" lets the prefetch run; a missing entry blocks
            // it.
            if (scopeAuth != null && TextUtils.equals(scopeAuth, "true")) {
                return false;
            } else {
                RVLogger.d(TAG, "interceptPrefetch with " + scopeName + " auth failed");
                return true;
            }
        } else if (!TextUtils.isEmpty(fetchPage)) {
            String startPage = null;
            if (bundle != null) {
                startPage = bundle.getString("page");
            }
            try {
                if (!TextUtils.isEmpty(startPage)) {
                    Uri startPageUri = Uri.parse(startPage);
                    // Only the path is compared, so the query is ignored: start page
                    // "pages/index/index?x=1" has path "pages/index/index" and matches that
                    // fetchPage.
                    if (!TextUtils.equals(startPageUri.getPath(), fetchPage)) {
                        RVLogger.d(TAG, "interceptPrefetch with different pages: fetchPage=" + fetchPage + " startPage=" + startPage);
                        return true;
                    }
                    return false;
                } else {
                    // A missing start page falls through to the final return and blocks the
                    // prefetch, as does a parse exception.
                    RVLogger.d(TAG, "interceptPrefetch with different pages: fetchPage=" + fetchPage + " startPage=" + startPage);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e.getMessage(), e);
            }
            RVLogger.d(TAG, "interceptPrefetch with exception");
            return true;
        }
        // With neither option set there is nothing to check, so the prefetch proceeds.
        return false;
    }

    /**
     * Return result cache reusable
     */
    @Override
    public boolean isCacheReusable() {
        // Exactly "true" is reusable; null or any other text is not.
        return TextUtils.equals(reusable, "true");
    }
}
