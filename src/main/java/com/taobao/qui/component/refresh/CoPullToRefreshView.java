/*
 * Pull-to-refresh frame that reads header and footer styling from XML attributes into two
 * DefaultView indicators. It wires a PtrHandler2 that gates pulls and forwards them to the client,
 * and a PtrUIHandler that routes frame UI events to the header or footer. Routing goes by whether
 * the indicator currently reports a header pull. Clients register exactly one of OnRefreshHandler
 * or OnRefreshListener, start work in its pull callbacks, and then end the refresh with one of the
 * setRefreshComplete variants, which may attach a result text shown before the frame resets.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shop.sellercenter.R;
import com.taobao.qui.util.QuStringFormater;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull to refresh view
 */
public class CoPullToRefreshView extends PtrFrameLayout {

    /**
     * Full client contract: besides the pull callbacks it decides whether each direction may
     * start, replacing the frame's default content checks.
     */
    public interface OnRefreshHandler {

        /**
         * used to check if it's possible to pull down to refresh
         * @return true means it's possible.
         */
        boolean canPullDown();

        /**
         * called when refresh down performed, and DO YOUR REFRESH ACTION HERE 
         */
        void onPullDown();

        /**
         * used to check if it's possible to load more
         * @return true means it's possible.
         */
        boolean canPullUp();

        /**
         * called when load more performed, and DO YOUR LOAD_MORE ACTION HERE
         */
        void onPullUp();

    }

    /**
     * Callback-only contract: which pulls are allowed is left to the frame's default checks.
     */
    public interface OnRefreshListener {

        void onPullDown();

        void onPullUp();

    }

    public DefaultView headerView;
    public DefaultView footerView;
    public PtrHandler2 ptrHandler;
    public PtrUIHandler ptrUiHandler;

    /**
     * Header pulls are allowed by default, footer load-more is off unless the
     * enable_footer_refresh attribute or setEnableFooter turns it on.
     */
    public boolean enableHeader = true;
    public boolean enableFooter = false;

    public OnRefreshListener refreshListener;
    public OnRefreshHandler refreshHandler;

