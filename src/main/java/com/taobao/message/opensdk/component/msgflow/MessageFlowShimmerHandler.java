/*
 * Controls a shimmer placeholder for the message list. It starts shimmering when attached to a
 * host, finishes once messages load and stops when the page pauses. Every call skips a null view.
 */
package com.taobao.message.opensdk.component.msgflow;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.widget.shimmer.IShimmerLoadingView;
import com.taobao.message.uicommon.listener.OnPageLifecycleEventListener;
import com.taobao.message.uicommon.type.PageLifecycle;

import java.util.List;

public class MessageFlowShimmerHandler extends FeaturePresenter implements OnPageLifecycleEventListener{

    private IShimmerLoadingView mShimmerLoadingView;
    public MessageFlowShimmerHandler(IShimmerLoadingView shimmerLoadingView) {
        mShimmerLoadingView = shimmerLoadingView;
    }

    @Override
    public void onCreate(Host host) {
        if (mShimmerLoadingView != null) {
            mShimmerLoadingView.shimmering();
        }
    }

    @Override
    public void onMessageLoad(int installSource, List<MessageDO> messageDOList) {
        if (mShimmerLoadingView != null) {
            mShimmerLoadingView.finishShimmering();
        }
    }

    @Override
    public void onLifecycleEvent(PageLifecycle lifecycle) {
        // Only PAGE_PAUSE is handled; other lifecycle events, resume included, leave the shimmer
        // as it is.
        if (PageLifecycle.PAGE_PAUSE.equals(lifecycle)) {
            if (mShimmerLoadingView != null) {
                mShimmerLoadingView.stopShimmering();
            }
        }
    }
}
