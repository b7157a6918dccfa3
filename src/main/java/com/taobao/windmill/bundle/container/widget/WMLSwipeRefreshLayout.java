/*
 * Implements a pull-to-refresh and push-to-load-more container that wraps one content view between
 * a RefreshHeader and a LoadMoreFooter it creates itself. onInterceptTouchEvent decides whether a
 * drag starts. It checks whether the content is at its top or bottom and, for a web view, whether
 * the touch falls on a scrolling element found by a page script. onTouchEvent then routes the
 * gesture to handleRefreshTouch or handleLoadMoreTouch. Every drag and animation moves the header
 * and content together through moveViews, which keeps currentTargetOffsetTop equal to the header's
 * top and reports the pull distance. onMeasure must run before touches or animations, since its
 * first run sets the header's rest offset and each run finds the child indices used for drawing
 * order.
 */
package com.taobao.windmill.bundle.container.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common.windmill.bundle.util.view.ConfigUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import com.taobao.windmill.bundle.container.widget.LoadMoreFooter.LoadMoreState;
import com.taobao.windmill.bundle.container.widget.RefreshHeader.RefreshState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Children are the header, the footer and the content view; onMeasure gives all three fixed sizes
 * and onLayout places them by hand from the offset fields, so the layout params passed to addView
 * do not decide where they go.
 */
@SuppressLint("ClickableViewAccessibility")
public class WMLSwipeRefreshLayout extends ViewGroup {

    public static final String TAG = "TBSwipeRefreshLayout";
    /**
     * Defaults in dp; the constructor multiplies them by the display density.
     */
    public static final int DEFAULT_HEADER_HEIGHT_DP = 72;
    public static final int DEFAULT_FOOTER_HEIGHT_DP = 50;
    public static final int DEFAULT_MAX_PUSH_DISTANCE_DP = 100;
    //滑动减速插值器因子
    public static final float DECELERATE_FACTOR = 2.0f;
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Default dragRate; at 1 the header moves exactly as far as the finger.
     */
    public static final float MAX_DRAG_RATE = 1.0f;
    /**
     * Duration in ms of the animations to the refresh position and back to rest.
     */
    public static final int ANIMATION_DURATION = 300;
    public static final int SECOND_FLOOR_ANIMATION_DURATION = 300;
    //offset相关常量
    public static final int OFFSET_ANIMATION_DURATION = 300;
    //二楼多出的距离
    public static final int SECOND_FLOOR_EXTRA_DP = 20;
    /**
     * Header top at which the latest header animation started; animateToRefreshOffset reads it on
     * every frame to compute progress.
     */
    public int animationStartOffset;
    /**
     * Header top at rest, set in onMeasure to minus the header's measured height plus
     * refreshOffset; with a 2000 px screen and refreshOffset 0 it is -2000, which leaves the whole
     * header above the layout.
     */
    public int refreshTargetOffset;
    /**
     * Child positions of header and footer, recomputed on every onMeasure and read by
     * getChildDrawingOrder; -1 means not found.
     */
    public int headerIndex = -1;
    public int footerIndex = -1;
    //targetView是否随header以及footer移动
    public boolean targetScrollWithLayout = true;
    /**
     * Content view, resolved lazily by ensureTargetView as the first child that is neither header
     * nor footer, and kept afterwards.
     */
    public View targetView;
    public RefreshHeader refreshHeader;
    /**
     * Raw result of the page script, cleared on each ACTION_DOWN; while it is null,
     * collectScrollerInfo runs the script again.
     */
    public String scrollerInfoJson;
    public LoadMoreFooter loadMoreFooter;
    public OnPullRefreshListener pullRefreshListener;
    public OnWmlPullRefreshListener wmlPullRefreshListener;
    public OnPushLoadMoreListener pushLoadMoreListener;
    /**
     * Pointer whose y drives the drag; INVALID_POINTER_ID between gestures.
     */
    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Factor applied to finger travel before it becomes header or footer travel.
     */
    public float dragRate = MAX_DRAG_RATE;
    /**
     * Pull distance in pixels at which a release triggers a refresh; the setters keep it at least
     * headerHeight.
     */
    public int distanceToRefresh = -1;
    /**
     * Pull distance in pixels beyond which, with second floor enabled, the header enters
     * PREPARE_TO_SECOND_FLOOR; the setters move it past distanceToRefresh.
     */
    public int distanceToSecondFloor = -1;
    public float density;
    public int headerWidth;
    public int headerHeight;
    public int footerWidth;
    public int footerHeight;
    /**
     * Largest footer push in pixels, and also the footer's measured height, so a full push can
     * bring the whole footer into view.
     */
    public int maxPushDistance;
    public boolean pullRefreshEnabled;
    public boolean loadMoreEnabled;
    public boolean secondFloorEnabled;
    public DecelerateInterpolator decelerateInterpolator;
    /**
     * Chooses where refreshOffset is subtracted: when false it is taken off the content's top in
     * onLayout, when true it is taken off the end value in animateToRefreshPosition.
     */
    public boolean headerOverlay = true;
    //Footerview向上偏移的距离
    public int loadMoreOffset = 0;
    /**
     * Milliseconds setAutoRefreshing waits after its animation before collapsing the header.
     */
    public long autoRefreshingDuration = 2000;
    /**
     * Set when a second pointer goes down during a refresh drag; handleRefreshTouch then measures
     * the pull from lastTouchY instead of downY.
     */
    public boolean multiTouch = false;
    //刷新滑动偏移距离
    public int refreshOffset = 0;
    /**
     * When true, the end of a refresh animation also calls both listeners' onRefresh.
     */
    public boolean autoRefreshing;
    public boolean refreshing;
    /**
     * True from the end of a load-more animation that settled at the footer height until
     * setLoadMore(false) has animated it back.
     */
    public boolean loadingMore;
    /**
     * Set once a move passes touchSlop at the top or bottom; onInterceptTouchEvent returns it, so
     * from then on onTouchEvent receives the gesture.
     */
    public boolean beingDragged;
    /**
     * Pointer the multi-touch offset was last rebased on; when it differs from activePointerId,
     * handleRefreshTouch rebases.
     */
    public int lastPointerId = INVALID_POINTER_ID;
    /**
     * Y of the active pointer where the current multi-touch segment started.
     */
    public float lastTouchY;
    /**
     * Y of ACTION_DOWN; the single-finger pull offset is measured from it.
     */
    public int downY;
    /**
     * pushBaseOffset is the pull offset when the current pointer's segment began and pushOffset
     * the latest offset; handleRefreshTouch chains them so a pull carries on when the active
     * finger changes.
     */
    public int pushBaseOffset;
    public int pushBaseY = 0;
    public int pushOffset;
    public int pushBaseYAlt = 0;

