/*
 * Renders the early product widget state: an HTML title, an HTML tip line and three fixed icon
 * slots filled from the entity's item list. onFinishInflate must run before updateView, since it
 * looks up the child views and icon slots that updateView writes to. Slots with a usable item show
 * its cover and open that product by id. The rest show the placeholder and open the add-product
 * page with a tracking event.
 */
package com.global.seller.center.home.widgets.product;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.List;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class ProductPhase1Layout extends LinearLayout {
    private TextView mTvTitle;
    private TextView mTvContent;
    private ViewGroup mVwMore;
    private ProductWidgetIconLayout[] mProductIcons;

    public ProductPhase1Layout(Context context) {
        super(context);
    }

    public ProductPhase1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductPhase1Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        // The slot count is fixed at three; updateView walks this array, not the item list, so
        // items past the third are ignored.
        mProductIcons = new ProductWidgetIconLayout[3];
        mProductIcons[0] = findViewById(R.id.product_item1);
        mProductIcons[1] = findViewById(R.id.product_item2);
        mProductIcons[2] = findViewById(R.id.product_item3);
        mVwMore = findViewById(R.id.vw_more);
        // The "more" area opens the products home route built from the configured scheme and host,
        // and logs a click event.
        mVwMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/products/home").build();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), uri.toString());
                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_product_click_product");
            }
        });
    }

    public void updateView(final ProductPhaseEntity data) {
        if(data == null) {
            return;
        }

        // A missing title or tip text clears the view, so text from an earlier update doesn't
        // remain.
        if(data.title != null) {
            mTvTitle.setText(Html.fromHtml(data.title));
        } else {
            mTvTitle.setText("");
        }

        if(data.tips != null && data.tips.text != null) {
            mTvContent.setText(Html.fromHtml(data.tips.text));
        } else {
            mTvContent.setText("");
        }

        for (int i = 0; i < mProductIcons.length; i++) {
            final ProductWidgetIconLayout iconLayout = mProductIcons[i];
            List<ProductPhaseEntity.Item> itemList = data.itemList;
            // Example: with two items, slots 0 and 1 may show covers and slot 2 falls through to
            // the placeholder branch.
            if (itemList != null && i < itemList.size()) {
                final ProductPhaseEntity.Item item = data.itemList.get(i);
                // An item needs both an image and an id; one lacking either is treated like an
                // empty slot.
                if (!TextUtils.isEmpty(item.mainImg) && !TextUtils.isEmpty(item.itemId)) {
                    iconLayout.showCover(item.mainImg);
                    iconLayout.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", item.itemId);
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), "sellerapp://seller.example/lightpublish/presentSemi", bundle);
                    });
                    // Skips the placeholder setup below, which would otherwise overwrite this
                    // slot's cover and click listener.
                    continue;
                }
            }

            iconLayout.showShade();
            iconLayout.setOnClickListener(view -> {
                Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/lightpublish/presentSemi").build();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), uri.toString());
                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_product_click_add_product");
            });
        }
    }
}
