/*
 * Placeholder for empty results whose content is not inflated at construction. A caller sets
 * canRefresh, calls build to inflate either a pull-to-refresh layout or a plain one, and only then
 * can use the methods that look up children. Both setEmptyType and setOnRefreshListener search the
 * inflated views on each call, so they do nothing useful before build.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.refresh.CoPullToRefreshView.OnRefreshListener;

public class EmptyView extends LinearLayout {
    private int mEmptyType = 2;
    private int mDefaultDrawable = R.drawable.search_empty_background;
    private int mErrorDrawable = R.drawable.img_status_error;
    private int mEmptyDrawable = R.drawable.search_no_data;
    private int mLoadingDrawable = R.drawable.search_no_data;

    private int mDefaultMessage = R.string.lazada_order_placeholder_search;
    private int mErrorMessage = R.string.lazada_order_emptyset;
    private int mEmptyMessage = R.string.lazada_order_emptyset;
    private int mLoadingMessage = R.string.lazada_order_emptyset;

    private OnRefreshListener mOnOefreshListener;
    private boolean canRefresh;
    private CoPullToRefreshView mEmptyRefreshView;

    public EmptyView(Context context) {
        super(context);

        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
    }

    /**
     * Inflates straight into this view, so calling it again adds a second copy; setCanRefresh must
     * come first.
     */
    public void build() {
        if (canRefresh) {
            LayoutInflater.from(getContext()).inflate(R.layout.empty_view_with_swiperefresh, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);
        }
    }

    /**
     * Returns null when built without refresh; a null result is not cached, so later calls search
     * again.
     */
    public CoPullToRefreshView getRefreshView() {
        if (mEmptyRefreshView == null) {
            mEmptyRefreshView = (CoPullToRefreshView) findViewById(R.id.swipeRefreshLayout_emptyView);
        }

        return mEmptyRefreshView;
    }

    public EmptyView setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        return this;
    }

    /**
     * Needs build first. Type 0 shows the default search placeholder and type 1 the empty message;
     * any other value changes nothing.
     */
    public void setEmptyType(int emptyType) {
        ImageView emptyImage = (ImageView) findViewById(R.id.empty_image);
        TextView emptyMessageTextView = (TextView) findViewById(R.id.text_message);

        if (emptyType == 0) {
            emptyImage.setImageResource(mDefaultDrawable);
            emptyMessageTextView.setText(mDefaultMessage);
        } else if (emptyType == 1) {
            emptyImage.setImageResource(mEmptyDrawable);
            emptyMessageTextView.setText(mEmptyMessage);
        }
    }

    /**
     * The listener is attached only if the refresh container already exists; build does not read
     * the stored listener, so call this after build.
     */
    public EmptyView setOnRefreshListener(OnRefreshListener pOnOefreshListener) {
        mOnOefreshListener = pOnOefreshListener;
        CoPullToRefreshView swipeRefreshLayout = (CoPullToRefreshView) findViewById(R.id.swipeRefreshLayout_emptyView);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(pOnOefreshListener);
        }

        return this;
    }
}
