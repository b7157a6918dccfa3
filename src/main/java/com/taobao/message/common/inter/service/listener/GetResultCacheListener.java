package com.taobao.message.common.inter.service.listener;

/**
 * @description service层get接口监听器
 */

public interface GetResultCacheListener<T,C> extends GetResultListener<T,C> {
    /**
     * This adds a cache callback on top of onSuccess and onError, with the same content and data
     * types.
     */
    void onCache(T content,C data);
}
