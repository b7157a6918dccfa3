/*
 * Declares the storage contract for plugin records, their pages and their capabilities, with every
 * call scoped by a space string and most also by a plugin id. Plugin records are written in bulk
 * through insert and update, while pages and capabilities are replaced per plugin through the
 * refresh calls.
 */
package com.taobao.qianniu.qap.data.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;

import java.util.List;
import java.util.Set;

public interface QAPDataSource {

    int deletePlugin(@NonNull String space, @NonNull String pluginId);

    boolean deleteSpace(@NonNull String space);

    int insertPlugins(@NonNull String space, @NonNull List<QAPAppEntity> plugins);

    @Nullable
    QAPPageEntity queryAppPage(@NonNull String space, @NonNull String pluginId, @NonNull String pageValue);

    @Nullable
    QAPCapabilityEntity queryCapabilityPages(@NonNull String space, @NonNull String pluginId, @NonNull String capability);

    @Nullable
    QAPPageEntity queryDefaultAppPage(@NonNull String space, @NonNull String pluginId);

    @Nullable
    QAPAppEntity queryPlugin(@NonNull String space, @NonNull String pluginId);

    @Nullable
    QAPAppEntity queryPluginByAppKey(@NonNull String space, @NonNull String appKey);

    List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String space, @NonNull String pluginId);

    /**
     * A null id set is allowed; QAPRepository and QAPDebugDataSource both return a list rather
     * than null here.
     */
    @Nullable
    List<QAPAppEntity> queryPlugins(@NonNull String space, @Nullable Set<String> pluginIds);

    boolean refreshCapabilities(@NonNull String space, @NonNull String pluginId, @NonNull List<QAPCapabilityEntity> capabilities);

    boolean refreshPluginPages(@NonNull String space, @NonNull String pluginId, @NonNull List<QAPPageEntity> pages);

    int updatePlugins(@NonNull String space, @NonNull List<QAPAppEntity> plugins);
}
