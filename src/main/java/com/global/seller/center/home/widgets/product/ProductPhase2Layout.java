/*
 * Renders the product widget once the seller has enough products: an optional seller-picks banner,
 * three product cards, an add-product entry and a product-data link. updateView binds the entity
 * and keeps its tips. handleScroll, driven by scroll events, shows a one-time add-product tip once
 * the third card is on screen. Two per-user preferences gate the one-off elements: one hides the
 * banner after it is clicked, the other stops the tip after it has been shown. onFinishInflate
 * must run before updateView or handleScroll, since both use the views it looks up.
 */
package com.global.seller.center.home.widgets.product;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import config.NavConfig;
import prefs.UserPreferences;

import java.util.List;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class ProductPhase2Layout extends ConstraintLayout {

    /**
     * Shared by every instance and overwritten by each getLocationOnScreen call, so values are
     * read right after the call that fills them.
     */
    public static final int[] locationBuffer = new int[2];

    public static final int tipWidthDp = DisplayUtils.dpToPxInt(84);

    public ConstraintLayout sellerPicksLayout;
    public TextView sellerPicksText;
    public LinearLayout addProductLayout;
    public TextView productDataText;
    public ProductWidgetItemLayout[] itemLayouts;
    public LinearLayout keyAttributeLayout;
    public TextView keyAttributeText;
    public ViewGroup moreView;

    /**
     * Whether the add-product tip may still be shown
     */
    public boolean addProductTipEnabled = true;

    @Nullable
    public ProductPhaseEntity.Tips tips;

    @NonNull
    public final ISessionService sessionService;

    public ProductPhase2Layout(Context context) {
        this(context, null);
    }

    public ProductPhase2Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPhase2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The tip flag is loaded per user at construction and defaults to true, so a user without
        // a stored value sees the tip once.
        sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        final String userId = sessionService.getUserId();
        addProductTipEnabled = UserPreferences.forUser(userId).getBoolean("key_show_add_product_tips", true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemLayouts = new ProductWidgetItemLayout[3];
        sellerPicksLayout = findViewById(R.id.cl_seller_picks);
        sellerPicksText = findViewById(R.id.tv_seller_picks);
        addProductLayout = findViewById(R.id.ll_add_product);
        productDataText = findViewById(R.id.tv_product_data);
        itemLayouts[0] = findViewById(R.id.vw_item1);
        itemLayouts[1] = findViewById(R.id.vw_item2);
        itemLayouts[2] = findViewById(R.id.vw_item3);
        keyAttributeLayout = findViewById(R.id.llyt_key_attribute);
        keyAttributeText = findViewById(R.id.tv_attribute);
        moreView = findViewById(R.id.vw_more);
        moreView.setOnClickListener(view -> {
            Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/products/home").build();
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), uri.toString());
            AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_product_click_product");
        });
    }

    /**
     * Reads the stored flag fresh on each call; it defaults to true until a seller-picks click
     * clears it.
     */
    public final boolean shouldShowSellerPicks() {
        return UserPreferences.forUser(sessionService.getUserId()).getBoolean("key_show_seller_picks", true);
    }

    private void onSellerPicksClick(ProductPhaseEntity.SellerPicks sellerPicks, View view) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), sellerPicks.href);
        // Clearing the flag and hiding the banner keeps it from returning on this or later updates
        // for this user.
        UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_show_seller_picks", false);
        sellerPicksLayout.setVisibility(View.GONE);
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_product_click_seller_picks");
    }

    public static void onAddProductClick(View view) {
        Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/lightpublish/presentSemi").build();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), uri.toString());
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_product_click_add_product");
    }

    public static void onProductDataClick(ProductPhaseEntity data, View view) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), data.itemListHref);
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_product_click_product_data");
    }

    public void updateView(final ProductPhaseEntity data) {
        if (data == null) {
            return;
        }

        //add product click
        addProductLayout.setOnClickListener(ProductPhase2Layout::onAddProductClick);

        //2-1. seller picks
        ProductPhaseEntity.SellerPicks sellerPicks = data.sellerPicks;
        // The banner needs both the server's show flag and the user's preference; either being
        // false hides it and makes it non-clickable.
        if (sellerPicks != null && sellerPicks.show) {
            if (shouldShowSellerPicks()) {
                sellerPicksLayout.setVisibility(View.VISIBLE);
                sellerPicksText.setText(sellerPicks.title);
                if (!TextUtils.isEmpty(sellerPicks.href)) {
                    sellerPicksLayout.setOnClickListener(view -> onSellerPicksClick(sellerPicks, view));
                } else {
                    sellerPicksLayout.setClickable(false);
                }
            } else {
                sellerPicksLayout.setVisibility(View.GONE);
                sellerPicksLayout.setClickable(false);
            }

        } else {
            sellerPicksLayout.setVisibility(View.GONE);
            sellerPicksLayout.setClickable(false);
        }

        //2-2. key attribute
        keyAttributeLayout.setVisibility(View.GONE);

        //2-3. product items
        for (int i = 0; i < itemLayouts.length; i++) {
            final ProductWidgetItemLayout itemLayout = itemLayouts[i];
            List<ProductPhaseEntity.Item> itemList = data.itemList;
            // Only cards that have a matching item are rebound; a card past the end of the list is
            // left as it was.
            if (itemList != null && i < itemList.size()) {
                final ProductPhaseEntity.Item item = data.itemList.get(i);
                itemLayout.bindData(item);
            }
        }

        //2-4. product data
        if (!TextUtils.isEmpty(data.itemListHref)) {
            // The listener captures this data object, so clicks navigate to the href from the
            // latest update.
            productDataText.setOnClickListener(view -> onProductDataClick(data, view));
        } else {
            productDataText.setClickable(false);
        }

        // Kept for handleScroll, which shows the add-product tip only when tips were present in
        // the last update.
        this.tips = data.tips;
    }

    private void removeTipView(View view) {
        removeView(view);
    }

    /**
     * Inflates the tip, places it near the add-product icon and removes it after five seconds. The
     * stored flag is cleared here, so later constructions for this user start with the tip
     * disabled.
     */
    public final void showAddProductTip(@NonNull ProductPhaseEntity.Tips tips) {
        final View tipView = LayoutInflater.from(this.getContext())
                .inflate(R.layout.view_add_product_tip_layout, this, false);
        TUrlImageView iconView = tipView.findViewById(R.id.iv_icon);
        TextView textView = tipView.findViewById(R.id.tv_text);
        iconView.setImageUrl(tips.icon);
        textView.setText(tips.text);

        // ConstraintSet addresses views by id, so the inflated tip needs a fresh unique id before
        // it is added and constrained.
        final int tipId = View.generateViewId();
        tipView.setId(tipId);

        View anchorView = findViewById(R.id.iv_add_product);
        // The anchor's screen x is used directly as a left margin within this layout.
        anchorView.getLocationOnScreen(locationBuffer);

        //offsets subtracted from the anchor's horizontal center
        int offset1 = DisplayUtils.dpToPxInt(57);
        int offset2 = DisplayUtils.dpToPxInt(15);
        int offset3 = DisplayUtils.dpToPxInt(12);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
        // Example: at density 2 the three offsets are 114, 30 and 24 px; an anchor at x=300 with
        // width 40 gives 300 + 20 - 168 = 152 px.
        params.leftMargin = locationBuffer[0] + anchorView.getWidth() / 2
                - offset1 - offset2 - offset3;
        params.topMargin = DisplayUtils.dpToPxInt(35);
        // The tip is added before cloning so the ConstraintSet captures it along with the existing
        // children.
        addView(tipView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.constrainDefaultWidth(tipId, ConstraintSet.MATCH_CONSTRAINT_WRAP);
        // Start and end both pin to the parent with zero bias, so the wrap-width tip sits at the
        // start edge, moved right by its left margin.
        constraintSet.setHorizontalBias(tipId, 0.0f);
        constraintSet.connect(tipId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(tipId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // Vertically it aligns with the top of the add-product row, pushed down by the 35 dp top
        // margin.
        constraintSet.connect(tipId, ConstraintSet.TOP, addProductLayout.getId(), ConstraintSet.TOP);
        constraintSet.applyTo(this);

        final String userId = sessionService.getUserId();
        UserPreferences.forUser(userId).putBoolean("key_show_add_product_tips", false);

        // Runs on this view's message queue after 5000 ms and removes that specific tip view.
        postDelayed(() -> removeTipView(tipView), 5000L);
    }

    /**
     * Returns true only on the call that shows the tip; after that the cleared flag makes every
     * call return false.
     */
    public boolean handleScroll(int offsetX, int offsetY) {
        if (this.addProductTipEnabled && this.tips != null) {
            // If the third card exists, the tip waits until that card's top edge is within the
            // display height.
            if (this.itemLayouts[2] != null) {
                //locate first
                ProductWidgetItemLayout lastItemLayout = this.itemLayouts[2];
                lastItemLayout.getLocationOnScreen(locationBuffer);
                int layoutBottom = locationBuffer[1];
                // Example: a card top at y=2100 on a 2000-pixel-high display returns false, and
                // the check repeats on the next scroll.
                int parentHeight = this.getResources().getDisplayMetrics().heightPixels;

                if (layoutBottom > parentHeight) {
                    //the last item is still below the screen
                    return false;
                }
            }

            // Cleared before showing, so later scroll events in this instance can't add a second
            // tip.
            this.addProductTipEnabled = false;
            this.showAddProductTip(this.tips);
            return true;
        }

        return false;
    }
}
