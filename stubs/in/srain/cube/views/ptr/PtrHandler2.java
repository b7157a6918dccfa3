package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's (load-more fork) handler that also loads more.
 */
public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
