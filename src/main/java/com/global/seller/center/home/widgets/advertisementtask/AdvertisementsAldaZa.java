/*
 * A home-page card widget for an advertising task. It shows a card title, two step labels with an
 * optional remaining-days badge, a reward icon and title, a redeem button and a task action
 * button. Data comes either from bindData, which parses the widget entity's model JSON, or from
 * AdvertisementsTaskPresenter, which is asked to reload when local event type 31 arrives. Both
 * paths end in updateView, which stores currentEntity for the click handlers. The widget registers
 * on the local event bus in onCreateView and unregisters in onDestroy.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.dialog3.LoadingDialog;
import app.event2.LocalEventBus;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.home.html.FontSizeTagHandler;
import com.global.seller.center.home.html.HtmlParser;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

import dialog.AlertDialogs;
import com.sc.lazada.addproduct.view.RoundedLabelSpan;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import org.json.JSONObject;

public class AdvertisementsAldaZa extends BaseWidget implements IAdvertisementsTaskContract.IView, View.OnClickListener, ILocalEventCallback {

    public TUrlImageView rewardIconView;
    public TextView rewardTitleView;
    public TextView step1DescView;
    public TextView step2DescView;
    public TextView titleView;
    public View rewardQaView;
    public TUrlImageView redeemIconView;
    public ImageView redeemBgView;
    public TextView redeemView;
    public ImageView actionBgView;
    public TextView actionView;
    public View contentView2;
    public Group progressGroup;
    /**
     * Holds the last non-null model passed to updateView. It stays null until then, and a later
     * null model does not clear it, so click handlers that need it do nothing only before the
     * first successful bind.
     */
    @Nullable
    public AdvertisementsTaskEntity currentEntity;

    /**
     * The presenter built here gets this widget as its view; onEvent asks it to reload.
     */
    public AdvertisementsAldaZa(Context context, WidgetClickListener clickListener) {
        super(context, "AdvertisementsAldaZa", clickListener);
        presenter = new AdvertisementsTaskPresenter(this);
    }

    /**
     * The inflated card is wrapped in a new FrameLayout kept as rootView. contentView2 keeps the
     * inner card so updateView can hide the content while the wrapper stays attached. Every view
     * lookup must happen here before updateView runs, since updateView uses them without null
     * checks.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parentView) {
        View view = inflater.inflate(R.layout.advertisement_task_widget_layout, parentView, false);
        titleView = view.findViewById(R.id.ads_task_title);
        step1DescView = view.findViewById(R.id.ads_task_progress_step_1_desc);
        step2DescView = view.findViewById(R.id.ads_task_progress_step_2_desc);
        rewardIconView = view.findViewById(R.id.ads_task_content_reward_icon);
        rewardTitleView = view.findViewById(R.id.ads_task_content_reward_title);
        rewardQaView = view.findViewById(R.id.ads_task_content_reward_qa);
        redeemView = view.findViewById(R.id.ads_task_content_redeem);
        redeemIconView = view.findViewById(R.id.ads_task_content_redeem_icon);
        redeemBgView = view.findViewById(R.id.ads_task_content_redeem_bg);
        actionBgView = view.findViewById(R.id.ads_task_action_bg);
        actionView = view.findViewById(R.id.ads_task_action);
        progressGroup = view.findViewById(R.id.ads_task_progress_group);
        rootView = new FrameLayout(context);
        ((FrameLayout)rootView).addView(view);
        contentView2 = view;
        return rootView;
    }

    @Override
    public void bindData() {
        // The entity's model is turned into a JSON string and parsed by fastjson. A null result
        // reaches updateView, which hides the card.
        AdvertisementsTaskEntity model =
                JSON.parseObject(widgetEntity.data.model.toString(), AdvertisementsTaskEntity.class);
        updateView(model);
    }

    /**
     * Dispatches by view id: the reward question mark opens the terms dialog, the action button
     * opens the task list dialog, and the redeem background acts on redeemActionUrl.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ads_task_content_reward_qa) {
            TermsAndConditionsDialog.show(context);
        } else if (v.getId() == R.id.ads_task_action) {
            if (currentEntity != null && currentEntity.taskPopup != null) {
                AdvertisementTaskDialog.show(context, currentEntity.taskPopup);
            }
        } else if (v.getId() == R.id.ads_task_content_redeem_bg) {
            if (currentEntity != null && currentEntity.redeemActionUrl != null) {
                // Two exact URI strings select built-in behaviour: a completion prompt or the join
                // request. Any other non-null URL is handed to the navigator.
                if (TextUtils.equals(currentEntity.redeemActionUrl, "lazadaseller://com.sc.lazada/onboardingtask/completettipspopup")) {
                    // Without completeTaskPopup data, tapping redeem with this URL does nothing.
                    if (currentEntity.completeTaskPopup != null) {
                        AlertDialogs.DialogBuilder builder = new AlertDialogs.DialogBuilder(context);
                        builder.setTitle(currentEntity.completeTaskPopup.title);
                        builder.setMessage(currentEntity.completeTaskPopup.desc);
                        builder.setNegativeButton(
                                context.getString(R.string.lzd_hp_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_complete_popup_click_cancel");
                                    }
                                }
                        );
                        builder.setPositiveButton(
                                context.getString(R.string.lzd_hp_go),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // currentEntity is read when Go is tapped, not when the
                                        // dialog was built, so an updateView in between changes
                                        // which task popup opens. It cannot be null here, because
                                        // updateView never resets it to null.
                                        if (AdvertisementsAldaZa.this.currentEntity.taskPopup != null) {
                                            AdvertisementTaskDialog.show(AdvertisementsAldaZa.this.context, AdvertisementsAldaZa.this.currentEntity.taskPopup);
                                        }
                                        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_complete_popup_click_go");
                                    }
                                }
                        );
                        builder.create().show();
                        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_ads_complete_popup_exposure");
                    }
                } else if (TextUtils.equals(currentEntity.redeemActionUrl, "lazadaseller://com.sc.lazada/onboardingtask/publishads")) {
                    // The loading dialog covers the join request and is dismissed in both
                    // callbacks. By then the repository has already shown any error toast,
                    // navigated and broadcast the reload event.
                    final LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    new AdvertisementTaskRepository().advertisementJoin(new AbsMtopListener() {
                        @Override
                        public void onResponseError(String errorCode, String errorMessage, JSONObject response) {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onResponseSuccess(String responseType, String response, JSONObject data) {
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    // Any other redeem URL is opened directly, and a view-click event is logged
                    // even when no navigator service is found.
                    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    if (navigatorService != null) {
                        navigatorService.navigate(context, currentEntity.redeemActionUrl);
                    }
                    AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_click_view");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Registration here is paired with unregisterCallback in onDestroy, so the widget hears
        // event type 31 only between the two.
        LocalEventBus.getInstance().registerCallback(AdvertisementsAldaZa.this);
        return super.onCreateView(inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void onEvent(LocalMessage event) {
        if (event.getType() == 31) {
            // Only event type 31 triggers a reload; every other local message is ignored.
            presenter.loadData(false);
        }
    }

    @MainThread
    @Override
    public void updateView(@Nullable AdvertisementsTaskEntity model) {
        // A null model hides the card content and commits a failure alarm. currentEntity keeps its
        // previous value.
        if (model == null) {
            contentView2.setVisibility(View.GONE);
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "home_ads_task_card", "");
            return;
        }

        contentView2.setVisibility(View.VISIBLE);
        currentEntity = model;
        titleView.setText(model.cardTitle);
        // The progress section needs at least two step titles and uses only the first two. With
        // fewer, or none, it is hidden and the step labels keep whatever text they had.
        if (model.stepTitles != null && model.stepTitles.size() > 1) {
            progressGroup.setVisibility(View.VISIBLE);
            // With stepTitles[0] = "Step one " and residueDay = "3 days", start is 9 and end is
            // 15, so the rounded label covers exactly "3 days". The sizes are converted from sp
            // and dp to pixels with the current display metrics.
            if (!TextUtils.isEmpty(model.residueDay)) {
                SpannableStringBuilder builder  = new SpannableStringBuilder();
                builder.append(model.stepTitles.get(0));
                int start = builder.length();
                builder.append(model.residueDay);
                int end = builder.length();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                builder.setSpan(
                        new RoundedLabelSpan(
                                Color.parseColor("#7AADFF"), Color.WHITE,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, displayMetrics),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics)
                        ),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                step1DescView.setText(builder);
            } else {
                step1DescView.setText(model.stepTitles.get(0));
            }
            step2DescView.setText(model.stepTitles.get(1));
        } else {
            progressGroup.setVisibility(View.GONE);
        }

        rewardIconView.setImageUrl(model.rewardIcon);
        rewardTitleView.setText(HtmlParser.parse(model.rewardTitle, new FontSizeTagHandler()));

        if (!TextUtils.isEmpty(model.redeemActionIcon)) {
            redeemIconView.setVisibility(View.VISIBLE);
            redeemIconView.setImageUrl(model.redeemActionIcon);
        } else {
            redeemIconView.setVisibility(View.GONE);
        }
        redeemView.setText(model.redeemActionText);
        // The color must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws.
        // When the field is empty, the text keeps whatever color it had before.
        if (!TextUtils.isEmpty(model.redeemActionFontColor)) {
            redeemView.setTextColor(Color.parseColor(model.redeemActionFontColor));
        }
        // The redeem background is also the click target for redeem, so without a background color
        // there is no visible view to tap.
        if (!TextUtils.isEmpty(model.redeemActionBackground)) {
            redeemBgView.setVisibility(View.VISIBLE);
            redeemBgView.setImageDrawable(new ColorDrawable(Color.parseColor(model.redeemActionBackground)));
        } else {
            redeemBgView.setVisibility(View.GONE);
        }

        // Three cases: task action text gives clickable white text with a background that opens
        // the task dialog. Otherwise redeem status text gives dark text that cannot be clicked.
        // Otherwise the action view is hidden. The listener is cleared in the last two cases so a
        // tap cannot act on an earlier bind.
        if (!TextUtils.isEmpty(model.taskActionText)) {
            actionView.setVisibility(View.VISIBLE);
            actionBgView.setVisibility(View.VISIBLE);
            actionView.setText(model.taskActionText);
            actionView.setTextColor(Color.WHITE);
            actionView.setOnClickListener(this);
        } else if (!TextUtils.isEmpty(model.redeemStatusText)) {
            actionView.setVisibility(View.VISIBLE);
            actionBgView.setVisibility(View.GONE);
            actionView.setText(model.redeemStatusText);
            actionView.setTextColor(Color.parseColor("#111111"));
            actionView.setOnClickListener(null);
        } else {
            actionBgView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }

        // These listeners are set again on every bind; the redeem handler does nothing unless
        // currentEntity has a redeem URL.
        rewardQaView.setOnClickListener(this);
        redeemBgView.setOnClickListener(this);
    }

    @Override
    public String getUTPageName() {
        return "HP_AdsTask";
    }

    @Override
    public String getEventType() {
        return "ads_task";
    }
}
