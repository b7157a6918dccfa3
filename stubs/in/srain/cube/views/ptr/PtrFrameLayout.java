/*
 * Moves one refresh through status INIT, PREPARE, LOADING, COMPLETE and back to INIT, and tells
 * every registered UI handler at each step. Unlike the library frame, it reads no XML attributes
 * and runs no scroller.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh library's frame (its load-more fork): a header above and a
 * footer below one content view. Pulling the content down (or up, with a footer and a
 * PtrHandler2) past the refresh offset starts a refresh; so does autoRefresh. refreshComplete
 * ends it, after the completion hook resumes when one is set, no sooner than the loading
 * minimum time. Positions change at once, without animation.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    protected View mContent;
    private View headerView;
    private View footerView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private PtrUIHandlerHook refreshCompleteHook;
    private byte status = PTR_STATUS_INIT;
    private int loadingMinTime = 500;
    private long loadingStartTime;
    private float resistance = 1.7f;
    private boolean keepHeaderWhenRefresh = true;
    private int durationToClose = 200;
    private int durationToBack = 200;
    private int offsetToRefresh;
    private int offsetToKeepHeaderWhileLoading;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No PtrFrameLayout attributes are read here, so a header or content id, resistance, durations
     * or keep-header flag set in XML has no effect. The library reads these from its styleable
     * attributes.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                mContent = child;
                return;
            }
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null && header.getParent() == null) {
            addView(header);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterView(View footer) {
        if (footerView != null && footerView != footer) {
            removeView(footerView);
        }
        footerView = footer;
        if (footer != null && footer.getParent() == null) {
            addView(footer);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public View getContentView() {
        findContent();
        return mContent;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        uiHandlers.remove(handler);
    }

    public void setRefreshCompleteHook(PtrUIHandlerHook hook) {
        refreshCompleteHook = hook;
    }

    public PtrIndicator getPtrIndicator() {
        return indicator;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return status;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance <= 0 ? 1f : resistance;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /**
     * The close and back durations are stored but never read here, because positions jump at once;
     * the library scrolls the header back over these times.
     */
    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToBack(int duration) {
        durationToBack = duration;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        offsetToKeepHeaderWhileLoading = offset;
    }

    public void tryResetRefreshHeight(int height) {
        indicator.setRefreshHeight(height);
    }

    public void autoRefresh() {
        autoRefresh(true, true);
    }

    public void autoRefresh(boolean atOnce) {
        autoRefresh(atOnce, true);
    }

    /**
     * atOnce is ignored, so the refresh handler is called as soon as loading starts. The library
     * does that only when atOnce is true; otherwise it waits until the header has scrolled to the
     * refresh position.
     */
    public void autoRefresh(boolean atOnce, boolean header) {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        startRefresh(header, false);
    }

    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        long delay = loadingMinTime - (SystemClock.uptimeMillis() - loadingStartTime);
        if (delay > 0) {
            postDelayed(this::performRefreshComplete, delay);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        PtrUIHandlerHook hook = refreshCompleteHook;
        if (hook != null) {
            hook.takeOver(this::finishRefresh);
        } else {
            finishRefresh();
        }
    }

    private void finishRefresh() {
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshComplete(this, true);
        }
        moveTo(0, false);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIReset(this);
        }
    }

    private void startRefresh(boolean header, boolean underTouch) {
        indicator.setIsHeader(header);
        if (status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        status = PTR_STATUS_LOADING;
        loadingStartTime = SystemClock.uptimeMillis();
        moveTo(keepHeaderWhenRefresh ? keepOffset() : 0, underTouch);
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            if (header) {
                ptrHandler.onRefreshBegin(this);
            } else if (ptrHandler instanceof PtrHandler2) {
                ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
            }
        }
    }

    private int keepOffset() {
        if (offsetToKeepHeaderWhileLoading > 0) {
            return offsetToKeepHeaderWhileLoading;
        }
        View view = indicator.isHeader() ? headerView : footerView;
        return view == null ? 0 : view.getMeasuredHeight();
    }

    private int refreshOffset() {
        if (offsetToRefresh > 0) {
            return offsetToRefresh;
        }
        if (indicator.getRefreshHeight() > 0) {
            return indicator.getRefreshHeight();
        }
        return Math.max(1, keepOffset());
    }

    private void moveTo(int posY, boolean underTouch) {
        indicator.setCurrentPos(Math.max(0, posY));
        if (status == PTR_STATUS_INIT && posY > 0) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIPositionChange(this, underTouch, status, indicator);
        }
        requestLayout();
    }

    /** Hands the event to the children and this view's own handling, past the pull gesture. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        findContent();
        if (!isEnabled() || mContent == null || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && headerView != null && ptrHandler != null
                            && ptrHandler.checkCanDoRefresh(this, mContent, headerView)) {
                        dragging = true;
                        indicator.setIsHeader(true);
                    } else if (dy < 0 && footerView != null && ptrHandler instanceof PtrHandler2
                            && ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, mContent, footerView)) {
                        dragging = true;
                        indicator.setIsHeader(false);
                    }
                }
                if (dragging) {
                    moveTo((int) (Math.abs(dy) / resistance), true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && indicator.getCurrentPosY() >= refreshOffset()) {
                        startRefresh(indicator.isHeader(), false);
                    } else {
                        moveTo(0, false);
                        status = PTR_STATUS_INIT;
                        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                            handler.onUIReset(this);
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return dispatchTouchEventSupper(e);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int contentHeight = 0;
        findContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            if (child == mContent) {
                contentHeight = child.getMeasuredHeight();
            }
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // With no explicit offset, pulling the header's own measured height is enough to start a
        // refresh here. By default the library needs 1.2 times the header height.
        if (headerView != null && indicator.getRefreshHeight() <= 0) {
            indicator.setRefreshHeight(headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.isHeader() ? indicator.getCurrentPosY() : -indicator.getCurrentPosY();
        int left = getPaddingLeft();
        int contentTop = getPaddingTop() + offset;
        int contentBottom = contentTop;
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int top = contentTop + lp.topMargin;
            mContent.layout(left + lp.leftMargin, top, left + lp.leftMargin + mContent.getMeasuredWidth(),
                    top + mContent.getMeasuredHeight());
            contentBottom = top + mContent.getMeasuredHeight() + lp.bottomMargin;
        }
        if (headerView != null && headerView.getVisibility() != GONE) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, contentTop - h, left + headerView.getMeasuredWidth(), contentTop);
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            footerView.layout(left, contentBottom, left + footerView.getMeasuredWidth(),
                    contentBottom + footerView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mContent && child != headerView && child != footerView && child.getVisibility() != GONE) {
                child.layout(left, contentTop, left + child.getMeasuredWidth(), contentTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
