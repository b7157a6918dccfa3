/*
 * Row summarising product issues. setData stores a ProductOverview and refreshes a status text
 * with a leading icon, and tapping the text or the arrow opens a dialog for the stored overview.
 */
package com.global.seller.center.products_v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.products_v2.bean.ProductOverview;
import com.shop.sellercenter.R;

import products.dialogs.ProductOverviewDialog;

public class ProductOverviewLayout extends LinearLayout implements View.OnClickListener {
    private TextView mTvProductOverview;
    private ProductOverview mProductOverview;

    public ProductOverviewLayout(Context context) {
        this(context, null);
    }

    public ProductOverviewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOverviewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_product_overview, this);

        mTvProductOverview = findViewById(R.id.tv_product_overview_status);
        // The text and the arrow share this listener, so both open the same dialog.
        mTvProductOverview.setOnClickListener(this);

        findViewById(R.id.iv_product_overview_next).setOnClickListener(this);
    }

    private void updateView() {
        // Null data, including setData(null), leaves the text and icon as they were.
        if (mProductOverview == null) {
            return;
        }

        int errorNum = mProductOverview.getTotalIssueCount();

        int icon;
        // Example: 3 issues show the warning icon and the issue string formatted with 3, while 0
        // or a negative count shows the success icon and a fixed text.
        if (errorNum > 0) {
            icon = R.drawable.ic_warning;
            CharSequence text = getContext().getString(R.string.global_products_issue, errorNum);
            mTvProductOverview.setText(text);
        } else {
            icon = R.drawable.ic_success;
            mTvProductOverview.setText(R.string.global_products_noissue);
        }

        mTvProductOverview.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Passes the overview last given to setData, which is null before any call.
        ProductOverviewDialog.showOverview(getContext(), mProductOverview);
    }

    public void setData(ProductOverview productOverview) {
        this.mProductOverview = productOverview;
        updateView();
    }
}