    /**
     * Only consulted in checkCanDoRefresh, so it blocks the next pull but leaves the header
     * visible and does not stop a refresh already running.
     */
    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    /**
     * Unlike the header flag, this also hides or shows the footer view, using GONE so it takes no
     * space when disabled.
     */
    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
        if (footerView != null) {
            footerView.setVisibility(enableFooter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Throws if a handler is already registered; the two registration kinds exclude each other,
     * though calling the same setter again just replaces the value.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        if (refreshHandler != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        refreshListener = listener;
    }

    public void setOnRefreshHandler(OnRefreshHandler handler) {
        if (refreshListener != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }
        refreshHandler = handler;
    }

    /**
     * The second autoRefresh argument is true here and false in setFooterRefreshing, selecting
     * which indicator starts.
     */
    public void setHeaderRefreshing() {
        autoRefresh(true, true);
    }

    /**
     * The info is stored before refreshComplete() so the completion hook can see it; a null or
     * empty info makes the header skip the result display.
     */
    public void setHeaderRefreshComplete(String info) {
        if (headerView != null) {
            headerView.setResultInfo(info);
        }
        refreshComplete();
    }

    public void setFooterRefreshing() {
        autoRefresh(true, false);
    }

    public void setFooterRefreshComplete(String info) {
        if (footerView != null) {
            footerView.setResultInfo(info);
        }
        refreshComplete();
    }

    /**
     * The info goes to whichever side is refreshing, and only while a refresh is running;
     * refreshComplete() is called either way.
     */
    public void setRefreshComplete(String info) {
        PtrIndicator ptrIndicator = getPtrIndicator();
        if (ptrIndicator != null && isRefreshing()) {
            if (ptrIndicator.isHeader()) {
                if (headerView != null) {
                    headerView.setResultInfo(info);
                }
            } else {
                if (footerView != null) {
                    footerView.setResultInfo(info);
                }
            }
        }
        refreshComplete();
    }

    /**
     * Does nothing when no refresh is running; the time string is shown only for header refreshes.
     */
    public void setRefreshCompleteWithTimeStr(String timeStr) {
        PtrIndicator ptrIndicator = getPtrIndicator();
        if (ptrIndicator == null || !isRefreshing()) {
            return;
        }
        if (ptrIndicator.isHeader()) {
            setHeaderRefreshComplete(timeStr);
        } else {
            // Passing null gives the footer no result text, so needShowResult() is false and it
            // resets without a pause.
            setFooterRefreshComplete(null);
        }
    }

    /**
     * Fills the qui_def_pull_to_refresh_time_str resource with the current time formatted as hour
     * and minute.
     */
    public void setRefreshCompleteWithTimeStr() {
        setRefreshCompleteWithTimeStr(
                getResources().getString(R.string.qui_def_pull_to_refresh_time_str,
                        QuStringFormater.formatHourMinute(System.currentTimeMillis()))
        );
    }

    public CoPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ptrHandler = new PtrDefaultHandler2() {

            // With an OnRefreshHandler the client decides alone; otherwise the library's default
            // content check applies. Either way a disabled header vetoes the pull.
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (refreshHandler != null) {
                    return enableHeader && refreshHandler.canPullDown();
                }
                return enableHeader && super.checkCanDoRefresh(frame, content, header);
            }

            // Same gating as the header, using enableFooter and canPullUp; footer load-more starts
            // only when both agree.
            @Override public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                if (refreshHandler != null) {
                    return enableFooter && refreshHandler.canPullUp();
                }
                return enableFooter && super.checkCanDoLoadMore(frame, content, footer);
            }

            // The handler takes precedence; the listener is only a fallback, and with neither set
            // the pull starts but nothing is notified.
            @Override public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (refreshHandler != null) {
                    refreshHandler.onPullUp();
                } else if (refreshListener != null) {
                    refreshListener.onPullUp();
                }
            }

