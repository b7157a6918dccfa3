/*
 * Renders one phase 2 product card: a seller-picks badge, cover, title and up to two metric rows.
 * bindData hides the card for a null item. Otherwise it fills the views found in onFinishInflate
 * and shows the card, taking the first metric for the view row and the second for the sold row.
 */
package com.global.seller.center.home.widgets.product;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ProductWidgetItemLayout extends LinearLayout {
    private ImageView mIvPicks;
    private TUrlImageView mIvCover;
    private TextView mTvTitle;
    private TUrlImageView mIvView;
    private TextView mTvViewText;
    private TextView mTvViewValue;
    private TUrlImageView mIvSold;
    private TextView mTvSoldText;
    private TextView mTvSoldValue;

    public ProductWidgetItemLayout(@NonNull Context context) {
        super(context);
    }

    public ProductWidgetItemLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductWidgetItemLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mIvPicks = findViewById(R.id.iv_seller_picks);
        mIvCover = findViewById(R.id.iv_cover);
        mTvTitle = findViewById(R.id.tv_title);
        mIvView = findViewById(R.id.iv_view_icon);
        mTvViewText = findViewById(R.id.tv_view_text);
        mTvViewValue = findViewById(R.id.tv_view_value);
        mIvSold = findViewById(R.id.tv_sold_icon);
        mTvSoldText = findViewById(R.id.tv_sold_text);
        mTvSoldValue = findViewById(R.id.tv_sold_value);
    }

    public void bindData(ProductPhaseEntity.Item data) {
        if(data == null) {
            this.setVisibility(GONE);
            return;
        }

        // The badge follows sellerPickFlag on every bind, so a reused card doesn't keep it.
        mIvPicks.setVisibility(data.sellerPickFlag ? VISIBLE : GONE);

        if(data.mainImg != null) {
            mIvCover.setImageUrl(data.mainImg);
        } else {
            mIvCover.setImageUrl(null);
        }

        if (data.title != null) {
            mTvTitle.setText(data.title);
        } else {
            // An empty string clears a title left from an earlier item.
            mTvTitle.setText("");
        }

        if (data.metrics != null) {
            int size = data.metrics.size();
            // An empty metric list hides the view row's texts.
            if (size > 0) {
                final ProductPhaseEntity.Item.Metric metric = data.metrics.get(0);
                mIvView.setImageUrl(metric.icon == null ? null : metric.icon);
                mTvViewText.setText(metric.text);
                // Values may carry HTML markup, so they are parsed before display.
                mTvViewValue.setText(Html.fromHtml(metric.value));
                mTvViewText.setVisibility(VISIBLE);
                mTvViewValue.setVisibility(VISIBLE);
            } else {
                mTvViewText.setVisibility(GONE);
                mTvViewValue.setVisibility(GONE);
            }
            // The sold row is filled only when a second metric exists.
            if (size > 1) {
                final ProductPhaseEntity.Item.Metric metric = data.metrics.get(1);
                mIvSold.setImageUrl(metric.icon==null ? null: metric.icon);
                mTvSoldText.setText(metric.text);

                // A plain digit string is shown as is and coloured by value: "12" gets the
                // color_1a71ff resource and "0" the color_595f6d one. Anything else, such as
                // "1.2k", is parsed as HTML.
                if(!TextUtils.isEmpty(metric.value) && TextUtils.isDigitsOnly(metric.value)) {
                    if(Integer.parseInt(metric.value) > 0) {
                        mTvSoldValue.setTextColor(getResources().getColor(R.color.color_1a71ff));
                    } else {
                        mTvSoldValue.setTextColor(getResources().getColor(R.color.color_595f6d));
                    }

                    mTvSoldValue.setText(metric.value);
                } else {
                    mTvSoldValue.setText(Html.fromHtml(metric.value));
                }
            }
        }

        // Visibility is restored last, since an earlier null bind may have hidden the card.
        this.setVisibility(VISIBLE);
    }
}