    /**
     * Screen height last recorded, used by the brand-specific correction in onMeasure.
     */
    public int lastScreenHeight = -1;
    /**
     * Y of the active pointer at ACTION_DOWN; the slop checks and the push distance are measured
     * from it.
     */
    public float initialDownY;
    /**
     * Element rectangles reported by the page script; a touch inside one of them keeps this layout
     * from intercepting.
     */
    public volatile List<WMLAScrollerInfo> scrollerInfos = new ArrayList<>();
    /**
     * Shared end handler for refresh animations: when refreshing it sets REFRESHING and, if
     * autoRefreshing, calls onRefresh on both listeners; otherwise it snaps the header onto its
     * rest top.
     */
    public AnimatorListener refreshAnimatorListener = new AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (refreshing) {
                if (autoRefreshing) {
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onRefresh();
                    }
                    if (wmlPullRefreshListener != null) {
                        wmlPullRefreshListener.onRefresh();
                    }
                }
                refreshHeader.changeToState(RefreshState.REFRESHING);
            } else {
                // Moving by the remaining gap puts the header top exactly at refreshTargetOffset,
                // whatever value the last animation frame left.
                moveViews(refreshTargetOffset - currentTargetOffsetTop);
            }
            // Re-reads the header top so later deltas and notifyPullDistance start from where the
            // header really is.
            currentTargetOffsetTop = refreshHeader.getTop();
            notifyPullDistance();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Guards the one-time rest-offset setup in onMeasure.
     */
    public boolean initialized;
    public int pendingOffset = 0;
    /**
     * Current top of the header; moveViews keeps it equal to refreshHeader.getTop() and onLayout
     * places the content relative to it.
     */
    public int currentTargetOffsetTop;

    /**
     * Pixel distance at which handleRefreshTouch calls onReachWmlPullRefreshDistance and to which
     * it caps the pull while preventDefault is set; it must be positive for the page script check
     * to run.
     */
    public int wmlPullDistance = 0;

    //down事件是否在scroller里面
    public boolean touchInScroller = false;
    //是否阻止默认的刷新行为
    public boolean preventDefault = false;

    public DisplayMetrics displayMetrics;

    public WMLSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Reorders drawing so the header is drawn second to last and the footer last, with the other
     * children shifted to fill their slots. Example with header at 0, footer at 1 and content at 2
     * of three children: index 0 gets bigger 1 and smaller 0, fails the first range and meets
     * index == bigger - 1, so it returns 2 (content); index 1 returns 0 (header) and index 2
     * returns 1 (footer).
     */
    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        // With neither header nor footer found, the natural order is kept.
        if (headerIndex < 0 && footerIndex < 0) {
            return index;
        } else if (index == childCount - 2) {
            return headerIndex;
        } else if (index == childCount - 1) {
            return footerIndex;
        }
        int bigger = footerIndex > headerIndex ? footerIndex : headerIndex;
        int smaller = footerIndex > headerIndex ? headerIndex : footerIndex;
        if (index >= smaller && index < bigger - 1) {
            return index + 1;
        }
        if (index >= bigger || index == bigger - 1) {
            return index + 2;
        }
        return index;
    }

    public float getDistanceToRefresh() {
        return distanceToRefresh;
    }

    public float getDistanceToSecondFloor() {
        return distanceToSecondFloor;
    }

    public int getFooterViewHeight() {
        return footerHeight;
    }

    public int getHeaderViewHeight() {
        return headerHeight;
    }

    public LoadMoreFooter getLoadMoreFooter() {
        return loadMoreFooter;
    }

    public RefreshHeader getRefresHeader() {
        return refreshHeader;
    }

    public int getRefreshOffset() {
        return refreshOffset;
    }

    /**
     * Decides whether this layout takes over the gesture. It returns true only after beingDragged
     * has been set by a move past touchSlop, and on the way it records the active pointer and the
     * initial y that onTouchEvent uses later.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTargetView();
        try {
            // The page script runs only when the config switch is on and a custom pull distance
            // has been set; any exception is logged and the event carries on.
            if (ConfigUtils.isScrollerCheckEnabled() && wmlPullDistance > 0) {
                collectScrollerInfo(ev);
            }
        } catch (Exception e) {
            Log.e(TAG, "onInterceptTouchEvent: ", e);
        }

        int action = MotionEventCompat.getActionMasked(ev);
        //下拉刷新启动，触摸点在ScrollView内，或者处在自动刷新动画过程中
        boolean refreshInterceptEvent = pullRefreshEnabled && isChildAtTop(ev);
        // Any header state other than NONE also counts, so a gesture that starts while the header
        // is out still belongs to this layout.
        refreshInterceptEvent =
            refreshInterceptEvent || refreshHeader.getCurrentState() != RefreshState.NONE;
        // While the second floor is entering or shown, the refresh path does not claim touches at
        // all.
        refreshInterceptEvent =
            refreshHeader.getCurrentState() != RefreshState.SECOND_FLOOR_START && refreshHeader.getCurrentState()
                != RefreshState.SECOND_FLOOR_END && refreshInterceptEvent;

        //上拉加载更多启动，触摸点在ScrollView内，或者处在自动刷新动画过程中
        boolean loadMoreInterceptEvent = loadMoreEnabled && isAtBottom(ev);
        loadMoreInterceptEvent =
            loadMoreInterceptEvent || loadMoreFooter.getCurrentState() != LoadMoreState.NONE;

        if (!refreshInterceptEvent && !loadMoreInterceptEvent) {
            return false;
        }

        // A touch inside any reported rectangle sets touchInScroller; each side is converted with
        // dpToPx and compared with raw screen coordinates.
        if (scrollerInfos != null && !scrollerInfos.isEmpty()) {
            Log.d(TAG, "onInterceptTouchEvent: " + scrollerInfos);
            for (WMLAScrollerInfo scrollerInfo : scrollerInfos) {
                if (scrollerInfo != null && ev != null) {
                    if (ev.getRawY() >= DisplayUtils.dpToPx(scrollerInfo.top) && ev.getRawY() <= DisplayUtils
                        .dpToPx(scrollerInfo.bottom)
                        && ev.getRawX() >= DisplayUtils.dpToPx(scrollerInfo.left) && ev.getRawX() <= DisplayUtils
                            .dpToPx(scrollerInfo.right)) {
                        Log.d(TAG, "onInterceptTouchEvent: " + scrollerInfo.toString());
                        touchInScroller = true;
                    }
                }
            }
        }

        // Cleared on up or cancel, after the rectangle test, so the flag lasts until the gesture
        // ends.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touchInScroller = false;
        }

        // A gesture that touched a page scroller is left entirely to the children.
        if (touchInScroller) {
            return false;
        }

        switch (action) {
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_DOWN:
                // handleRefreshTouch measures the single-finger pull offset from downY.
                downY = (int)ev.getY();
                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                // A pointer is adopted only when none is active, so an unfinished gesture keeps
                // its pointer.
                if (activePointerId == INVALID_POINTER_ID) {
                    activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    lastTouchY = ev.getY();
                    lastPointerId = activePointerId;
                }
                beingDragged = false;
                float initialDownY = getPointerY(ev, activePointerId);
                // -1 from getPointerY means the pointer is not in this event.
                if (initialDownY == -1) {
                    return false;
                }
                this.initialDownY = initialDownY;

                //加载更多过程中重新触摸时，结束加载更多
                if (loadMoreFooter.getCurrentState() == LoadMoreState.LOADING) {
                    setLoadMore(false);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER_ID) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                float y = getPointerY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }

                // isAtBottom is false whenever the content is at its top, so only one branch can
                // apply; an upward move past touchSlop starts a load-more drag.
                if (isAtBottom(ev)) {//上拉到底，滑动距离大于阈值，开始拖动
                    float yDiff = this.initialDownY - y;
                    if (yDiff > touchSlop && !beingDragged) {
                        beingDragged = true;
                    }
                } else if (isChildAtTop(ev)) {
                    //下拉刷新，滑动距离大于阈值，开始拖动
                    float yDiff = y - this.initialDownY;
                    if (yDiff > touchSlop && !beingDragged) {
                        beingDragged = true;
                    } else if (yDiff < 0
                        && refreshHeader.getCurrentState() == RefreshState.REFRESHING) {
                        // Moving back up during a refresh ends it and animates the header back to
                        // rest.
                        setRefreshing(false);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next ACTION_DOWN adopts a new pointer.
                beingDragged = false;
                activePointerId = INVALID_POINTER_ID;
                break;
            default:
                break;
        }

        return beingDragged;
    }

    /**
     * At rest currentTargetOffsetTop is minus the header height plus refreshOffset, so childTop
     * equals refreshOffset; with refreshOffset and loadMoreOffset both 0 the content starts at
     * paddingTop. The header is a full screen tall and ends at currentTargetOffsetTop plus the
     * screen height. The footer starts loadMoreOffset above the bottom edge.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (targetView == null) {
            ensureTargetView();
        }
        // With no content child there is nothing to lay out.
        if (targetView == null) {
            return;
        }
        int childLeft = getPaddingLeft();
        int childTop = currentTargetOffsetTop + refreshHeader.getMeasuredHeight();
        // When the content must not follow the header, its top ignores the pull offset.
        childTop = !targetScrollWithLayout ? 0 : childTop;
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        targetView.layout(childLeft, headerOverlay ? childTop + getPaddingTop() - loadMoreOffset : childTop + getPaddingTop() - loadMoreOffset - refreshOffset,
            childLeft + childWidth, childTop + childHeight + getPaddingTop() - refreshOffset - loadMoreOffset);
        refreshHeader.layout(0, currentTargetOffsetTop, headerWidth,
            currentTargetOffsetTop + displayMetrics.heightPixels);
        if (!secondFloorEnabled && refreshHeader.getSecondFloorView() != null) {
            //如果不开启二楼效果，需要把二楼view强行隐藏
            refreshHeader.getSecondFloorView().setVisibility(GONE);
        }

        loadMoreFooter.layout(0, height - loadMoreOffset,
            footerWidth, height + maxPushDistance - loadMoreOffset);
    }

    /**
     * Measures the content to the padded size, the header to headerWidth by the full screen
     * height, and the footer to footerWidth by maxPushDistance. The first run also fixes the rest
     * offset, and every run refreshes the header and footer indices read by getChildDrawingOrder.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetView == null) {
            ensureTargetView();
        }
        if (targetView == null) {
            return;
        }
        targetView.measure(
            MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        refreshHeader.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, MeasureSpec.EXACTLY));
        loadMoreFooter
            .measure(MeasureSpec.makeMeasureSpec(footerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxPushDistance, MeasureSpec.EXACTLY));
        // For one device brand only: if the screen height differs from the recorded one while the
        // header sits exactly at minus that recorded height, the rest offset is recomputed from
        // the new header height and the new height is recorded.
        if ("huawei".equalsIgnoreCase(Build.BRAND)) {
            if (lastScreenHeight != -1 && displayMetrics.heightPixels != lastScreenHeight
                && currentTargetOffsetTop == -lastScreenHeight) {
                currentTargetOffsetTop =
                    refreshTargetOffset = -refreshHeader.getMeasuredHeight() + refreshOffset;
                lastScreenHeight = displayMetrics.heightPixels;
            }
        }
        // First measure only: the rest offset is set, e.g. -2000 for a 2000 px screen with
        // refreshOffset 0, and a pull distance of 0 is reported.
        if (!initialized) {
            initialized = true;
            currentTargetOffsetTop =
                refreshTargetOffset = -refreshHeader.getMeasuredHeight() + refreshOffset;
            notifyPullDistance();
        }
        headerIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == refreshHeader) {
                headerIndex = index;
                break;
            }
        }
        footerIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == loadMoreFooter) {
                footerIndex = index;
                break;
            }
        }
    }

    /**
     * Uses the same gating as onInterceptTouchEvent; when both paths qualify, the refresh path
     * handles the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        boolean needRefreshTouchEvent = pullRefreshEnabled && isChildAtTop(ev);
        needRefreshTouchEvent =
            needRefreshTouchEvent || refreshHeader.getCurrentState() != RefreshState.NONE;
        needRefreshTouchEvent =
            refreshHeader.getCurrentState() != RefreshState.SECOND_FLOOR_START && refreshHeader
                .getCurrentState()
                != RefreshState.SECOND_FLOOR_END && needRefreshTouchEvent;

        boolean needLoadMoreTouchEvent = loadMoreEnabled && isAtBottom(ev);
        needLoadMoreTouchEvent =
            needLoadMoreTouchEvent || loadMoreFooter.getCurrentState() != LoadMoreState.NONE;

        if (!needRefreshTouchEvent && !needLoadMoreTouchEvent) {
            return false;
        }

        if (needRefreshTouchEvent) {
            return handleRefreshTouch(ev, action);
        } else if (needLoadMoreTouchEvent) {
            return handleLoadMoreTouch(ev, action);
        }
        return false;
    }

    /**
     * Shows the refresh header without a drag: the header animates from its current top to the
     * refresh position, then the shared listener runs and calls onRefresh when the argument is
     * true. After autoRefreshingDuration ms, setRefreshing(false) collapses it. refreshing is set
     * before the animation so the shared listener takes its refreshing branch.
     */
    public void setAutoRefreshing(boolean autoRefreshing) {
        this.autoRefreshing = autoRefreshing;
        ensureTargetView();
        refreshing = true;
        refreshHeader.changeToState(RefreshState.REFRESHING);
        animateToRefreshPosition(currentTargetOffsetTop, new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                refreshAnimatorListener.onAnimationEnd(animation);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                }, autoRefreshingDuration);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Durations of zero or less are ignored.
     */
    public void setAutoRefreshingDuration(long time) {
        if (time > 0) {
            autoRefreshingDuration = time;
        }
    }

    public void setCurrentTargetOffsetTop(int currentTargetOffsetTop) {
        this.currentTargetOffsetTop = currentTargetOffsetTop;
    }

    /**
     * Takes dp and ignores values that are below headerHeight once converted. Example at density
     * 3: 80 dp gives 240 px; with the default second floor at 276 px the gap of 36 px is under 60
     * px, so the second floor moves to 300 px.
     */
    public void setDistanceToRefresh(int distance) {
        if ((int)(distance * density) < headerHeight) {
            return;
        }
        distanceToRefresh = (int)(distance * density);
        if (distanceToSecondFloor - distanceToRefresh < 20 * density) {
            //如果两个距离设置的小于 SECOND_FLOOR_EXTRA_DP，那么这样设置
            distanceToSecondFloor = (int)(distanceToRefresh + SECOND_FLOOR_EXTRA_DP * density);
        }
    }

    /**
     * Takes dp and accepts only a value at least SECOND_FLOOR_EXTRA_DP beyond distanceToRefresh;
     * at density 3 with distanceToRefresh 216 px, 92 dp (276 px) is the smallest accepted and 91
     * dp (273 px) is rejected.
     */
    public void setDistanceToSecondFloor(int distance) {
        if ((int)(distance * density) - distanceToRefresh < SECOND_FLOOR_EXTRA_DP * density) {
            Log.e(TAG, "Distance to second floor must be more than 50dp longer than distance to "
                + "refresh");
            return;
        }
        distanceToSecondFloor = (int)(distance * density);
    }

    /**
     * 下拉时，用户手指移动距离和实际拉出来的header控件距离之间的比例，默认为1，跟手效果 设置为0.5，用户手指移动距离为header的两倍
     */
    public void setDragRate(float dragRate) {
        // Both ends are excluded, so 0, negatives and values of 1 or more are rejected and the
        // current rate is kept.
        if (dragRate > 0 && dragRate < 1) {
            this.dragRate = dragRate;
        } else {
            Log.e(TAG, "Drag rate must be larger than 0 and smaller than 1!");
        }
    }

    /**
     * Puts the new footer in at the old footer's child index, or appends it when the old one is
     * not a child, and gives it the current push listener; null is ignored.
     */
    public void setFooterView(LoadMoreFooter footer) {
        if (footer == null) {
            return;
        }

        int footerIndex = indexOfChild(loadMoreFooter);
        if (loadMoreFooter != null && footerIndex != -1) {
            removeView(loadMoreFooter);
        }
        loadMoreFooter = footer;
        loadMoreFooter.setPushLoadMoreListener(pushLoadMoreListener);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(loadMoreFooter, footerIndex, layoutParams);
    }

    /**
     * Takes dp; a height above maxPushDistance raises maxPushDistance to match so the footer fits
     * inside the push range.
     */
    public void setFooterViewHeight(int dp) {
        if ((int)(dp * density) > maxPushDistance) {
            maxPushDistance = (int)(density * dp);
        }
        footerHeight = (int)(dp * density);
    }

    /**
     * Puts the new header in at the old header's child index, or appends it when the old one is
     * not a child, and gives it the current pull listener; null is ignored.
     */
    public void setHeaderView(RefreshHeader header) {
        if (header == null) {
            return;
        }
        int headerIndex = indexOfChild(refreshHeader);
        if (refreshHeader != null && headerIndex != -1) {
            removeView(refreshHeader);
        }
        refreshHeader = header;
        refreshHeader.setPullRefreshListener(pullRefreshListener);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        addView(refreshHeader, headerIndex, layoutParams);

    }

    /**
     * Takes dp and rejects heights below refreshOffset. Afterwards distanceToRefresh is at least
     * the new height, and distanceToSecondFloor is moved 20 dp past it if it had fallen below.
     * headerHeight sets the refresh position, while the header's measured height stays a full
     * screen.
     */
    public void setHeaderViewHeight(int dp) {
        if ((int)(dp * density) < refreshOffset) {
            Log.d(TAG, "HeaderView height cannot be smaller than refresh offset.");
            return;
        }
        headerHeight = (int)(dp * density);
        if (distanceToRefresh < headerHeight) {
            //如果下拉的距离比header的距离还小，松手之后header没法显示，所以最小也得等于header的高度
            distanceToRefresh = headerHeight;
        }
        if (distanceToSecondFloor < distanceToRefresh) {
            distanceToSecondFloor = (int)(distanceToRefresh + SECOND_FLOOR_EXTRA_DP * density);
        }
    }

    /**
     * Only ends loading: while loadingMore is set, the footer animates from footerHeight to 0 and
     * returns to NONE; true has no effect.
     */
    public void setLoadMore(boolean loadMore) {
        if (!loadMore && loadingMore) {
            animateLoadMore(footerHeight, 0);
        }
    }

    /**
     * Takes dp; values below footerHeight are rejected.
     */
    public void setMaxPushDistance(int dp) {
        if ((int)(dp * density) < footerHeight) {
            Log.e(TAG, "Max push distance must be larger than footer view height!");
            return;
        }
        maxPushDistance = (int)(dp * density);
    }

    /**
     * Also forwarded to the current header.
     */
    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
        if (refreshHeader != null) {
            refreshHeader.setPullRefreshListener(pullRefreshListener);
        }
    }

    /**
     * Also forwarded to the current footer.
     */
    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
        if (loadMoreFooter != null) {
            loadMoreFooter.setPushLoadMoreListener(pushLoadMoreListener);
        }
    }

    public void setOnWmlPullRefreshListener(OnWmlPullRefreshListener onWmlPullRefreshListener) {
        wmlPullRefreshListener = onWmlPullRefreshListener;
    }

    public void setPreventDefault(boolean preventDefault) {
        this.preventDefault = preventDefault;
    }

    /**
     * Takes dp and must not exceed headerHeight; refreshTargetOffset is computed from it only in
     * onMeasure, so a later change affects onLayout and animateToRefreshPosition but not the rest
     * top.
     */
    public void setRefreshOffset(int dp) {
        if (headerHeight < (int)(dp * density)) {
            Log.e(TAG, "Refresh offset cannot be larger than header view height.");
            return;
        }
        refreshOffset = (int)(dp * density);
    }

    /**
     * Starting a refresh moves the header straight to headerHeight past its rest top, e.g. from
     * -2000 to -1784 with a 216 px header. After the delay from animateHeaderShow, the shared
     * listener switches to REFRESHING without calling onRefresh, since autoRefreshing is cleared.
     * Every other call, including true while already refreshing, goes through setRefreshingState
     * with autoRefreshing false.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            int endTarget = headerHeight + refreshTargetOffset - currentTargetOffsetTop;
            moveViews(endTarget);
            autoRefreshing = false;
            animateHeaderShow(refreshAnimatorListener);
        } else {
            setRefreshingState(refreshing, false);
        }
    }

    /**
     * Same as setRefreshing, except that autoRefreshNotify decides whether the shared listener
     * calls onRefresh once the header has settled.
     */
    public void setRefreshingWithNotify(boolean refreshing, boolean autoRefreshNotify) {
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            int endTarget = headerHeight + refreshTargetOffset - currentTargetOffsetTop;
            moveViews(endTarget);
            autoRefreshing = autoRefreshNotify;
            animateHeaderShow(refreshAnimatorListener);
        } else {
            setRefreshingState(refreshing, false);
        }
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    /**
     * Takes dp and stores pixels.
     */
    public void setWmlPullRefreshDistance(int distance) {
        wmlPullDistance = (int)(distance * density);
    }

    /**
     * Reads density and screen size, converts the dp defaults, adds the default header and footer
     * as the first two children and enables custom drawing order. Pull refresh, load more and
     * second floor all start disabled. Children inflated from XML are added after these two, so
     * the content ends up after header and footer.
     */
    public WMLSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        displayMetrics = getResources().getDisplayMetrics();

        density = displayMetrics.density;
        pullRefreshEnabled = false;
        loadMoreEnabled = false;
        secondFloorEnabled = false;

        if (secondFloorEnabled && !pullRefreshEnabled) {
            Log.e(TAG, "Cannot enable second floor when pull to refresh disabled!");
            return;
        }
        headerWidth = displayMetrics.widthPixels;
        headerHeight = (int)(density * DEFAULT_HEADER_HEIGHT_DP);
        footerWidth = displayMetrics.widthPixels;
        footerHeight = (int)(density * DEFAULT_FOOTER_HEIGHT_DP);

        decelerateInterpolator = new DecelerateInterpolator(DECELERATE_FACTOR);
        // Minimum finger travel before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initRefreshHeader();
        initLoadMoreFooter();
        // Without this, getChildDrawingOrder is not consulted.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);

        refreshOffset = 0;
        distanceToRefresh = (int)(DEFAULT_HEADER_HEIGHT_DP * density);
        distanceToSecondFloor = (int)(distanceToRefresh + SECOND_FLOOR_EXTRA_DP * density);
        maxPushDistance = (int)(DEFAULT_MAX_PUSH_DISTANCE_DP * density);
        lastScreenHeight = displayMetrics.heightPixels;
    }

    //检测内容是否已滑动到顶部
    public boolean isChildAtTop(MotionEvent ev) {
        return !canViewScrollUp(targetView, ev);
    }

    public boolean isTargetScrollWithLayout() {
        return targetScrollWithLayout;
    }

    public void setPullRefreshEnabled(boolean isEnabled) {
        pullRefreshEnabled = isEnabled;
    }

    /**
     * Returns -1 and clears activePointerId when the pointer is not in the event, so the next move
     * adopts a new pointer.
     */
    private int getPointerIndex(MotionEvent ev, int pointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (pointerIndex == -1) {
            activePointerId = INVALID_POINTER_ID;
        }
        return pointerIndex;
    }

    /**
     * Content at its top never counts as at the bottom, so content too short to scroll starts only
     * pull-to-refresh. Each supported content type is checked in its own way, and any other type
     * counts as not at the bottom.
     */
    public boolean isAtBottom(MotionEvent ev) {
        if (isChildAtTop(ev)) {
            return false;
        }
        if (targetView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)targetView;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int count = recyclerView.getAdapter().getItemCount();
            // The last completely visible item must be the last adapter item; an empty adapter
            // falls through to false.
            if (manager instanceof LinearLayoutManager && count > 0) {
                int position =
                    ((LinearLayoutManager)manager).findLastCompletelyVisibleItemPosition();
                return position == count - 1;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager)manager;
                // Sized for the span count. The largest of the last fully visible positions is
                // compared with the item count.
                int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(into);
                int position = -1;
                for (int spanPosition : into) {
                    position = Math.max(position, spanPosition);
                }
                return position == count - 1;
            }
        } else if (targetView instanceof AbsListView) {
            int adapterCount = ((AbsListView)targetView).getAdapter().getCount();
            int firstVisiblePos = ((AbsListView)targetView).getFirstVisiblePosition();
            // A first item at or below the top padding means the list is at its top.
            if (firstVisiblePos == 0
                && ((AbsListView)targetView).getChildAt(0).getTop() >= ((AbsListView)targetView)
                    .getPaddingTop()) {
                return false;
            }
            // The last visible row must be the last adapter item; position > 0 rules out a list
            // whose last visible row is the first one.
            int position = ((AbsListView)targetView).getLastVisiblePosition();
            return position > 0 && adapterCount > 0 && position == adapterCount - 1;
        } else if (targetView instanceof ScrollView) {
            View view = ((ScrollView)targetView).getChildAt(
                ((ScrollView)targetView).getChildCount() - 1);
            if (view != null) {
                // At the bottom only when the last child's bottom exactly meets height plus
                // scrollY; e.g. a 3000 px child in a 1000 px view needs scrollY 2000.
                int diff = view.getBottom() - (((ScrollView)targetView).getHeight()
                    + ((ScrollView)targetView).getScrollY());
                if (diff == 0) {
                    return true;
                }
            }
        } else if (targetView instanceof NestedScrollView) {
            View view = ((NestedScrollView)targetView).getChildAt(
                ((NestedScrollView)targetView).getChildCount() - 1);
            if (view != null) {
                int diff = view.getBottom() - (((NestedScrollView)targetView).getHeight()
                    + ((NestedScrollView)targetView).getScrollY());
                if (diff == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public int touchSlop;

    /**
     * Creates the default footer; pushLoadMoreListener is still null when the constructor calls
     * this, so setOnPushLoadMoreListener forwards it later. Its position comes from onLayout, not
     * from the RelativeLayout rules.
     */
    private void initLoadMoreFooter() {
        loadMoreFooter = new WMLLoadMoreFooter(getContext());
        if (pushLoadMoreListener != null) {
            loadMoreFooter.setPushLoadMoreListener(pushLoadMoreListener);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, footerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(loadMoreFooter, layoutParams);
    }

    /**
     * Creates the default header, with the same null listener and placement as the default footer.
     */
    private void initRefreshHeader() {
        refreshHeader = new WMLRefreshHeader(getContext());
        if (pullRefreshListener != null) {
            refreshHeader.setPullRefreshListener(pullRefreshListener);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(refreshHeader, layoutParams);

    }

    /**
     * Picks the first child that is neither header nor footer, once; later child changes do not
     * replace it.
     */
    private void ensureTargetView() {
        if (targetView == null) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (!child.equals(refreshHeader) && !child.equals(loadMoreFooter)) {
                    targetView = child;
                    break;
                }
            }
        }
    }

    /**
     * Shows the footer above the other children, shifts it up by loadMoreOffset and reports the
     * offset. Before API 19, bringToFront does not lay the parent out again by itself, so the
     * parent layout is requested explicitly.
     */
    private void updateLoadMoreFooter() {
        loadMoreFooter.setVisibility(VISIBLE);
        loadMoreFooter.bringToFront();
        if (Build.VERSION.SDK_INT < 19) {
            loadMoreFooter.getParent().requestLayout();
        }
        loadMoreFooter.offsetTopAndBottom(-loadMoreOffset);
        notifyPushDistance();
    }

    private void notifyPushDistance() {
        if (pushLoadMoreListener != null) {
            pushLoadMoreListener.onPushDistance(loadMoreOffset);
        }
    }

    /**
     * Reports how far the header is below its rest top: 0 at rest, 216 when a 216 px refresh
     * position is shown.
     */
    private void notifyPullDistance() {
        int distance = currentTargetOffsetTop - refreshTargetOffset;
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullDistance(distance);
        }
    }

    /**
     * Animates the header top from startOffset to the refresh position, headerHeight below the
     * rest top, less refreshOffset when headerOverlay is set; a rest top of -2000 and a 216 px
     * header give -1784. Each frame moves by the gap between the animated value and the header's
     * real top, so the content follows and the header lands on the value.
     */
    private void animateToRefreshPosition(final int startOffset, final AnimatorListener listener) {
        animationStartOffset = startOffset;
        int bottomOffset = 0;
        if (headerOverlay) {
            bottomOffset = headerHeight - Math.abs(refreshTargetOffset) - refreshOffset;
        } else {
            bottomOffset = headerHeight - Math.abs(refreshTargetOffset);
        }
        final ValueAnimator animator = ValueAnimator.ofInt(animationStartOffset, bottomOffset);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = (Integer)animation.getAnimatedValue();
                int moveDistance = animatedValue - refreshHeader.getTop();
                moveViews(moveDistance);
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(decelerateInterpolator);
        animator.start();
    }

    /**
     * -1 signals that the pointer id is not in this event.
     */
    private float getPointerY(MotionEvent event, int pointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);
    }

    //判断View是否可以向上滑动
    private boolean canViewScrollUp(final View pView, MotionEvent ev) {
        // Web views count as scrollable toward the top whenever their scrollY is non-zero; for the
        // non-platform WebView class, the scrollY of its core view is read.
        if (pView instanceof WebView) {
            return (pView.getScrollY() != 0);
        } else if (pView instanceof com.uc.webview.export.WebView) {
            return (((com.uc.webview.export.WebView)pView).getCoreView().getScrollY() != 0);
        } else if (pView instanceof ViewGroup) {
            // A ViewGroup that can itself scroll up counts as scrollable. Otherwise it is judged
            // by its descendants: the result is true as soon as one descendant can scroll up. An
            // empty group counts as being at the top.
            if (ViewCompat.canScrollVertically(pView, -1)) {
                return true;
            }
            boolean subCanScrollUp = false;
            for (int idx = 0; idx < ((ViewGroup)pView).getChildCount(); idx++) {
                View subView = ((ViewGroup)pView).getChildAt(idx);
                subCanScrollUp = subCanScrollUp || canViewScrollUp(subView, ev);
                if (subCanScrollUp) {
                    break;
                }
            }
            return subCanScrollUp;
        }
        // Leaf views that are not web views are judged by the platform vertical-scroll check alone.
        return ViewCompat.canScrollVertically(pView, -1);
    }

    /**
     * Asks the first child of the content that is the non-platform WebView for the screen
     * rectangles of the page's a-scroll-view and a-swiper elements. The script returns one
     * top_left_bottom_right group per element, each followed by A; e.g. "10_0_200_360A" gives one
     * rectangle with top 10, left 0, bottom 200 and right 360. The result arrives through a
     * callback, so the rectangles may reach only later events of the gesture.
     */
    private void collectScrollerInfo(MotionEvent ev) {
        // A new gesture clears the previous rectangles and makes the script run again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scrollerInfoJson = null;
            scrollerInfos.clear();
        }

        if (targetView != null && targetView instanceof ViewGroup && scrollerInfoJson == null) {
            for (int i = 0; i < ((ViewGroup)targetView).getChildCount(); i++) {
                View child = ((ViewGroup)targetView).getChildAt(i);
                if (child instanceof com.uc.webview.export.WebView) {
                    ((com.uc.webview.export.WebView)child).evaluateJavascript(
                        "(function(){var list=document.getElementsByTagName('a-scroll-view');var result="
                            + "'';for(var i=0;i<list.length;i++){var rect=list.item(i)"
                            + ".getBoundingClientRect();result=result+rect.top+'_'+rect.left+'_'+rect"
                            + ".bottom+'_'+rect.right+'A'}var list2=document.getElementsByTagName('a-swiper');for("
                            + "var i=0;i<list2.length;i++){var rect2=list2.item(i).getBoundingClientRect();result=result"
                            + "+rect2.top+'_'+rect2.left+'_'+rect2.bottom+'_'+rect2.right+'A'}return result})();",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // Quotes around the returned string are stripped first; groups
                                // without exactly four parts are skipped.
                                scrollerInfoJson = value.replace("\"", "");
                                if (scrollerInfoJson != null) {
                                    String[] array = scrollerInfoJson.split("A");
                                    if (array != null) {
                                        for (String element : array) {
                                            if (!TextUtils.isEmpty(element)) {
                                                String[] e = element.split("_");
                                                if (e != null && e.length == 4) {
                                                    WMLAScrollerInfo scrollerInfo = new WMLAScrollerInfo();
                                                    scrollerInfo.top = Float.parseFloat(e[0]);
                                                    scrollerInfo.left = Float.parseFloat(e[1]);
                                                    scrollerInfo.bottom = Float.parseFloat(e[2]);
                                                    scrollerInfo.right = Float.parseFloat(e[3]);
                                                    scrollerInfos.add(scrollerInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                                Log.d(TAG, "onReceiveValue() called with: value = [" + value + "]");
                            }
                        });
                    // Only the first such web view child is queried.
                    break;
                }
            }
        }
        return;
    }

    //处理上拉加载更多的触摸事件
    private boolean handleLoadMoreTouch(MotionEvent ev, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(ev, pointerIndex);
                float pushDistance = (initialDownY - y) * dragRate;
                if (beingDragged) {
                    // The offset follows the finger up to maxPushDistance; the footer state
                    // changes only when a push listener is set.
                    loadMoreOffset = Math.min((int)pushDistance, maxPushDistance);
                    updateLoadMoreFooter();
                    if (pushLoadMoreListener != null) {
                        if (loadMoreOffset >= footerHeight) {
                            loadMoreFooter.changeToState(LoadMoreState.RELEASE_TO_LOAD);
                        } else {
                            loadMoreFooter.changeToState(LoadMoreState.PUSH_TO_LOAD);
                        }
                    }

                }
                break;
            }
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                beingDragged = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePointerId == INVALID_POINTER_ID) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                float yDiff = initialDownY - y;
                float pushDistance = Math.min(yDiff * dragRate, maxPushDistance);
                beingDragged = false;
                activePointerId = INVALID_POINTER_ID;
                // Without a listener the footer falls back to 0, and animateLoadMore starts no
                // load.
                if (pushDistance < footerHeight || pushLoadMoreListener == null) {
                    loadMoreOffset = 0;
                } else {
                    loadMoreOffset = footerHeight;
                }
                animateLoadMore((int)pushDistance, loadMoreOffset);
                return false;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * On each move the pull is damped and the header's state and position are updated. On release
     * the header state chooses between second floor, refresh and return to rest. Extra pointers
     * take over the drag without a jump.
     */
    private boolean handleRefreshTouch(MotionEvent ev, int action) {
        switch (action) {
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            // The new finger becomes the active pointer; its starting y in lastTouchY is where the
            // multi-touch offset restarts.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                if (pointerIndex < 0) {
                    return false;
                }
                lastTouchY = MotionEventCompat.getY(ev, pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                multiTouch = true;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // onMotionEventUp is sent even when no pointer is active.
                if (wmlPullRefreshListener != null) {
                    wmlPullRefreshListener.onMotionEventUp();
                }
                if (activePointerId == INVALID_POINTER_ID) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }
                beingDragged = false;
                // Released in second-floor range: the header slides until its top reaches 0 and
                // then becomes SECOND_FLOOR_END; setRefreshingState later collapses it from that
                // state.
                if (refreshHeader.getCurrentState() == RefreshState.PREPARE_TO_SECOND_FLOOR
                    && secondFloorEnabled) {
                    //进入二楼
                    refreshHeader.changeToState(RefreshState.SECOND_FLOOR_START);
                    AnimatorListener listener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            refreshHeader.changeToState(RefreshState.SECOND_FLOOR_END);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    };
                    animateScrollBackTo(currentTargetOffsetTop, listener);
                } else if (refreshHeader.getCurrentState() == RefreshState.RELEASE_TO_REFRESH) {
                    //未阻止默认行为时，执行默认的刷新
                    if (!preventDefault) {
                        // Animates to the refresh position; autoRefreshing true makes the shared
                        // listener call onRefresh when it ends.
                        setRefreshingState(true, true);
                    } else {
                        // preventDefault lasts for one release: the header state resets with no
                        // animation started here, and the flag is cleared.
                        refreshHeader.changeToState(RefreshState.NONE);
                        refreshing = false;
                        preventDefault = false;
                    }
                } else {
                    // Below the refresh threshold: return to the rest offset unless preventDefault
                    // is set, which is again cleared.
                    refreshing = false;
                    refreshHeader.changeToState(RefreshState.NONE);
                    if (!preventDefault) {
                        animateToRefreshOffset(currentTargetOffsetTop, null);
                    } else {
                        preventDefault = false;
                    }
                }
                activePointerId = INVALID_POINTER_ID;
                multiTouch = false;

                // Resets the multi-touch bookkeeping for the next gesture.
                pushBaseOffset = 0;
                pushBaseY = 0;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move with no active pointer adopts the pointer at the action index.
                if (activePointerId == INVALID_POINTER_ID) {
                    final int index = MotionEventCompat.getActionIndex(ev);
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    lastTouchY = ev.getY();
                    lastPointerId = activePointerId;
                }
                final int y;
                // A pointer index of -1 makes getY throw IllegalArgumentException; the event is
                // then consumed without moving anything.
                try {
                    y = (int)MotionEventCompat.getY(ev, getPointerIndex(ev, activePointerId));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return true;
                }

                int nowOffset = y - downY;
                //代表这是多指情况
                if (multiTouch && lastPointerId == activePointerId) {
                    nowOffset = (int)(pushBaseOffset + (y - lastTouchY));
                    pushBaseYAlt = (int)(pushBaseY + (y - lastTouchY));
                    pushOffset = nowOffset;
                } else if (multiTouch) {
                    nowOffset = (int)(pushOffset + (y - lastTouchY));
                    lastPointerId = activePointerId;
                    pushBaseOffset = pushOffset;
                    pushBaseY = pushBaseYAlt;
                } else {
                    pushBaseOffset = nowOffset;
                    pushOffset = nowOffset;
                    pushBaseY = y;
                    pushBaseYAlt = y;
                }

                if (beingDragged) {
                    //下拉调整的过程中实际上距离不是直接增加的，而是越来越慢
                    nowOffset = (int)(dragRate * nowOffset);
                    // The offset is scaled by H / (H + offset) / 1.1, with H the screen height,
                    // and capped at H. With H 2000, an offset of 400 gives 400 × 0.833 / 1.1 ≈ 303
                    // px, and 1000 gives ≈ 606 px.
                    int precent = displayMetrics.heightPixels;
                    double scale = ((float)precent / (float)(precent + nowOffset));
                    precent = (int)((float)nowOffset * (float)(scale / 1.1));
                    precent = Math.min(precent, displayMetrics.heightPixels);

                    // Called on every move at or past wmlPullDistance, not once; its return value
                    // is not read here.
                    if (precent >= wmlPullDistance) {
                        if (wmlPullRefreshListener != null) {
                            wmlPullRefreshListener.onReachWmlPullRefreshDistance();
                        }
                    }
                    if (preventDefault) {
                        //阻止默认行为时，下拉距离不超过wmlPullDistance
                        precent = Math.min(wmlPullDistance, precent);
                    }
                    final float progress = precent * 1.0f / distanceToRefresh;
                    // A pull above the start point returns false without moving the header.
                    if (progress < 0) {
                        return false;
                    }
                    float originalDragPercent = Math.abs(progress);
                    // Header progress is capped at 1 once the refresh distance is reached.
                    float dragPercent = Math.min(1f, originalDragPercent);

                    if (precent < distanceToRefresh) {
                        //未达到刷新距离
                        refreshHeader.changeToState(RefreshState.PULL_TO_REFRESH);
                    } else {
                        if (secondFloorEnabled) {
                            if (precent > distanceToSecondFloor) {
                                //在二楼范围内,可以触发二楼显示
                                refreshHeader.changeToState(RefreshState.PREPARE_TO_SECOND_FLOOR);
                            } else {
                                //达到可以刷新事件
                                refreshHeader.changeToState(RefreshState.RELEASE_TO_REFRESH);
                            }
                        } else {
                            //达到可以刷新事件
                            refreshHeader.changeToState(RefreshState.RELEASE_TO_REFRESH);
                        }
                    }
                    refreshHeader.setProgress(dragPercent);

                    // Moves by the difference between the damped pull and the current pulled
                    // distance, so the header ends exactly precent below its rest top; with 303
                    // wanted and 250 pulled, the step is 53.
                    int offset = precent - (currentTargetOffsetTop - refreshTargetOffset);
                    moveViews(offset);
                }
                break;
            }
        }
        return true;
    }

    /**
     * A change of refreshing animates to the refresh position with REFRESHING, or back to rest
     * with NONE, and both end in the shared listener. With no change it still collapses a shown
     * second floor, and a repeated true replays the refresh animation.
     */
    private void setRefreshingState(boolean refreshing, boolean autoRefreshing) {
        //本次状态与当前状态不一样时执行刷新流程
        if (this.refreshing != refreshing) {
            this.autoRefreshing = autoRefreshing;
            ensureTargetView();
            this.refreshing = refreshing;
            if (this.refreshing) {
                refreshHeader.changeToState(RefreshState.REFRESHING);
                animateToRefreshPosition(currentTargetOffsetTop, refreshAnimatorListener);
            } else {
                refreshHeader.changeToState(RefreshState.NONE);
                animateToRefreshOffset(currentTargetOffsetTop, refreshAnimatorListener);
            }

        } else if (refreshHeader.getCurrentState() == RefreshState.SECOND_FLOOR_END) {
            this.refreshing = false;
            refreshHeader.changeToState(RefreshState.NONE);
            animateToRefreshOffset(currentTargetOffsetTop, refreshAnimatorListener);
        } else if (refreshing) {
            this.autoRefreshing = autoRefreshing;
            ensureTargetView();
            this.refreshing = refreshing;
            if (this.refreshing) {
                refreshHeader.changeToState(RefreshState.REFRESHING);
                animateToRefreshPosition(currentTargetOffsetTop, refreshAnimatorListener);
            } else {
                refreshHeader.changeToState(RefreshState.NONE);
                animateToRefreshOffset(currentTargetOffsetTop, refreshAnimatorListener);
            }

        }
    }

    public void setHeaderOverlay(boolean useOverlayHeader) {
        headerOverlay = useOverlayHeader;
    }

    /**
     * When the active finger lifts, the other of the first two pointers takes over. lastTouchY is
     * then re-read from the active pointer, or the method stops if that pointer is gone.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
        int activeIndex = getPointerIndex(ev, activePointerId);
        if (activePointerId == -1) {
            return;
        }
        lastTouchY = MotionEventCompat.getY(ev, activeIndex);
    }

    /**
     * Makes the header visible and runs a 0-to-0 animator just for its duration, the platform's
     * medium animation time, so the listener's end callback fires after that delay without moving
     * anything.
     */
    private void animateHeaderShow(AnimatorListener listener) {
        refreshHeader.setVisibility(View.VISIBLE);

        Animator offsetAnimation = ValueAnimator.ofInt(0, 0);
        offsetAnimation.setDuration(
            getResources().getInteger(android.R.integer.config_mediumAnimTime));

        if (listener != null) {
            offsetAnimation.addListener(listener);
        }
        offsetAnimation.start();
    }

    /**
     * True in any header state except NONE.
     */
    public boolean isHeaderActive() {
        return !(getRefresHeader().getCurrentState() == RefreshState.NONE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateLoadMore(int startValue, final int endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loadMoreOffset = (Integer)animation.getAnimatedValue();
                updateLoadMoreFooter();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endValue > 0 && pushLoadMoreListener != null) {
                    loadingMore = true;
                    loadMoreFooter.changeToState(LoadMoreState.LOADING);
                    pushLoadMoreListener.onLoadMore();
                } else {
                    loadingMore = false;
                    loadMoreFooter.changeToState(LoadMoreState.NONE);
                }
            }
        });
        valueAnimator.setInterpolator(decelerateInterpolator);
        valueAnimator.start();
    }

    //在开启二楼模式下实现从当前高度到0高度的动效
    private void animateScrollBackTo(final int startOffset, AnimatorListener listener) {
        // The end value 0 is a header top, so the full-screen header ends up covering the layout
        // from its top edge while the content moves down by the same amount.
        animationStartOffset = startOffset;
        ValueAnimator valueAnimator = new ValueAnimator();

        valueAnimator = ValueAnimator.ofInt(animationStartOffset, 0);
        final ValueAnimator finalValueAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = (Integer)finalValueAnimator.getAnimatedValue();
                moveViews(animatedValue - refreshHeader.getTop());
            }
        });
        valueAnimator.setDuration(OFFSET_ANIMATION_DURATION);
        valueAnimator.setInterpolator(decelerateInterpolator);
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();

    }

    /**
     * Moves header and content by the same delta, re-reads the header top into
     * currentTargetOffsetTop and reports the pull distance. Every drag step and animation frame
     * goes through here, and targetView must already be resolved. bringToFront keeps the header
     * drawn above the content.
     */
    public void moveViews(int yDiff) {
        refreshHeader.bringToFront();
        refreshHeader.offsetTopAndBottom(yDiff);
        targetView.offsetTopAndBottom(yDiff);
        currentTargetOffsetTop = refreshHeader.getTop();
        notifyPullDistance();

    }

    /**
     * Animates the header top back to refreshTargetOffset and feeds progress from 0 at the start
     * to 1 at rest; going from -1784 to -2000, the value -1892 gives (-1892 + 1784) / (-2000 +
     * 1784) = 0.5.
     */
    private void animateToRefreshOffset(int startValue, AnimatorListener listener) {
        animationStartOffset = startValue;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(animationStartOffset, refreshTargetOffset);
        final ValueAnimator finalValueAnimator = valueAnimator;
        finalValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = (Integer)animation.getAnimatedValue();
                refreshHeader.setProgress(
                    (animatedValue - animationStartOffset) / (1.0f * (refreshTargetOffset
                        - animationStartOffset)));
                moveViews(animatedValue - refreshHeader.getTop());
            }
        });
        finalValueAnimator.setDuration(ANIMATION_DURATION);
        finalValueAnimator.setInterpolator(decelerateInterpolator);
        if (listener != null) {
            finalValueAnimator.addListener(listener);
        }
        finalValueAnimator.start();
    }

    public void setLoadMoreEnabled(boolean isEnabled) {
        loadMoreEnabled = isEnabled;
    }

    public void setSecondFloorEnabled(boolean isEnabled) {
        secondFloorEnabled = isEnabled;
    }

    /**
     * Given to the header as well. onPullDistance receives the header's pixels below its rest top
     * after every move, and onRefresh runs when a refresh animation ends with autoRefreshing set.
     */
    public interface OnPullRefreshListener {

        void onPullDistance(int distance);

        void onRefresh();

        void onRefreshStateChanged(RefreshState oldState, RefreshState newState);
    }

    /**
     * onMotionEventUp fires on each up or cancel of a refresh drag, onRefresh alongside the pull
     * listener's, and onReachWmlPullRefreshDistance on each move at or past wmlPullDistance.
     */
    public interface OnWmlPullRefreshListener {

        void onMotionEventUp();

        void onRefresh();

        boolean onReachWmlPullRefreshDistance();
    }

    /**
     * onLoadMore runs once a release has settled the footer at its height; onPushDistance receives
     * loadMoreOffset on every footer update.
     */
    public interface OnPushLoadMoreListener {

        void onLoadMore();

        void onLoadMoreStateChanged(LoadMoreState oldState, LoadMoreState newState);

        void onPushDistance(int distance);
    }

    /**
     * One element rectangle parsed from the page script, in the units the script returned;
     * onInterceptTouchEvent converts each side with dpToPx before testing the touch.
     */
    public class WMLAScrollerInfo implements Serializable {

        public float top;

        public float left;

        public float bottom;

        public float right;

        @Override
        public String toString() {
            return "WMLAScrollerInfo{" +
                "top=" + top +
                ", left=" + left +
                ", bottom=" + bottom +
                ", right=" + right +
                "}";
        }
    }
}
