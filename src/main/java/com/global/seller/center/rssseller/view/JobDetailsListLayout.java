/*
 * Base vertical layout holding a RecyclerView, an empty-state view and an optional bottom button.
 * Subclasses supply the adapter through createAdapter, convert raw data of type S into rows of
 * type T, and may supply an empty message. initData stores the raw data, passes the converted list
 * to the adapter and refreshes the empty view. Taps on the button are forwarded to the
 * OnButtonClickListener.
 */
package com.global.seller.center.rssseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.List;

/**
 * PNP job details list layout
 */
public abstract class JobDetailsListLayout<S, T> extends LinearLayout implements View.OnClickListener {
    /**
     * recycler view
     */
    public RecyclerView mRecyclerView;
    /**
     * recycler view adapter
     */
    public BaseAdapter<T> mAdapter;
    /**
     * layout button
     */
    public View mLayoutButton;
    /**
     * button
     */
    public TextView mTvButton;
    /**
     * all data
     */
    public S mData;
    public OnButtonClickListener mButtonClickListener;

    public JobDetailsListLayout(Context context) {
        this(context, null);
    }

    public JobDetailsListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JobDetailsListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(context, R.layout.layout_job_details_list, this);
        setOrientation(LinearLayout.VERTICAL);
        mRecyclerView = findViewById(R.id.rv_job_detail_list);
        // Called from this constructor before any subclass field initializers run, so overrides
        // must not depend on subclass fields.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mLayoutButton = findViewById(R.id.fl_button);
        mTvButton = findViewById(R.id.tv_button);
        mTvButton.setOnClickListener(this);
    }

    public void initData(S data) {
        mData = data;
        List<T> listData = convertListData(data);
        // A null list leaves the adapter's previous rows in place, but the empty view is still
        // refreshed.
        if (listData != null) {
            mAdapter.setData(listData);
        }
        showEmptyView();
    }

    public abstract BaseAdapter<T> createAdapter();

    @Nullable
    public abstract List<T> convertListData(S data);

    /**
     * Returning null leaves the empty message blank.
     */
    public String getEmptyString() {
        return null;
    }

    public void onButtonClick() {
        if (mButtonClickListener != null) {
            mButtonClickListener.onButtonClick();
        }
    }

    public void setButtonEnable(boolean enable) {
        // A disabled button delivers no click, so onButtonClick is not reached.
        mTvButton.setEnabled(enable);
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void showButtonLayout(String title) {
        mTvButton.setText(title);
        mLayoutButton.setVisibility(View.VISIBLE);
    }

    public void hideButtonLayout() {
        mLayoutButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // tv_button is the only view this class registers as a click source.
        if (v.getId() == R.id.tv_button) {
            onButtonClick();
        }
    }

    public void showEmptyView() {
        View emptyView = findViewById(R.id.lyt_empty);
        TextView msgView = findViewById(R.id.tv_empty);
        // The empty state follows the adapter's row count, not mData.
        if (mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            msgView.setText(getEmptyString());
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }
}
