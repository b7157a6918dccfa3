/*
 * Shows a suggested voucher on the home screen and creates it when the seller taps the button.
 * createContentView inflates the card layout, or a bare View when cardType is empty, and finds the
 * sub-views that updateView later fills. bindData parses the widget model, and updateView stores
 * the entity in voucherEntity, sets the header texts and adds one type-specific inner card. A tap
 * serializes the stored entity and hands it to VoucherPresenter, which calls back
 * createVoucherSuccess or createVoucherFailed.
 */
package com.global.seller.center.home.widgets.voucher;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event2.LocalEventBus;
import app.toast.DensityUtil;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class VoucherWidget extends BaseWidget implements IVoucherContract.View<VoucherEntity> {

    /**
     * Built in the constructor with this widget as its view, so results come back here.
     */
    public VoucherPresenter presenter2;
    /**
     * Set by updateView and read by the button, the tracking calls and the success handler. It is
     * null until the first update, and while it is null a tap does nothing.
     */
    public VoucherEntity voucherEntity;

    public TextView subTitleView, buttonView, rocketView;
    public LinearLayout cardLayout;

    public VoucherWidget(Context context, WidgetClickListener listener) {
        super(context, "VoucherWidget", listener);
        presenter2 = new VoucherPresenter(this);
    }

    @Override
    public void bindData() {
        JSONObject object = (JSONObject) widgetEntity.data.model;
        // This local shadows the field; updateView copies it there.
        VoucherEntity voucherEntity = com.alibaba.fastjson.JSON.parseObject(object.toString(), VoucherEntity.class);
        updateView(voucherEntity);
    }

    @Override
    public void createVoucherFailed(String errorMsg) {
        // A null or empty message falls back to the generic service-error string.
        ToastUtils2.showLongFailToast(
                context,
                TextUtils.isEmpty(errorMsg) ? context.getString(R.string.lazada_mtop_serviceerror) : errorMsg);
    }

    @Override
    public void createVoucherSuccess(boolean isFlexiCombo) {
        // Records the success with the stored card type, shows a toast, and opens a mini-app link:
        // flexi combo gets VOUCHER_APP_URL and the other types get the second link. Finally it
        // broadcasts a LocalMessage tagged home_promotion_card on LocalEventBus.
        AnalyticsTracker.sendCustomEvent("Page_homepagev2", "Page_homepagev2_promotion_voucher_click_create_success", voucherEntity.cardType, null, null);
        ToastUtils2.showLongSuccessToast(context, context.getString(R.string.lzd_promotion_voucher_create_success_tips));

        INavigatorService navService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navService.navigate(context, isFlexiCombo
                ? VoucherConstants.VOUCHER_APP_URL
                : "mini://platformapi/startapp?_talrenor_appid=YOUR_MINI_APP_ID_2&_main_process=true&enableKeepAlive=NO&hideTitleBar=true"
        );

        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(37, "home_promotion_card"));
    }

    @Override
    public String getUTPageName() {
        // Sends an exposure hit with the card type from voucherEntity, which updateView sets, on
        // each call, and returns an empty page name.
        AnalyticsTracker.sendExposureHit("Page_homepagev2", "Page_homepagev2_promotion_voucher_expose", voucherEntity.cardType, null, null);
        return "";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parentView) {
        rootView = inflateCardView(inflater, parentView);
        // Only the real layout is a ViewGroup, so for the bare placeholder the sub-views stay
        // null. updateView returns before touching them when cardType is empty.
        if (rootView instanceof ViewGroup) {
            subTitleView = rootView.findViewById(R.id.voucher_card_sub_title);
            cardLayout = rootView.findViewById(R.id.voucher_card_layout);
            buttonView = rootView.findViewById(R.id.voucher_card_btn);
            rocketView = rootView.findViewById(R.id.voucher_card_rocket);
            buttonView.setOnClickListener(this::onButtonClick);
        }

        return rootView;
    }

    private void onButtonClick(View v) {
        submitCreateVoucher();
    }

    public final void submitCreateVoucher() {
        if (this.voucherEntity == null) {
            return;
        }

        AnalyticsTracker.sendCustomEvent("Page_homepagev2", "Page_homepagev2_promotion_voucher_click_create", voucherEntity.cardType, null, null);
        // Sends the entity as a JSON string, which VoucherModel parses back into its own
        // VoucherEntity.
        presenter2.createVoucher(com.alibaba.fastjson.JSON.toJSONString(this.voucherEntity));
    }

    // An empty placeholder view is used when the card has no type
    public final View inflateCardView(LayoutInflater inflater, ViewGroup parentView) {
        // Parses the widget model itself rather than reading voucherEntity.
        JSONObject object = (JSONObject) widgetEntity.data.model;
        VoucherEntity voucherEntity = com.alibaba.fastjson.JSON.parseObject(object.toString(), VoucherEntity.class);

        if (TextUtils.isEmpty(voucherEntity.cardType)) {
            return new View(context);
        }

        return inflater.inflate(R.layout.home_voucher_layout, parentView, false);
    }

    /**
     * Picks one of three inner layouts by card type. Regular, follower and new buyer share the
     * regular layout, and any other type returns null, so updateView adds nothing.
     */
    public final View buildCardView(VoucherEntity voucherEntity) {
        View cardView = null;
        if (voucherEntity.isRegularVoucher() || voucherEntity.isFollowerVoucher() || voucherEntity.isNewBuyerVoucher()) {
            cardView = LayoutInflater.from(context).inflate(R.layout.home_voucher_layout_regular, cardLayout, false);

            TextView discountView = cardView.findViewById(R.id.voucher_regular_discount);
            TextView minSpendView = cardView.findViewById(R.id.voucher_regular_min_spend);
            TextView minSpendAmountView = cardView.findViewById(R.id.voucher_regular_min_spend_amount);
            TextView titleView = cardView.findViewById(R.id.voucher_regular_title);
            TextView scopeView = cardView.findViewById(R.id.voucher_regular_scope);
            TextView timeLineView = cardView.findViewById(R.id.voucher_regular_time_line);

            discountView.setText(voucherEntity.offeringMoneyValueOffText);
            // Empty minSpend, title and subTitle fall back to string resources; the discount and
            // amount texts are shown as given.
            minSpendView.setText(TextUtils.isEmpty(voucherEntity.minSpend) ? context.getString(R.string.lazada_home_voucher_min_spend) : voucherEntity.minSpend);
            minSpendAmountView.setText(voucherEntity.criteriaOverMoneyText);
            titleView.setText(TextUtils.isEmpty(voucherEntity.title) ? context.getString(R.string.lazada_home_voucher_title) : voucherEntity.title);
            scopeView.setText(TextUtils.isEmpty(voucherEntity.subTitle) ? context.getString(R.string.lazada_home_voucher_sub_title) : voucherEntity.subTitle);
            // Empty when period lacks exactly two parts.
            timeLineView.setText(voucherEntity.getTimeText());

        } else if (voucherEntity.isSpecialProductVoucher()) {
            cardView = LayoutInflater.from(context).inflate(R.layout.home_voucher_layout_special, cardLayout, false);
            TextView titleView = cardView.findViewById(R.id.voucher_special_title);
            LinearLayout imageLayout = cardView.findViewById(R.id.voucher_special_img_layout);

            // Each product image is a 60dp square, and every image after the first gets a 10dp
            // left margin, so three products take 60 + 10 + 60 + 10 + 60 = 200dp of the row.
            int imageW2H = DensityUtil.dpToPx(context, 60);
            for (int i = 0; i < voucherEntity.productList.size(); i++) {
                ProductEntity productEntity = voucherEntity.productList.get(i);
                TUrlImageView imageView = new TUrlImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageW2H, imageW2H);
                if (i != 0) {
                    params.leftMargin = DensityUtil.dpToPx(context, 10);
                }
                imageView.setLayoutParams(params);
                imageView.setImageUrl(productEntity.mainImageUrl);
                imageLayout.addView(imageView);
            }
            // The title is a template: {0} becomes the bold minimum-spend text and {1} the bold
            // discount text. So "Spend {0} save {1}" with 100 and 10 renders as Spend 100 save 10,
            // with both numbers in bold.
            titleView.setText(Html.fromHtml(voucherEntity.title
                    .replace("{0}", "<b color='#111111'>" + voucherEntity.criteriaOverMoneyText + "</b>")
                    .replace("{1}", "<b color='#111111'>" + voucherEntity.offeringMoneyValueOffText + "</b>")));
        } else if (voucherEntity.isFlexiComboVoucher()) {
            cardView = LayoutInflater.from(context).inflate(R.layout.home_voucher_layout_flexi_combo, cardLayout, false);
            TextView titleView = cardView.findViewById(R.id.voucher_flexi_combo_title);
            // Uses the same {0} and {1} substitution as the special product title.
            titleView.setText(Html.fromHtml(voucherEntity.title
                    .replace("{0}", "<b color='#111111'>" + voucherEntity.criteriaOverMoneyText + "</b>")
                    .replace("{1}", "<b color='#111111'>" + voucherEntity.offeringMoneyValueOffText + "</b>")));
        }
        return cardView;
    }

    @Override
    public void updateView(VoucherEntity entity) {
        // A null entity leaves both the card and the stored voucherEntity unchanged.
        if (entity == null) {
            return;
        }
        this.voucherEntity = entity;

        // An empty cardType collapses the root to zero height instead of filling any text.
        if (TextUtils.isEmpty(voucherEntity.cardType)) {
            rootView.getLayoutParams().height = 0;
            rootView.requestLayout();
            return;
        }

        String defaultSubTitle = context.getResources().getString(R.string.lazada_home_voucher_card_sub_title);
        subTitleView.setText(TextUtils.isEmpty(voucherEntity.cardTips) ? defaultSubTitle : voucherEntity.cardTips);

        String createRegular = context.getResources().getString(R.string.lazada_home_create_regular_voucher);
        buttonView.setText(TextUtils.isEmpty(entity.button) ? createRegular : entity.button);

        // The rocket line shows only when recommendUpliftRate is non-empty; {0} in upliftRateTip
        // then becomes the rate in bold.
        rocketView.setVisibility(TextUtils.isEmpty(entity.recommendUpliftRate) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(entity.recommendUpliftRate)) {

            String rate = voucherEntity.upliftRateTip
                    .replace("{0}", "<b color='#FE4F65'>" + entity.recommendUpliftRate + "</b>");
            rocketView.setText(Html.fromHtml(rate));
        }

        // Clears the previous inner card first, so an update replaces it instead of stacking a
        // second one.
        cardLayout.removeAllViews();
        View cardView = buildCardView(voucherEntity);
        if (cardView != null) {
            cardLayout.addView(cardView);
        }
    }

}
