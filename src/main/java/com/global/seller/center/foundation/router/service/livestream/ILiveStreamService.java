/*
 * ARouter provider contract for live streaming: onCreate takes a context and container and returns
 * an int id, which every other call takes to pick the instance.
 */
package com.global.seller.center.foundation.router.service.livestream;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * description :直播服务
 */
public interface ILiveStreamService extends IProvider {
    /**
     * @return id
     */
    int onCreate(Context context, ViewGroup container);
    void onResume(int id);
    void onPause(int id);
    void onDestory(int id);
    void close(int id, boolean removeView);
    void fectchAndshow(int id);
    String  getLivestreamInfo(int id);

}
