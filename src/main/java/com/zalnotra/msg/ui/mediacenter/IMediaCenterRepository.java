/*
 * Looks up video info by media id, answering through IResultListener.
 */
package com.zalnotra.msg.ui.mediacenter;

import com.taobao.message.kit.network.IResultListener;

public interface IMediaCenterRepository {
    public void getVideoInfo(String mediaId, IResultListener resultListener);
}
