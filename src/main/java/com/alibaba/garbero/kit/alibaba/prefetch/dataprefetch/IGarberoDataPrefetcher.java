/*
 * Contract for one kind of data prefetcher. init takes the prefetch config, app node, app model
 * and an optional Bundle. The other methods expose the interception flag and the cache key, reuse
 * and validity rules, and doPrefetch runs the request and returns its result.
 */
package com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

public interface IGarberoDataPrefetcher {

    void init(JSONObject param, AppNode app, AppModel appModel, @Nullable Bundle parentPageId);

    boolean interceptPrefetch();

    /**
     * 缓存的唯一键
     */
    String getCacheKey();

    /**
     * 是否允许复用缓存
     */
    boolean isCacheReusable();

    /**
     * 缓存有效时间
     */
    long getCacheValidTime();


    /**
     * 执行预请求
     */
    GarberoDataPrefetchResult doPrefetch();

}
