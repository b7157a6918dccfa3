/*
 * Shows home-page notifications as a bar that flips through one item view per entity, and drives a
 * floating copy of the bar through a NoticeStatusObserver. Data arrives either from the widget
 * model in bindData or from NotificationBarPresenter, and both paths end in updateView, which
 * rebuilds the flipper's children and restarts flipping. The observer is told the current entity
 * when data changes and whenever a new item slides in. onScroll tells it to show or hide the
 * floating bar once the page scrolls past the widget's top.
 */
package com.global.seller.center.home.widgets.notificationbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IScrollListener;
import com.global.seller.center.foundation.platform.push.ProtocolManager;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

import tracking.AnalyticsTracker;
import service.ServiceLocator;

public class NotificationBarWidget extends BaseWidget implements INotificationContract.IView, IScrollListener {

    public ViewFlipper flipper;
    public List<NotificationEntity> entities;
    public NoticeStatusObserver observer;
    public int viewTop;//widget top value in its parent.
    public int scrollOffset;//home page current scroll state.

    public ViewGroup parentGroup;

    public NotificationBarWidget(Context context, WidgetClickListener clickListener) {
        super(context, "NotificationWidget", clickListener);
        presenter = new NotificationBarPresenter(this);
    }

    /**
     * Pushes the first entity at once, so an observer attached after the data has loaded still
     * starts in step with the bar.
     */
    public void setObserver(NoticeStatusObserver observer) {
        this.observer = observer;
        notifyFirstEntity();
    }

    /**
     * Flipping runs only with two or more entities; with a single item, any running flip is
     * stopped.
     */
    public void updateFlipping() {
        if (flipper == null) {
            return;
        }
        if (entities != null && entities.size() > 1) {
            flipper.startFlipping();
        } else {
            if (flipper.isFlipping()) {
                flipper.stopFlipping();
            }
        }
    }

    public void resumeFlipping() {
        if (flipper != null && !flipper.isFlipping()) {
            if (entities != null && entities.size() > 1) {
                flipper.startFlipping();
            }
        }
    }

