/*
 * Coordinates vertical scrolling between an outer RecyclerView (setRoot) and an inner RecyclerView
 * nested inside it (setCurrentChild), acting as their nested-scrolling parent. When the inner
 * list's top sits exactly at the height given to setTopHeight, drags on the outer list are
 * redirected so the inner list scrolls first; otherwise the outer list scrolls normally. Scrolling
 * and layout trigger exposure reporting through the expose manager, scroll-state callbacks and
 * toggling of an attached SwipeRefreshLayout. Inner lists are also kept per tab index so refresh
 * and load-more completions reach the right list; setRoot must run before setCurrentChild.
 */
package com.global.seller.center.dx.container.widget;

import layout.LayoutHelperNode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.feature.view.TImageView;

import java.util.List;

import app.container.SoltaTraEngine;
import app.container.ExposeManager;

public class RootContainer extends FrameLayout implements IDXContainerWrapper, NestedScrollingParent2 {


    private RecyclerView mRootList;
    private RecyclerView mChildList;
    private OnScrollListener mOnScrollListener;
    /**
     * Axes of the nested scroll in progress; reset to 0 when it stops.
     */
    private int mAxes;
    /**
     * Offset, in outer-list coordinates, at which the inner list counts as docked; compared for
     * exact equality in onParentScrolling.
     */
    private int mListHeadY;
    /**
     * Set from outside; while true, onLayout skips exposure reporting.
     */
    public boolean isDraggingToRefresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Captured once in setmSwipeRefreshLayout; gates setSwipeRefreshLayoutEnable.
     */
    private boolean enablePullTo;
    private boolean enableLoadMore;
    private SoltaTraEngine mSoltaTraEngine;
    /**
     * Inner lists keyed by the engine's current child index, filled in setCurrentChild and read by
     * onRefresh and completeLoadMore.
     */
    private SparseArrayCompat<DXCRecyclerView> mChildDXCRecyclerView;

    private final boolean needImageSmoothStrategy;

    private ExposeManager exposeManager;

    @Override
    public void setSoltaTraExposeManager(ExposeManager manager) {
        this.exposeManager = manager;
    }

    public RootContainer(@NonNull Context context) {
        super(context);
        needImageSmoothStrategy = false;

        mListHeadY = 0;
        isDraggingToRefresh = false;
        enablePullTo = false;
        enableLoadMore = true;
        mSoltaTraEngine = null;
        mChildDXCRecyclerView = new SparseArrayCompat<>(8);
    }

    /**
     * With an engine, setCurrentChild also records each inner list under the engine's current
     * child index.
     */
    public RootContainer(@NonNull Context context, SoltaTraEngine soltaTraEngine) {
        super(context);
        needImageSmoothStrategy = false;

        mListHeadY = 0;
        isDraggingToRefresh = false;
        enablePullTo = false;
        enableLoadMore = true;
        mSoltaTraEngine = soltaTraEngine;
        mChildDXCRecyclerView = new SparseArrayCompat<>(8);
    }


    /**
     * Only a purely vertical scroll is accepted; axes with the horizontal bit also set fail the
     * equality test.
     */
    @Override
    public boolean onStartNestedScroll(@Nullable View child, @NonNull View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mAxes = axes;
    }

