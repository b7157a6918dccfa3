/*
 * Renders the home page order card: an update time, four order-count slots, a shipment section
 * and, for new sellers, a first-order banner laid over the whole card. Data arrives either as the
 * widget's embedded model parsed in bindData or through the presenter, and both paths end in
 * updateView, which caches the entity and refreshes each part in turn. A local bus event of type
 * 30 opens the first-order dialog. The dialog's callback flips two per-user preference flags, and
 * showBanner reads them on the next render. The bus registration made in onCreateView is removed
 * in onDestroy.
 */
package com.global.seller.center.home.widgets.home_order;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event2.LocalEventBus;
import app.locale2.CountryLocale;
import app.util.NumberUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import prefs.UserPreferences;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HomeOrderWidget extends BaseWidget implements HomeOrderContract.View, ILocalEventCallback {

    /**
     * Supplies the user id that keys the dialog and banner flags, and the seller id that keys the
     * cached update time.
     */
    @NonNull
    public final ISessionService sessionService;

    /**
     * Last non-null entity passed to updateView; the dialog callback re-renders and reports clicks
     * with it, and getUTPageName checks its shipment data.
     */
    @Nullable
    public HomeOrderEntity orderEntity;
    public View arrowView;
    public TextView updateTimeView;
    public MyLogisticLayout myShipmentLayout;
    /**
     * Four order-count slots created in createContentView; each slot's view tag holds the click
     * type its tap reports.
     */
    public HomeOrderInfoLayout[] infoLayouts;
    /**
     * Stays null until showBanner first needs a banner; after that the same view stays attached
     * and only its visibility and image change.
     */
    @Nullable
    public TUrlImageView bannerImage;

    /**
     * Handles the first-order dialog result by writing flags into the current user's preferences.
     */
    @NonNull
    public final FirstOrderNotifyDialog.Callback firstOrderCallback = new FirstOrderNotifyDialog.Callback() {
        @Override
        public void onCanceled() {
            UserPreferences user = UserPreferences.getPreferences(sessionService.getUserId());
            user.putBoolean("key_show_first_order_dialog", false);

            // show banner for the first order
            user.putBoolean("key_show_first_order_banner", true);
            updateView(orderEntity);
        }

        @Override
        public void onPositive() {
            clickListener.onClick(null, orderEntity, 113);

            // reset the tags to hide the banner
            UserPreferences user = UserPreferences.getPreferences(sessionService.getUserId());
            user.putBoolean("key_show_first_order_dialog", false);
            user.putBoolean("key_show_first_order_banner", false);
        }
    };

    /**
     * Creates this widget's HomeOrderPresenter and looks up the session service once for the
     * widget's lifetime.
     */
    public HomeOrderWidget(Context context, WidgetClickListener clickListener) {
        super(context, "HomeOrderWidget", clickListener);
        presenter = new HomeOrderPresenter(this);
        sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
    }

    /**
     * The slot's view tag, set in createContentView, becomes the click type; tapping the third
     * slot, for example, reports 109 with that slot's order info.
     */
    private void onOrderInfoClick(@NonNull HomeOrderEntity.OrderInfo info, @NonNull View v) {
        if (clickListener != null) {
            clickListener.onClick(v, info, (Integer) v.getTag());
        }
    }

    /**
     * Reports the card's jump URL with click type 106.
     */
    private void onJumpUrlClick(String url, View v) {
        if (clickListener != null) {
            clickListener.onClick(v, url, 106);
        }
    }

    /**
     * Reports click type 114, then clears the banner flag and hides the view, so the banner stays
     * gone on later renders too.
     */
    private void onBannerClick(@NonNull HomeOrderEntity entity, @NonNull UserPreferences user, @NonNull View v) {
        clickListener.onClick(v, entity, 114);

        user.putBoolean("key_show_first_order_banner", false);
        bannerImage.setVisibility(View.GONE);
    }

    /**
     * banner的宽高等于首页宽高
     */
    private void adjustBannerSize() {
        // Runs as a posted task so the root view has been laid out; before that its width and
        // height could still be 0, leaving the banner at its initial 0×0 size.
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        params.width = getRootView().getWidth();
        params.height = getRootView().getHeight();
        bannerImage.requestLayout();
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", logTag, "bindData()");
        // The embedded model is turned into text and parsed; if that yields null, updateView
        // raises the widget error alarm instead of rendering.
        HomeOrderEntity data = JSON.parseObject(widgetEntity.data.model.toString(), HomeOrderEntity.class);
        updateView(data);
    }

    @Override
    public String getUTPageName() {
        if (orderEntity != null && orderEntity.myshipmentV2 != null) {
            AnalyticsTracker.sendExposureEvent("Page_homepage_v2", "Page_homepagev2_order_myshipment_v2_exposure");
        }
        return "HP_Order";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.home_order_layout_with_banner, container, false);

        updateTimeView = rootView.findViewById(R.id.update_time);
        arrowView = rootView.findViewById(R.id.vw_arrow);
        infoLayouts = new HomeOrderInfoLayout[4];
        infoLayouts[0] = rootView.findViewById(R.id.vw_info1);
        infoLayouts[1] = rootView.findViewById(R.id.vw_info2);
        infoLayouts[2] = rootView.findViewById(R.id.vw_info3);
        infoLayouts[3] = rootView.findViewById(R.id.vw_info4);

        // Slot index and tag must stay paired: index 0 reports 107 and index 3 reports 110, and
        // bindOrderStats fills the slots by list index.
        infoLayouts[0].setTag(107);
        infoLayouts[1].setTag(108);
        infoLayouts[2].setTag(109);
        infoLayouts[3].setTag(110);

        myShipmentLayout = rootView.findViewById(R.id.ly_my_shipment);

        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "onCreateView()");

        // Registers before the base class builds the view so type-30 events reach onEvent;
        // onDestroy removes the registration.
        LocalEventBus.getInstance().registerCallback(this);
        return super.onCreateView(inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Only message type 30 is handled; its string value goes to
        // FirstOrderNotifyDialog.showIfNeeded, which decides whether the dialog appears.
        if(message.getType() == 30) {
            FirstOrderNotifyDialog.showIfNeeded(context, message.getStringValue(), firstOrderCallback);
        }
    }

    @Override
    public void updateView(HomeOrderEntity entity) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "updateView()");
        // A null entity raises the widget error alarm and leaves the previous content and cached
        // entity as they were.
        if (entity == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "home_order", "");
            return;
        }
        orderEntity = entity;

        // The banner step reads the user's flags on each call, so flag changes made by the dialog
        // show up on the next render.
        updateUpdateTime(entity.lastUpdate);
        bindOrderStats(entity);
        refreshBanner(entity);
        myShipmentLayout.setData(entity.myshipmentV2);
    }

    public final void updateUpdateTime(String updateTime) {
        // Example: an empty value becomes "-", does not parse to a positive number, and the time
        // last stored for this seller is shown instead. A positive value is stored first so it can
        // still be shown after an app restart.
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "-";
        }
        long updateTimeInMills = NumberUtils.parseLong(updateTime, 0L);
        if(updateTimeInMills > 0){
            // 存到cache里，防止app重新启动后的时间
            UserPreferences.getPreferences(sessionService.getSellerId()).putLong("homepage_order_update_time", updateTimeInMills);
        } else {
            updateTimeInMills = UserPreferences.getPreferences(sessionService.getSellerId()).getLong("homepage_order_update_time", 0L);
        }

        // Indonesia, Vietnam and Thailand are formatted in GMT+7 and every other country in GMT+8;
        // with no positive time at all, the label is made invisible but keeps its space.
        if (updateTimeInMills > 0) {
            SimpleDateFormat dateFormat = DateFormatCache.getDefaultFormat("dd/MM/yyyy HH:mm:ss");
            if (CountryLocale.isIndonesia() || CountryLocale.isVietnam() || CountryLocale.isThailand()) {
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
            } else {
                // 时区使用GMT+8
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            }
            String timeText = dateFormat.format(new Date(updateTimeInMills));
            updateTimeView.setText(timeText);
            updateTimeView.setVisibility(View.VISIBLE);
        } else {
            updateTimeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills slots by position. With two stats, slots 0 and 1 get their info and a click listener
     * reporting that info, while slots 2 and 3 are bound with null; stats past the fourth are
     * ignored.
     */
    public final void bindOrderStats(HomeOrderEntity entity) {
        if (infoLayouts == null || entity == null) {
            return;
        }

        List<HomeOrderEntity.OrderInfo> orders = entity.orderStat;
        for (int i = 0; i < infoLayouts.length; i++) {
            HomeOrderInfoLayout layout = infoLayouts[i];
            HomeOrderEntity.OrderInfo info = null;
            if (orders != null && i < orders.size()) {
                info = orders.get(i);
                layout.bindData(info);
                final HomeOrderEntity.OrderInfo oInfo = info;
                layout.setOnClickListener(v -> onOrderInfoClick(oInfo, v));
            } else {
                layout.bindData(null);
            }
        }

        // The URL is captured now, so the arrow reports the value from this render.
        final String jumpUrl = entity.jumpUrl;
        arrowView.setOnClickListener(v -> onJumpUrlClick(jumpUrl, v));
    }

    public final boolean isFirstOrder(@NonNull HomeOrderEntity entity) {
        // Only a plain digit string counts. For example, "1" and "2" are first orders, while "0",
        // "3", "-1" and an empty or missing count are not.
        if (!TextUtils.isEmpty(entity.totalNum) && TextUtils.isDigitsOnly(entity.totalNum)) {
            int n = Integer.parseInt(entity.totalNum);

            // 订单总数大于0且小于3时才算首单
            return n > 0 && n < 3;
        }
        return false;
    }

    public final void showBanner(@NonNull HomeOrderEntity entity) {
        UserPreferences user = UserPreferences.getPreferences(sessionService.getUserId());
        // Needs both the per-user banner flag, which is set when the first-order dialog is
        // dismissed, and an order count that passes isFirstOrder.
        boolean shouldShowBanner = user.getBoolean("key_show_first_order_banner", false) && isFirstOrder(entity);
        String bannerImageUrl = null;

        if (entity.banner != null) {
            bannerImageUrl = entity.banner.imageUrl;
        }

        // 既不需要创建banner，也不需要修改banner时，直接返回
        if (!(shouldShowBanner && !TextUtils.isEmpty(bannerImageUrl)) &&
                bannerImage == null) {
            return;
        }

        // 创建banner
        if (bannerImage == null) {
            // Built once as a rounded, center-cropped image with a placeholder. It is added over
            // the root view at 0×0 and sized later by adjustBannerSize. The 8 dp radius is
            // converted to pixels, for example 16 px at a density of 2.0.
            bannerImage = new TUrlImageView(context);

            ImageShapeFeature feature = new ImageShapeFeature();
            feature.setShape(1);
            // 圆角半径
            final float defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            // 圆角大小
            feature.setCornerRadius(defaultRadius, defaultRadius, defaultRadius, defaultRadius);
            bannerImage.addFeature(feature);
            bannerImage.setImageResource(R.drawable.banner_default_placeholder);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener keeps the entity and preferences object from the render that created
            // the banner.
            bannerImage.setOnClickListener(v -> onBannerClick(entity, user, v));

            // 先设置宽高，后续会调整
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);

            // 尺寸延迟调整
            bannerImage.post(this::adjustBannerSize);

            // banner往主界面上盖
            ((ViewGroup) getRootView()).addView(bannerImage, params);
        }

        // 显示 or 隐藏
        if (shouldShowBanner && !TextUtils.isEmpty(bannerImageUrl)) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setImageUrl(bannerImageUrl);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Single banner entry point used by updateView; it only delegates to showBanner.
     */
    public final void refreshBanner(@NonNull HomeOrderEntity entity) {
        showBanner(entity);
    }

    @Override
    public String getEventType() {
        return "order";
    }
}
