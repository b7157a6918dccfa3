/*
 * Shows a home-page card with sponsored advertising figures (impressions, clicks, spend) and,
 * below it, at most one extra module chosen by the entity's module type: an out-of-balance block
 * for type 1 or a campaign-suggestion block for type 2. Data arrives as JSON through bindData, or
 * from the presenter, and goes through updateView, which fills the text views and lazily inflates
 * the module from its ViewStub. Views whose tag holds a link forward their clicks to this widget's
 * onClick, which decodes the link and navigates. After a navigation a flag is raised, so the next
 * onResume asks the presenter to reload.
 */
package com.global.seller.center.home.widgets.sponsored;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import app.locale2.CountryLocale;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class SponsoredDiscoveryWidget extends BaseWidget implements ISponsoredDiscoveryContract.IView, View.OnClickListener {

    public TextView titleView;
    public TextView updateTimeView;
    public TextView impressionView;
    public TextView impressionValueView;
    public TextView clickView;
    public TextView clickValueView;
    public TextView spendView;
    public TextView spendValueView;

    public View commonDataLayout;

    @Nullable
    public SuggestionWidget suggestionWidget;
    @Nullable
    public OutOfBalanceWidget outOfBalanceWidget;
    /**
     * Last non-null entity passed to updateView; getUTPageName reads its module type, and its
     * presence decides whether a null update hides the card.
     */
    @Nullable
    public SponsoredDiscoveryEntity currentEntity;
    @NonNull
    public final INavigatorService navigatorService;

    /**
     * Set one second after a link click and cleared in onResume right after the reload is
     * requested, so each click triggers at most one reload.
     */
    public boolean needsReload = false;

    public SponsoredDiscoveryWidget(@NonNull Context context, final WidgetClickListener widgetClickListener) {
        super(context, "SponsoredDiscoveryWidget", widgetClickListener);
        presenter = new SponsoredDiscoveryPresenter(this);
        navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
    }

    @Override
    public void bindData() {

        // Re-serialises the raw model with toString and maps it onto the entity; a null result
        // goes through updateView's null branch.
        SponsoredDiscoveryEntity sponsoredDiscoveryEntity = JSON.parseObject(widgetEntity.data.model.toString(), SponsoredDiscoveryEntity.class);
        updateView(sponsoredDiscoveryEntity);
    }

    @Override
    public String getUTPageName() {

        // Calling this also sends an exposure event for the module currently shown, so each call
        // reports one exposure when the last entity carries type 1 or 2.
        if (currentEntity != null) {
            SponsoredDiscoveryEntity.ModuleData moduleData = currentEntity.moduleDataDTO;
            if (moduleData != null) {
                if (moduleData.type == 1) {
                    AnalyticsTracker.sendExposureEvent("Page_homepage_v2", "Page_homepagev2_sd_suggestion_module_1_exposure");
                } else if (moduleData.type == 2) {
                    AnalyticsTracker.sendExposureEvent("Page_homepage_v2", "Page_homepagev2_sd_suggestion_module_2_exposure");

                }
            }
        }
        return "HP_sponsored_discovery";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {

        contentView = inflater.inflate(R.layout.layout_sponsored_discovery, parent, false);
        titleView = contentView.findViewById(R.id.tv_title);
        updateTimeView = contentView.findViewById(R.id.tv_update_time);
        impressionView = contentView.findViewById(R.id.tv_impression);
        impressionValueView = contentView.findViewById(R.id.tv_impression_value);

        clickView = contentView.findViewById(R.id.tv_click);
        clickValueView = contentView.findViewById(R.id.tv_click_value);
        spendView = contentView.findViewById(R.id.tv_spend);
        spendValueView = contentView.findViewById(R.id.tv_spend_value);
        commonDataLayout = contentView.findViewById(R.id.common_data_layout);
        // The tag on this layout is set to the entity's stepLink in updateView, which is how
        // onClick finds where to navigate.
        commonDataLayout.setOnClickListener(this);

        return contentView;
    }


    @Override
    public void updateView(@Nullable final SponsoredDiscoveryEntity data) {
        // A null entity leaves earlier content on screen and hides the card only when nothing has
        // been shown yet; the failure alarm is committed in both cases.
        if (data == null) {
            if (currentEntity == null) {
                hideContentView();
            }
            AppMonitor.Alarm.commitFail("Page_homepage_v2",
                    "home_widget_error",
                    "home_sponsored_discovery",
                    "");
            return;
        }

        currentEntity = data;

        expandContentView();

        final SimpleDateFormat format = DateFormatCache.getDefaultFormat("dd/MM/yyyy");
        if (CountryLocale.isIndonesia() || CountryLocale.isVietnam() || CountryLocale.isThailand()) {
            format.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        } else {
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        updateTimeView.setText(data.dateFormat);
        commonDataLayout.setTag(data.stepLink);
        titleView.setText(data.overviewTitle);

        impressionView.setText(data.impressionField);
        impressionValueView.setText(data.impressions);

        clickView.setText(data.clicksField);
        clickValueView.setText(data.clicks);

        spendView.setText(data.spendField);
        spendValueView.setText(data.spend);


        SponsoredDiscoveryEntity.ModuleData moduleData = data.moduleDataDTO;
        // Both modules are hidden first so that a type change, for example from 1 to 2, or a
        // missing module, leaves none of the previous module visible.
        if (suggestionWidget != null) {
            suggestionWidget.hide();
        }

        if (outOfBalanceWidget != null) {
            outOfBalanceWidget.hide();
        }

        if (moduleData != null) {

            if (moduleData.type == 1) {

                // A ViewStub can be inflated only once and is replaced in the hierarchy by its
                // layout, so the wrapper is kept and reused on later updates instead of looking
                // the stub up again.
                if (outOfBalanceWidget == null) {
                    ViewStub stub = contentView.findViewById(R.id.stub_out_of_balance);
                    // Passing this widget as the listener routes the module's button clicks to
                    // onClick, which navigates to the link stored in the button's tag.
                    outOfBalanceWidget = new OutOfBalanceWidget(stub.inflate(), this);
                }

                // bindModule runs before show because it sets the visibility of the button and tip
                // views, which hide() turned off.
                outOfBalanceWidget.bindModule(moduleData);
                outOfBalanceWidget.show();
            } else if (moduleData.type == 2) {

                if (suggestionWidget == null) {
                    ViewStub stub = contentView.findViewById(R.id.stub_suggestions);
                    suggestionWidget = new SuggestionWidget(stub.inflate(), this);
                }

                suggestionWidget.bindModule(moduleData);
                suggestionWidget.show();

            }

        }

    }



    @Override
    public void onClick(View v) {
        // Only views whose tag is a String link reach navigation; a view with no tag is ignored.
        String link = (String) v.getTag();
        if (link == null) {
            return;
        }
        try {
            // If decoding throws, the stack trace is printed and the undecoded link is still used
            // for navigation.
            link = URLDecoder.decode(link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        navigatorService.navigate(v.getContext(), link);

        // Mark the data as stale so it is reloaded when the page resumes
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                needsReload = true;
            }
        }, 1000L);
        if (v.getId() == R.id.common_data_layout) {
            AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_sd_common_module_click");
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        if (needsReload) {
            // Passes false to the presenter's loadData and clears the flag afterwards, so later
            // resumes skip the reload until another link click.
            presenter.loadData(false);
            needsReload = false;
        }
    }

    /**
     * Null and empty text both give GONE, so the view takes no space; any other text makes it
     * visible and sets it.
     */
    public static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Base wrapper for an inflated module. It keeps the module root together with a button and
     * button tip that are looked up in the root's parent, and passes button clicks to the outer
     * listener.
     */
    public static class ModuleWidget implements View.OnClickListener {
        public final View rootView;
        @NonNull
        public final View parentView;

        public final TextView tagView;
        public final TextView warnTipsView;
        public final TextView buttonView;
        public final TextView buttonTipsView;

        @Nullable
        public final View.OnClickListener listener;

        public ModuleWidget(@NonNull View root, @Nullable View.OnClickListener listener) {
            rootView = root;
            this.listener = listener;

            // The button and its tip are searched from this parent rather than from the root, so
            // they can sit outside the inflated module layout.
            parentView = (ViewGroup) root.getParent();
            tagView = root.findViewById(R.id.tv_tag);
            warnTipsView = root.findViewById(R.id.tv_warn_tips);
            buttonView = parentView.findViewById(R.id.tv_button);
            buttonView.setOnClickListener(this);
            buttonTipsView = parentView.findViewById(R.id.tv_button_tips);
        }

        public void bindModule(SponsoredDiscoveryEntity.ModuleData moduleData) {
            // The tag view always gets warnTips, even when it is empty, while the other three
            // views are hidden when their text is empty.
            tagView.setText(moduleData.warnTips);
            setTextOrHide(warnTipsView, moduleData.topTips);
            buttonView.setTag(moduleData.buttonLink);
            buttonView.setBackgroundResource(R.drawable.background_common_button);
            setTextOrHide(buttonView, moduleData.buttonContent);
            setTextOrHide(buttonTipsView, moduleData.bottomTips);

        }

        /**
         * The button and its tip are hidden separately because they are found through the parent
         * view, so hiding the root alone would not hide them.
         */
        public void hide() {
            rootView.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
            buttonTipsView.setVisibility(View.GONE);
        }

        /**
         * Only the root is made visible here; the button and tip stay as bindModule left them.
         */
        public void show() {
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }


    /**
     * Type 1 module: shows two labelled amounts from the auto top-up data and reports them with
     * each button click.
     */
    public static class OutOfBalanceWidget extends ModuleWidget {

        public final TextView condition1View;
        public final TextView conditionValue1View;

        public final TextView condition2View;
        public final TextView conditionValue2View;

        @Nullable
        public SponsoredDiscoveryEntity.ModuleData.AutoTopupData autoTopupData;


        public OutOfBalanceWidget(@NonNull View root, @Nullable View.OnClickListener listener) {
            super(root, listener);
            condition1View = root.findViewById(R.id.tv_condition_1);
            conditionValue1View = root.findViewById(R.id.tv_condition_value_1);
            condition2View = root.findViewById(R.id.tv_condition_2);
            conditionValue2View = root.findViewById(R.id.tv_condition_value_2);
        }

        @Override
        public void bindModule(SponsoredDiscoveryEntity.ModuleData moduleData) {
            super.bindModule(moduleData);

            // Kept in a field so that onClick can attach the same amount units to the analytics
            // event; when it is null the condition views keep their previous text.
            autoTopupData = moduleData.autoTopupData;
            if (autoTopupData != null) {
                condition1View.setText(autoTopupData.limitAmountDesc);
                condition2View.setText(moduleData.autoTopupData.topupAmountDesc);
                conditionValue1View.setText(autoTopupData.limitAmountUnit);
                conditionValue2View.setText(moduleData.autoTopupData.topupAmountUnit);
            }
        }


        @Override
        public void onClick(View v) {
            // The outer listener navigates first; the event follows, with an empty map when no
            // top-up data was bound.
            super.onClick(v);
            Map<String, String> args = new HashMap<>();
            if (autoTopupData != null) {
                args.put("limitAmount", autoTopupData.limitAmountUnit);
                args.put("topupAmount", autoTopupData.topupAmountUnit);
            }

            AnalyticsTracker.sendEventWithProperties("Page_homepage_v2", "Page_homepagev2_sd_suggestion_module_1_button_click", args);

        }
    }


    /**
     * Type 2 module: highlights the uplift value in the shared button and shows one or two
     * campaign suggestions, each with its own apply button.
     */
    public static class SuggestionWidget extends ModuleWidget {


        @NonNull
        public final CampaignSuggestionView suggestion1;
        @NonNull
        public final CampaignSuggestionView suggestion2;

        public SuggestionWidget(@NonNull View root, @Nullable View.OnClickListener listener) {
            super(root, listener);

            // Each apply button reports to this wrapper, so both the shared button and the apply
            // buttons reach onClick, navigate through the outer listener, and are then told apart
            // by view id.
            CampaignSuggestionView suggestionView1 = suggestion1 = new CampaignSuggestionView(root.findViewById(R.id.lyt_suggestion_1));
            CampaignSuggestionView.getApplyButton(suggestionView1).setOnClickListener(this);
            CampaignSuggestionView suggestionView2 = suggestion2 = new CampaignSuggestionView(root.findViewById(R.id.lyt_suggestion_2));
            CampaignSuggestionView.getApplyButton(suggestionView2).setOnClickListener(this);
        }

        @Override
        public void bindModule(SponsoredDiscoveryEntity.ModuleData moduleData) {
            super.bindModule(moduleData);


            // Overrides the plain text set by the base bindModule. For example, "Get {n} more
            // clicks" with an uplift of "25%" gives start 4 and end 6, so "{n}" becomes "25%", and
            // the colour, bold and 16dip spans cover indices 4 to 7.
            if (!TextUtils.isEmpty(moduleData.buttonContent)) {
                int start = moduleData.buttonContent.indexOf("{");
                int end = moduleData.buttonContent.indexOf("}");

                // Replace the {placeholder} with the highlighted uplift value
                if (start >= 0 && end > start) {
                    String origin = moduleData.buttonContent.substring(start, end + 1);
                    // replace swaps every copy of the placeholder, but the spans cover only the
                    // first one, at the original start index.
                    String text = moduleData.buttonContent.replace(origin, moduleData.clicksUplift);

                    int endOfPercent = start + moduleData.clicksUplift.length();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ssb.setSpan(new ForegroundColorSpan(Color.rgb(255, 108, 255)), start, endOfPercent, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), start, endOfPercent, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(16, true), start, endOfPercent, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    buttonView.setText(ssb);
                } else {
                    buttonView.setText(moduleData.buttonContent);
                }
            }

            // Set after the base call, which had already applied the common button background.
            buttonView.setBackgroundResource(R.drawable.background_common_increase_button);
            suggestion1.hide();
            suggestion2.hide();
            // Both suggestion rows stay hidden when the list is empty; only the first two entries
            // are ever shown, and any further ones are ignored.
            if (moduleData.campaignSuggestionDataList.isEmpty()) {
                return;
            }

            suggestion1.show();
            suggestion1.bindCampaign(moduleData.campaignSuggestionDataList.get(0));

            if (moduleData.campaignSuggestionDataList.size() > 1) {
                suggestion2.show();
                suggestion2.bindCampaign(moduleData.campaignSuggestionDataList.get(1));
            }

        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Any clicked view other than an apply button is the shared module button, so it is
            // logged as apply-all.
            if (v.getId() == R.id.tv_apply) {
                AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_sd_suggestion_module_2_apply_button_click");
            } else {
                AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_sd_suggestion_module_2_apply_all_button_click");
            }
        }

        /**
         * Holds the views of one campaign suggestion row and binds one suggestion entry to them.
         */
        public static class CampaignSuggestionView {
            public View itemView;
            public TextView titleView, applyButton, clicksView, clicksValueView, descView;

            public CampaignSuggestionView(View itemView) {
                this.itemView = itemView;
                titleView = itemView.findViewById(R.id.tv_title);
                applyButton = itemView.findViewById(R.id.tv_apply);
                clicksView = itemView.findViewById(R.id.tv_clicks);
                clicksValueView = itemView.findViewById(R.id.tv_clicks_value);
                descView = itemView.findViewById(R.id.tv_desc_1);
            }

            public static TextView getApplyButton(final CampaignSuggestionView instance) {
                return instance.applyButton;
            }

            /**
             * A null entry hides the row, so a list holding a null is handled per item without
             * hiding the whole module.
             */
            public void bindCampaign(SponsoredDiscoveryEntity.ModuleData.CampaignSuggestionData data) {
                if (data == null) {
                    hide();
                    return;
                }
                show();

                applyButton.setTag(data.buttonLink);
                titleView.setText(data.campaignName);
                applyButton.setText(data.buttonContent);

                clicksView.setText(data.clicksDesc);
                // The two percentages are joined with a hyphen, so a minimum of 10 and a maximum
                // of 20 show as "10-20".
                clicksValueView.setText(data.minClicksPercentage + "-" + data.maxClicksPercentage);

                // Same placeholder substitution as the module button, with only a colour span. For
                // example, "Budget {b} daily" with "5.00" gives start 7 and colours indices 7 to
                // 11. An empty description leaves the view's previous text.
                if (!TextUtils.isEmpty(data.dailyBudgetDesc)) {
                    int start = data.dailyBudgetDesc.indexOf("{");
                    int end = data.dailyBudgetDesc.indexOf("}");

                    // Replace the {placeholder} with the highlighted budget value
                    if (start >= 0 && end > start) {
                        String origin = data.dailyBudgetDesc.substring(start, end + 1);
                        String text = data.dailyBudgetDesc.replace(origin, data.suggestDailyBudgetUnit);

                        int endOfPercent = start + data.suggestDailyBudgetUnit.length();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")), start, endOfPercent, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        descView.setText(ssb);
                    } else {
                        descView.setText(data.dailyBudgetDesc);
                    }
                }
            }

            public void hide() {
                itemView.setVisibility(View.GONE);
            }

            public void show() {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
