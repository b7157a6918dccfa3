package com.taobao.android.pissarro.adaptive.network;

import lib.media.picker.core.adaptive.network.RemoteResult;

/**
 * describe: 接口回调监听
 */

public interface IRemoteListener {

    /**
     * 获取数据成功
     */
    void onSuccess(RemoteResult json);


    /**
     * 获取数据失败
     */
    void onError(RemoteResult error);
}