    /**
     * Walks up from child to the ancestor whose parent is parent and returns that ancestor's top.
     * Example: an inner list inside a cell laid out at top 300 in the outer list gives 300.
     * Integer.MAX_VALUE for a null child serves as a not-found value.
     */
    private int getViewTop(View parent, View child) {
        if (child == null) {
            return Integer.MAX_VALUE;
        }
        if (child.getParent() == parent) {
            return child.getTop();
        } else {
            return getViewTop(parent, (View) child.getParent());
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (mChildList == null) {
            return;
        }
        int childListTop = getViewTop(mRootList, mChildList);
        if (childListTop == Integer.MAX_VALUE) {
            return;
        }
        // Scrolls started by the inner list itself are left to it; only drags on the outer list
        // are redirected.
        if (target == mRootList) {
            onParentScrolling(childListTop, dy, consumed);
        }
    }


    /**
     * Picks the first layout helper with items, or the last helper if none has any, and treats its
     * top margin plus top padding as the resting offset of the first item. Example: margin 10 and
     * padding 6 give 16, so a position-0 view at top 12 returns true. Each helper must be a
     * LayoutHelperNode or the cast throws.
     */
    private boolean isFirstViewReachTop() {
        if (mChildList != null && mChildList.getLayoutManager() instanceof DXContainerBaseLayoutManager) {
            VirtualLayoutManager layoutManager = (DXContainerBaseLayoutManager) mChildList.getLayoutManager();
            if (layoutManager != null && layoutManager.S() != null && !layoutManager.S().isEmpty()) {
                LayoutHelperNode childNativeNode = null;
                List<com.taobao.android.dxcontainer.vlayout.b_2> helpers = layoutManager.S();

                for (int i = 0; i < helpers.size(); i++) {
                    childNativeNode = (LayoutHelperNode) helpers.get(i);
                    if (childNativeNode.getItemCount() > 0) {
                        break;
                    }
                }
                int headList = 0;
                if (childNativeNode != null) {
                    headList = childNativeNode.getMarginTop() + childNativeNode.getPaddingTop();
                    View childView = layoutManager.findViewByPosition(0);
                    if (childView != null && childView.getTop() < headList) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Redirects only while the inner list is docked at mListHeadY. Writing dy into consumed[1]
     * keeps the outer list from also moving by that amount; where nothing is consumed the outer
     * list moves itself, and stopping the non-touch nested scroll ends any fling.
     */
    private void onParentScrolling(int recyHeadY, int dy, int[] consumed) {
        if (recyHeadY == mListHeadY) {

            //上拉
            if (dy > 0) {
                // Upward: the inner list takes the distance while it can, then the outer list, so
                // the outer one only advances once the inner list reaches its end.
                if (mChildList != null) {
                    if (mChildList.canScrollVertically(dy)) {
                        scrollBy(mChildList, dy);
                        consumed[1] = dy;
                    } else if (mRootList.canScrollVertically(dy)) {
                        scrollBy(mRootList, dy);
                        consumed[1] = dy;
                    } else {
                        ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                    }
                    return;
                }
            }

            if (dy < 0) {
                //下拉
                if (mChildList != null) {
                    // Downward: the inner list keeps the distance while it can still scroll back
                    // or its first item is above its resting offset, so the outer list does not
                    // pull down before the inner list is back at its start.
                    if (mChildList.canScrollVertically(dy) || isFirstViewReachTop()) {
                        consumed[1] = dy;
                        scrollBy(mChildList, dy);
                    } else {
                        ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                    }
                } else {
                    ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                }

            } else {
                // A dy of 0 just ends any fling.
                ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
            }
        } else {
            // Not docked: the outer list scrolls on its own and only exposure is refreshed.
            handlerExposure();
        }

    }

    public RecyclerView getOutView() {
        return mRootList;
    }

    public RecyclerView getInnerView() {
        return mChildList;
    }

    /**
     * Each redirected step reports a settling state, pauses images and refreshes exposure.
     */
    private void scrollBy(ViewGroup scrollView, int dy) {
        scrollView.scrollBy(0, dy);
        handlerScrolling();
        handlerExposure();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A target that consumed nothing but still had distance left has hit its edge, so its
        // fling is stopped.
        if (dyConsumed == 0 && dyUnconsumed != 0) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Any throwable from the base handling is printed and the fling is reported as not
        // consumed.
        try {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        try {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }


    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mAxes = 0;
        // ViewCompat.TYPE_TOUCH is 0 and TYPE_NON_TOUCH is 1, so the end of both a drag and a
        // fling reports the idle state; other types only reset mAxes.
        if (type == ViewCompat.TYPE_TOUCH) {
            handlerScrolled();
        }
        if (1 == type) {
            handlerScrolled();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mAxes;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!isDraggingToRefresh) {
            handlerExposure();
        }
    }

    private void handlerExposure() {
        if (null != exposeManager) {
            // Reports both lists; the inner one is whatever setCurrentChild last set.
            exposeManager.exposeVisible(getOutView());
            exposeManager.exposeVisible(getInnerView());
        }
    }

    private void handlerScrolled() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, RecyclerView.SCROLL_STATE_IDLE);
        }
        resumeImages();
    }

    private void handlerScrolling() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, RecyclerView.SCROLL_STATE_SETTLING);
        }
        pauseImages();
    }

    public void resumeImages() {
    }

    public void pauseImages() {
    }