    public void pauseFlipping() {
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    /**
     * Report onboarding status.
     */
    public final void reportOnboardingStatus(@Nullable TodoData data) {
        IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
        if (onboardingService != null) {
            onboardingService.updateOnboardingStatus(data);
        }
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", logTag, "bindData()");
        // The model is parsed as a JSON array of NotificationEntity; a null result still reaches
        // updateView and is reported as a failure there.
        List<NotificationEntity> data = JSON.parseArray(widgetEntity.data.model.toString(), NotificationEntity.class);
        updateView(data);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "onCreateView()");
        this.parentGroup = parent;
        rootView = inflater.inflate(R.layout.home_notification_layout, parent, false);
        flipper = rootView.findViewById(R.id.view_flipper);
        // 3000 ms between items, with the in and out animations playing on each flip.
        flipper.setFlipInterval(3000);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.home_notification_in_anim));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.home_notification_out_anim));
        flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The in-animation starts as the next item becomes the current view, so its tag,
                // set in updateView, is the entity now showing.
                NotificationEntity entity = (NotificationEntity) flipper.getCurrentView().getTag();
                if (observer != null) {
                    observer.onNoticeDataChanged(entity);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so viewTop holds the widget's top
                // from the first layout only and later layouts do not update it.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewTop = rootView.getTop();
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeFlipping();
    }

    @Override
    public void onScroll(int dx, int dy) {

        // scrollOffset is a running sum of dy, so it tracks the total page scroll only if every
        // scroll event reaches this widget.
        scrollOffset += dy;
        // Near the top of the page, or before a positive top is known, the floating bar stays
        // hidden.
        if (scrollOffset <= 0 || viewTop <= 0) {
            if (observer != null) {
                observer.onNoticeViewChanged(View.GONE);
            }
            return;
        }


        if (observer != null) {
            // The floating bar shows once the page has scrolled to or past the widget's top and
            // there are entities to show. For example, with viewTop 400, an offset of 420 shows it
            // and an offset of 380 hides it.
            if (scrollOffset >= viewTop && hasEntities()) {
                observer.onNoticeViewChanged(View.VISIBLE);
            } else {
                observer.onNoticeViewChanged(View.GONE);
            }
        }
    }

    @Override
    public void updateView(List<NotificationEntity> entities) {

        LogHelper.debugWithTag("dynamic_fw", logTag, "updateView()");
        // A null list marks a load error: it is reported to AppMonitor, and the current items and
        // entities stay as they were.
        if (entities == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "notification_bar", "");
            return;
        }
        // entities must be set before the item views are bound, because bindNoticeView checks
        // hasOnboardingEntity against this list. This method also relies on createContentView
        // having set flipper and rootView.
        this.entities = entities;
        flipper.removeAllViews();
        if (!this.entities.isEmpty()) {
            for (NotificationEntity entity : entities) {
                View view = LayoutInflater.from(context).inflate(getItemLayoutId(), (ViewGroup) rootView, false);
                // Each item view is tagged with its entity so the in-animation listener can tell
                // the observer which one is showing.
                view.setTag(entity);
                bindNoticeView(view, entity);
                flipper.addView(view);
            }
        }
        // After rebuilding, the observer gets the first entity, and flipping is started or stopped
        // to match the new count.
        notifyFirstEntity();
        updateFlipping();
    }

    /**
     * Get resource id of Notification item view.
     */
    public int getItemLayoutId() {
        return R.layout.home_notification_item_layout;
    }

    /**
     * Bind Notification entity model for view.
     */
    public void bindNoticeView(View view, NotificationEntity entity) {
        TextView contentView = view.findViewById(R.id.tv_content);
        ImageView arrowView = view.findViewById(R.id.iv_arrow);
        TUrlImageView messageIView = view.findViewById(R.id.iv_icon);

        contentView.setText(entity.title);
        // Set only for onboarding items, so a non-onboarding item cannot clear the status that was
        // just reported.
        boolean resetRTCBoundary = false;
        // Onboarding items report status in list order, so the last one wins. Other items clear
        // the status only when the list has no onboarding item.
        if (TextUtils.equals("onboarding", entity.type)) {
            // Onboarding.
            resetRTCBoundary = true;
            // Report onboarding entity status.
            reportOnboardingStatus(entity.data);
            // Onboarding items get a gradient background with white text and a white arrow; the
            // icon is replaced only when the entity supplies one, otherwise the layout's icon
            // stays.
            view.setBackgroundResource(R.drawable.home_widget_notification_gradient_bg);
            contentView.setTextColor(Color.WHITE);
            arrowView.setColorFilter(Color.WHITE);
            if (!TextUtils.isEmpty(entity.icon)) {
                messageIView.setImageUrl(entity.icon);
            }
        } else {
            contentView.setTextColor(context.getResources().getColor(R.color.color_595f6d));
            view.setBackgroundResource(R.drawable.home_widget_notification_bg);
        }

        if (!resetRTCBoundary && !hasOnboardingEntity()) {
            // No onboarding item in the list: clear the onboarding status.
            reportOnboardingStatus(null);
        }

        view.setOnClickListener(v -> handleNoticeClick(entity, v));
        AnalyticsTracker.sendExposureEvent("Page_homepagev2",
                "Page_homepagev2_exposure_notification_" + entity.msgId);
    }

    /**
     * Handle the events while clicking notice.
     */
    private void handleNoticeClick(NotificationEntity entity, View v) {

        // Only system and onboarding types trigger an action, and any other type just records the
        // click event. The onboarding branch returns early, with no click event, when the service
        // or href is missing.
        if (TextUtils.equals(entity.type, "system")) {
            // System notice type.
            if (entity.openProtocolAction != null) {
                ProtocolManager.getInstance().executeProtocol(entity.openProtocolAction.toString());
            }

        } else if (TextUtils.equals(entity.type, "onboarding")) {
            // Redirect onboarding page.
            IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
            if (onboardingService == null) {
                LogHelper.debugWithTag("dynamic_fw", logTag,
                        "onboardingService is null, please check.");
                return;
            }

            if (TextUtils.isEmpty(entity.href)) {
                LogHelper.debugWithTag("dynamic_fw", logTag,
                        "href is empty, please check.");
                return;
            }
            onboardingService.handleAction(context, entity.href, entity.data);
        }

        AnalyticsTracker.sendEvent("Page_homepagev2",
                "Page_homepagev2_notification_" + entity.msgId);
    }

    /**
     * @return whether there are notification entities.
     */
    public final boolean hasEntities() {
        return this.entities != null && !this.entities.isEmpty();
    }

    private boolean hasOnboardingEntity() {
        if (this.entities != null) {
            for (NotificationEntity e : this.entities) {
                if (e != null && TextUtils.equals("onboarding", e.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Notify observer` model changed by the first entity.
     */
    public final void notifyFirstEntity() {

        // Nothing is sent when there is no observer or no entities, so the observer keeps whatever
        // it showed before.
        if (this.observer != null && hasEntities()) {
            NotificationEntity entity = this.entities.get(0);
            this.observer.onNoticeDataChanged(entity);
        }
    }

    @Override
    public String getUTPageName() {
        return "HP_Message";
    }

    public interface NoticeStatusObserver {

        void onNoticeDataChanged(NotificationEntity entity);

        /**
         * Called from onScroll with View.VISIBLE or View.GONE.
         */
        void onNoticeViewChanged(int viewGone);
    }

}