            // Begins the client's refresh; the client must later call one of the
            // setRefreshComplete methods to end it.
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshHandler != null) {
                    refreshHandler.onPullDown();
                } else if (refreshListener != null) {
                    refreshListener.onPullDown();
                }
            }
        };

        ptrUiHandler = new PtrUIHandler() {
            @Override public void onUIReset(PtrFrameLayout frame) {
                // Each UI callback picks the target by the indicator's isHeader(); the footer is
                // null-checked while the header is used directly.
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }
                // Resetting clears the stored result info, so text from one refresh never carries
                // over to the next.
                if (frame.getPtrIndicator().isHeader()) {
                    headerView.resetView();
                } else {
                    if (footerView != null) {
                        footerView.resetView();
                    }
                }
            }

            // Intentionally empty: the indicators need no work before the refresh begins.
            @Override public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            // Delegates to AbsRefreshView.onRefreshBegin, which installs the completion hook and
            // starts the spinner.
            @Override public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }
                if (frame.getPtrIndicator().isHeader()) {
                    headerView.onRefreshBegin();
                } else {
                    if (footerView != null) {
                        footerView.onRefreshBegin();
                    }
                }
            }

            @Override public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }
                if (frame.getPtrIndicator().isHeader()) {
                    headerView.onRefreshComplete();
                } else {
                    if (footerView != null) {
                        footerView.onRefreshComplete();
                    }
                }
            }

            @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                    byte status, PtrIndicator ptrIndicator) {
                // Forwards every move of the pull, so indicators can scale and rotate with the
                // finger.
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }
                if (frame.getPtrIndicator().isHeader()) {
                    headerView.onPositionChange(status, ptrIndicator);
                } else {
                    if (footerView != null) {
                        footerView.onPositionChange(status, ptrIndicator);
                    }
                }
            }
        };


        // the indices used below follow the order of this attribute array
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.enable_footer_refresh, R.attr.footer_refresh_drawable, R.attr.footer_refresh_height,
                        R.attr.footer_result_bg_color, R.attr.footer_result_duration, R.attr.footer_result_height,
                        R.attr.header_refresh_drawable, R.attr.header_refresh_height, R.attr.header_result_bg_color,
                        R.attr.header_result_duration, R.attr.header_result_height, R.attr.result_text_color,
                        R.attr.result_text_size});

        /* header setting */
        headerView = new DefaultView(context, this);
        // Full width, height set by the inflated header layout.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);

        Drawable refreshDrawable = typedArray.getDrawable(6);
        headerView.setRefreshDrawable(refreshDrawable);

        // Attribute index 7 is header_refresh_height; -1 when absent, which setRefreshHeight
        // ignores, leaving the 38 dp default.
        int normalHeight = (int) typedArray.getDimension(7, -1);
        headerView.setRefreshHeight(normalHeight);

        // Index 10 is header_result_height and index 9 header_result_duration; missing values come
        // back as -1, so the setters keep their defaults.
        int resultHeight = (int) typedArray.getDimension(10, -1);
        headerView.setResultHeight(resultHeight);

        int showDuration = typedArray.getInteger(9, -1);
        headerView.setResultDuration(showDuration);

        // A color of 0 counts as unset, so a fully transparent color cannot be configured.
        int backgroundColor = typedArray.getColor(8, 0);
        if (backgroundColor != 0) {
            headerView.setResultBgColor(backgroundColor);
        }

        // Text color and size (indices 11 and 12) are shared by header and footer. Size is read in
        // whole pixels, and 0 means unset.
        int resultTextColor = typedArray.getColor(11, 0);
        int resultTextSize = typedArray.getDimensionPixelSize(12, 0);
        if (resultTextColor != 0) {
            headerView.setResultTextColor(resultTextColor);
        }
        if (resultTextSize > 0) {
            headerView.setResultTextSize(resultTextSize);
        }

        // Registers the styled indicator as the frame's header.
        setHeaderView(headerView);

        /* footer setting */

        enableFooter = typedArray.getBoolean(0, false);

        // Footer reads indices 1 to 5 in the same roles as the header's 6 to 10, plus index 0 for
        // enable_footer_refresh read above.
        footerView = new DefaultView(context, this);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);

        refreshDrawable = typedArray.getDrawable(1);
        footerView.setRefreshDrawable(refreshDrawable);

        normalHeight = (int) typedArray.getDimension(2, -1);
        footerView.setRefreshHeight(normalHeight);

        resultHeight = (int) typedArray.getDimension(5, -1);
        footerView.setResultHeight(resultHeight);

        showDuration = typedArray.getInteger(4, -1);
        footerView.setResultDuration(showDuration);

        backgroundColor = typedArray.getColor(3, 0);
        if (backgroundColor != 0) {
            footerView.setResultBgColor(backgroundColor);
        }

        // Reuses the shared text values read for the header.
        if (resultTextColor != 0) {
            footerView.setResultTextColor(resultTextColor);
        }
        if (resultTextSize > 0) {
            footerView.setResultTextSize(resultTextSize);
        }

        // Hidden up front when load-more is disabled by attribute, matching setEnableFooter.
        footerView.setVisibility(enableFooter ? View.VISIBLE : View.GONE);

        setFooterView(footerView);

        // Recycled only after every index has been read, since a recycled array must not be used
        // again.
        typedArray.recycle();

        // Fixed frame tuning: minimum loading time, pull resistance, keeping the header shown
        // while refreshing, and close duration.
        setLoadingMinTime(300);
        setResistance(2.5f);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);

        // Installed last, after both indicators exist, because the UI callbacks dereference
        // headerView.
        setPtrHandler(ptrHandler);
        addPtrUIHandler(ptrUiHandler);
    }
}