    private void pause(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                pause(viewGroup.getChildAt(i));
            }
        } else if (v instanceof TImageView) {
            ImageLoadFeature feature = getImageLoadFeature((TImageView) v);
            if (null != feature) {
                feature.pause();
            }
        }
    }

    private void resume(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                resume(viewGroup.getChildAt(i));
            }
        } else if (v instanceof TImageView) {
            ImageLoadFeature feature = getImageLoadFeature((TImageView) v);
            if (null != feature) {
                feature.resume();
            }
        }
    }

    private ImageLoadFeature getImageLoadFeature(TImageView imageView) {
        return (ImageLoadFeature) imageView.findFeature(ImageLoadFeature.class);
    }


    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    /**
     * Resets the inner list registered for subPos; an unregistered index falls back to the current
     * inner list, and the outer list is used only when no inner list is set. Example: with lists
     * stored at 0 and 1, subPos 3 resets the current inner list. Both lists must be
     * DXCRecyclerView instances.
     */
    public void onRefresh(int subPos) {
        DXCRecyclerView subVerticalDXCRecyclerView = null;
        if (mChildDXCRecyclerView.containsKey(subPos)) {
            subVerticalDXCRecyclerView = mChildDXCRecyclerView.get(subPos);
        }

        if (subVerticalDXCRecyclerView == null) {
            subVerticalDXCRecyclerView = ((DXCRecyclerView) mChildList);
        }

        if (subVerticalDXCRecyclerView != null) {
            subVerticalDXCRecyclerView.resetState();
        } else {
            ((DXCRecyclerView) mRootList).resetState();
        }
    }

    /**
     * Only stored here; it reaches a list at the next setRoot or setCurrentChild, so lists already
     * set keep the earlier listener.
     */
    public void setOnLoadMoreListener(DXCRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Routes the load-more result the same way onRefresh routes a reset.
     */
    public void completeLoadMore(int subPos, boolean loadSuccess) {
        DXCRecyclerView subVerticalDXCRecyclerView = null;
        if (mChildDXCRecyclerView.containsKey(subPos))
            subVerticalDXCRecyclerView = mChildDXCRecyclerView.get(subPos);

        if (subVerticalDXCRecyclerView == null) {
            subVerticalDXCRecyclerView = ((DXCRecyclerView) mChildList);
        }

        if (subVerticalDXCRecyclerView != null) {
            subVerticalDXCRecyclerView.completeLoadMore(loadSuccess);
        } else {
            ((DXCRecyclerView) mRootList).completeLoadMore(loadSuccess);
        }
    }


    /**
     * Attached to the outer list by setRoot and removed again by setCurrentChild; reports exposure
     * only on vertical movement.
     */
    private RecyclerView.OnScrollListener mainRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                handlerExposure();
            }
        }
    };


    /**
     * Attached to the current inner list; re-evaluates swipe-to-refresh on every state change and
     * scroll.
     */
    private RecyclerView.OnScrollListener onChildScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            setSwipeRefreshLayoutEnable(recyclerView);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            setSwipeRefreshLayoutEnable(recyclerView);
        }
    };


    /**
     * Enabled when the list has no children or its first attached child is adapter position 0 with
     * its top at or below 0.
     * Runs only if refresh was enabled when setmSwipeRefreshLayout was called.
     */
    private void setSwipeRefreshLayoutEnable(RecyclerView recyclerView) {
        // mSwipeRefreshLayout is non-null whenever enablePullTo is true, as both are set in the
        // same setter.
        if (enablePullTo) {
            mSwipeRefreshLayout.setEnabled(recyclerView.getChildCount() == 0
                    || (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) == 0
                    && recyclerView.getChildAt(0).getTop() >= 0));
        }
    }

    public RecyclerView getmChildList() {
        return mChildList;
    }

    @Override
    public void setCurrentChild(ViewGroup currentChild) {
        // Detaching from the previous inner list stops it from toggling refresh after a switch.
        if (mChildList != null) {
            mChildList.removeOnScrollListener(onChildScrollListener);
        }
        mChildList = (RecyclerView) currentChild;


        ((DXCRecyclerView) mRootList).setEnableLoadMore(enableLoadMore);
        // Once an inner list exists, the outer list no longer reports exposure from its own scroll
        // listener or fires load-more; load-more moves to the inner list. mRootList must already
        // be set and its layout manager must be a DXContainerBaseLayoutManager.
        mRootList.removeOnScrollListener(mainRecyclerViewOnScrollListener);
        ((DXCRecyclerView) mRootList).removeOnLoadMoreListener();
        ((DXContainerBaseLayoutManager) mRootList.getLayoutManager()).d0(false);

        // Removing before adding keeps a single registration when the same list is set twice.
        mChildList.removeOnScrollListener(onChildScrollListener);
        mChildList.addOnScrollListener(onChildScrollListener);
        if (null != mSoltaTraEngine) {
            int pos = mSoltaTraEngine.getCurrentChildIndex();
            // A negative index from the engine is not recorded.
            if (pos > -1) {
                mChildDXCRecyclerView.put(pos, (DXCRecyclerView) mChildList);
            }
        }

        ((DXCRecyclerView) mChildList).setOnLoadMoreListener(mOnLoadMoreListener);
        // Applies the refresh state for the new list's current position right away, without
        // waiting for a scroll.
        setSwipeRefreshLayoutEnable(mChildList);
    }

    @Override
    public void setRoot(ViewGroup root) {
        // enableLoadMore and the load-more listener must be set before this call to take effect on
        // the outer list.
        mRootList = (RecyclerView) root;
        ((DXCRecyclerView) mRootList).setEnableLoadMore(enableLoadMore);
        mRootList.addOnScrollListener(mainRecyclerViewOnScrollListener);
        ((DXCRecyclerView) mRootList).setOnLoadMoreListener(mOnLoadMoreListener);
    }

    @Override
    public void setTopHeight(int topHeight) {
        this.mListHeadY = topHeight;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        // The layout's enabled state at this moment decides whether this class ever toggles it; a
        // null layout throws.
        enablePullTo = mSwipeRefreshLayout.isEnabled();
    }

    public interface OnScrollListener {

        /**
         * newState is a RecyclerView scroll state; this class sends only SCROLL_STATE_IDLE and
         * SCROLL_STATE_SETTLING.
         */
        void onScrollStateChanged(ViewGroup outRecycleView, ViewGroup innerRecycleView, int newState);
    }

    private DXCRecyclerView.OnLoadMoreListener mOnLoadMoreListener = null;

}
