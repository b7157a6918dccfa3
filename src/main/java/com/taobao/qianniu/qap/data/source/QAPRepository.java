/*
 * Presents one QAPDataSource that layers an in-memory debug source over a local source. Reads ask
 * the debug source first and fall back to the local one only when it yields null (or, for
 * capability lists, an empty list), so debug data shadows local data for the same space and
 * plugin. Writes are routed per plugin id by the d_2.i().c(space, pluginId) check: true sends them
 * to the debug source, false to the local one. Deletes go to both sources.
 */
package com.taobao.qianniu.qap.data.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.debug.QAPDebugDataSource;
import com.taobao.qianniu.qap.data.source.local.QAPLocalDataSource;

import d.w.r.a.g.d_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QAPRepository implements QAPDataSource {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * so both sources below are shared by every caller.
     */
    private static QAPRepository sInstance = new QAPRepository();

    private QAPDataSource mLocalDataSource = new QAPLocalDataSource(QAP.b());
    private QAPDataSource mDebugDataSource = new QAPDebugDataSource();

    private QAPRepository() {
    }

    public static QAPRepository getInstance() {
        return sInstance;
    }

    @Override
    public int deletePlugin(@NonNull String space, @NonNull String pluginId) {
        // Both sources are always asked, and the debug count wins only when positive;
        // QAPDebugDataSource.deletePlugin returns 0, so the local count is what comes back.
        int isDelete = mDebugDataSource.deletePlugin(space, pluginId);
        int result = mLocalDataSource.deletePlugin(space, pluginId);
        return isDelete > 0 ? isDelete : result;
    }

    @Override
    public boolean deleteSpace(@NonNull String space) {
        // The && short-circuits, so the local space is cleared only when the debug call returns
        // true, which QAPDebugDataSource does every time.
        return mDebugDataSource.deleteSpace(space) && mLocalDataSource.deleteSpace(space);
    }

    @Override
    public int insertPlugins(@NonNull String space, @NonNull List<QAPAppEntity> plugins) {
        List<QAPAppEntity> debugData = new ArrayList();
        List<QAPAppEntity> localData = new ArrayList();
        // Each plugin goes to exactly one list by the d_2.i().c check on its plugin id; a null
        // list leaves both empty, and both sources are still called with their empty lists.
        if (plugins != null)
            for (QAPAppEntity appEntity : plugins) {
                if (d_2.i().c(space, appEntity.getPluginId())) {
                    debugData.add(appEntity);
                } else {
                    localData.add(appEntity);
                }
            }
        int debugReuslt = mDebugDataSource.insertPlugins(space, debugData);
        int reuslt = mLocalDataSource.insertPlugins(space, localData);
        // The local count is added only when positive: debug 2 and local 3 gives 5, while debug 2
        // with local 0 or a negative local result gives 2.
        return reuslt > 0 ? debugReuslt + reuslt : debugReuslt;
    }

    @Nullable
    @Override
    public QAPPageEntity queryAppPage(@NonNull String space, @NonNull String pluginId, @NonNull String pageValue) {
        QAPPageEntity result = mDebugDataSource.queryAppPage(space, pluginId, pageValue);
        if (result != null)
            return result;
        return mLocalDataSource.queryAppPage(space, pluginId, pageValue);
    }

    @Nullable
    @Override
    public QAPCapabilityEntity queryCapabilityPages(@NonNull String space, @NonNull String pluginId, @NonNull String capability) {
        QAPCapabilityEntity result = mDebugDataSource.queryCapabilityPages(space, pluginId, capability);
        if (result != null)
            return result;
        return mLocalDataSource.queryCapabilityPages(space, pluginId, capability);
    }

    @Nullable
    @Override
    public QAPPageEntity queryDefaultAppPage(@NonNull String space, @NonNull String pluginId) {
        QAPPageEntity result = mDebugDataSource.queryDefaultAppPage(space, pluginId);
        if (result != null)
            return result;
        return mLocalDataSource.queryDefaultAppPage(space, pluginId);
    }

    @Nullable
    @Override
    public QAPAppEntity queryPlugin(@NonNull String space, @NonNull String pluginId) {
        QAPAppEntity result = mDebugDataSource.queryPlugin(space, pluginId);
        if (result != null)
            return result;
        return mLocalDataSource.queryPlugin(space, pluginId);
    }

    @Nullable
    @Override
    public QAPAppEntity queryPluginByAppKey(@NonNull String space, @NonNull String appKey) {
        QAPAppEntity result = mDebugDataSource.queryPluginByAppKey(space, appKey);
        if (result != null)
            return result;
        return mLocalDataSource.queryPluginByAppKey(space, appKey);
    }

    @Override
    public List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String space, @NonNull String pluginId) {
        List<QAPCapabilityEntity> result = mDebugDataSource.queryPluginCapabilities(space, pluginId);
        // Unlike the single-entity queries, an empty debug list also counts as a miss, so an empty
        // list refreshed into the debug source does not hide local capabilities.
        if (result != null && !result.isEmpty())
            return result;
        return mLocalDataSource.queryPluginCapabilities(space, pluginId);
    }

    @Nullable
    @Override
    public List<QAPAppEntity> queryPlugins(@NonNull String space, @Nullable Set<String> pluginIds) {
        Set<String> noDebugpluginIds = new HashSet();
        List<QAPAppEntity> results = new ArrayList();
        // Ids found in the debug source are collected directly and the rest go to the local source
        // in one batch; with null pluginIds the local source receives an empty set, not null.
        if (pluginIds != null)
            for (String pluginId : pluginIds) {
                QAPAppEntity pluginEntity = mDebugDataSource.queryPlugin(space, pluginId);
                if (pluginEntity != null) {
                    results.add(pluginEntity);
                } else {
                    noDebugpluginIds.add(pluginId);
                }
            }
        List<QAPAppEntity> temp = mLocalDataSource.queryPlugins(space, noDebugpluginIds);
        if (temp != null && temp.size() > 0) {
            results.addAll(temp);
        }
        // Debug hits come first, followed by local hits in the order the local source returns
        // them; the returned list is never null.
        return results;
    }

    @Override
    public boolean refreshCapabilities(@NonNull String space, @NonNull String pluginId, @NonNull List<QAPCapabilityEntity> capabilities) {
        // Pages use the same routing in refreshPluginPages, so pages and capabilities land in the
        // same source as the plugin record whenever the check answers the same way.
        if (d_2.i().c(space, pluginId)) {
            return mDebugDataSource.refreshCapabilities(space, pluginId, capabilities);
        }
        return mLocalDataSource.refreshCapabilities(space, pluginId, capabilities);
    }

    @Override
    public boolean refreshPluginPages(@NonNull String space, @NonNull String pluginId, @NonNull List<QAPPageEntity> pages) {
        if (d_2.i().c(space, pluginId)) {
            return mDebugDataSource.refreshPluginPages(space, pluginId, pages);
        }
        return mLocalDataSource.refreshPluginPages(space, pluginId, pages);
    }

    @Override
    public int updatePlugins(@NonNull String space, @NonNull List<QAPAppEntity> plugins) {
        List<QAPAppEntity> debugData = new ArrayList();
        List<QAPAppEntity> localData = new ArrayList();
        if (plugins != null)
            for (QAPAppEntity appEntity : plugins) {
                if (d_2.i().c(space, appEntity.getPluginId())) {
                    debugData.add(appEntity);
                } else {
                    localData.add(appEntity);
                }
            }
        int debugResult = mDebugDataSource.updatePlugins(space, debugData);
        int reuslt = mLocalDataSource.updatePlugins(space, localData);
        // Same counting rule as insertPlugins: debug count plus local count when the local count
        // is positive, otherwise the debug count alone.
        return reuslt > 0 ? debugResult + reuslt : debugResult;
    }
}
