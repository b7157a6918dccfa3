/*
 * Shows a list of product cards inside a LinearLayout, with a hint and a see-more area shown or
 * hidden by display status. The constructor inflates the layout and finds the views; initData
 * rebuilds one ProductItemVertical card per item, and setStatus picks which of the hint and
 * see-more views is visible.
 */
package com.sc.lazada.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.bean.ItemBean;

import core.resources.app.generated.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.List;

public class SmartProductListView extends BaseView<ItemBean> {

    private TextView btnEdit;
    private TextView layoutHint;
    private View seeMoreLayout;
    private LinearLayout productContainer;

    public SmartProductListView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_product_list, this, true);
        btnEdit = (TextView) this.findViewById(R.id.btn_edit);
        layoutHint = (TextView) this.findViewById(R.id.tv_three_product_list);
        productContainer = (LinearLayout) this.findViewById(R.id.scrollview_content);
        seeMoreLayout = this.findViewById(R.id.layout_see_more);

    }

    @Override
    public void initData(List<ItemBean> mProductList) {
        // Clearing first makes each call a full rebuild, so repeated calls do not stack old cards;
        // the list must not be null, and an empty list leaves the container empty.
        productContainer.removeAllViews();
        for (ItemBean itemBean : mProductList) {
            ProductItemVertical smartProductItemView = new ProductItemVertical(mContext);
            // The card is added before it is set up so that the margin step below finds
            // LinearLayout.LayoutParams, which addView supplies when the card has none; the 8.5 dp
            // right margin is converted to pixels.
            productContainer.addView(smartProductItemView);
            smartProductItemView.initViewType(ProductItemVertical.ProductItemVerticalType.SMART_PRODUCT_LIST);
            smartProductItemView.initData(itemBean);
            ((LinearLayout.LayoutParams) smartProductItemView.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(8.5f);
        }
    }

    @Override
    public void setStatus(STATUS status) {
        // Edit mode hides the hint and see-more, no-content mode shows only the hint, show mode
        // shows only see-more, and any other value, null included, leaves visibility unchanged.
        if (status == STATUS.EDIT_MODE) {
            layoutHint.setVisibility(View.GONE);
            seeMoreLayout.setVisibility(View.GONE);
        } else if (status == STATUS.SHOW_NO_CONTENT_MODE) {
            layoutHint.setVisibility(View.VISIBLE);
            seeMoreLayout.setVisibility(View.GONE);
        } else if (status == STATUS.SHOW_MODE) {
            layoutHint.setVisibility(View.GONE);
            seeMoreLayout.setVisibility(View.VISIBLE);
        }
    }

}
