/*
 * Declares what a fan live-room view must handle on top of the pager fragment lifecycle it
 * extends. That covers the live detail or its error text, auth success, a detail refresh, like and
 * page-view counts, forwarding of add-cart and live messages, view setup, an animation for a user
 * id and text, and orientation changes.
 */
package com.zalnotra.live.fans.view;

import com.zalnotra.live.fans.fragment.IViewPagerFragmentLifecycle;
import com.taobao.taolive.sdk.model.common.LiveDetail;

import base.common.message.core.model.LiveMessage;

/**
 * This class defines the interface in the life of a fragment
 */

public interface FansLiveView extends IViewPagerFragmentLifecycle  {

    public void setLiveDetail(LiveDetail liveDetail);

    public void showLiveDetailError(String msg);



    public void handleAuthSuccess();

    /**
     * 刷新直播间详情
     */
    void freshLiveDetail();

    public void updateLikeNums(long likeNum);

    public void updatePageViewNums(long pageViewNum);


    void transforAddCartMsg();

    /**
     * handle msg to weex
     * */
    void transferMsgToWeex(LiveMessage msg);

    /**
     * 初始化View
     */
    void initViews();

    void showFunnyAnimation(String uid, String content);

    void onOrientationChanged(int orientation);
}
