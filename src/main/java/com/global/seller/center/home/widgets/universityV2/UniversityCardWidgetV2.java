/*
 * Renders the newer university card: a titled list of course items built from the widget model's
 * "modules" array, plus a more link and a load-more button that fetches another batch. bindData
 * and network responses both end in showView, which replaces the list only when it is given a
 * non-empty list. The courses field remembers the shown batch; refreshData sends it as request
 * parameters so the model can work out the next page, and the presenter switches between the
 * loading and retry looks around each request.
 */
package com.global.seller.center.home.widgets.universityV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class UniversityCardWidgetV2 extends BaseWidget implements UniversityContractV2.View<UniversityCardEntityV2> {

    public LinearLayout cardLayout;
    public List<UniversityCardEntityV2> courses;
    public String moreUrl;
    public LinearLayout loadMoreView;

    public ImageView loadingIcon;
    public TextView loadingHint;

    public UniversityCardWidgetV2(Context context, WidgetClickListener clickListener) {
        super(context, "UniversityCardWidgetV2", clickListener);
        // The presenter in turn creates the model, and responses come back through hideLoading and
        // showView.
        presenter = new UniversityPresenterV2(this);
    }

    @Override
    public void bindData() {
        // The model must be a fastjson JSONObject; "url" becomes the target of the more link, and
        // an absent or empty "modules" array yields a null list, which showView ignores.
        JSONObject model = (JSONObject) widgetEntity.data.model;
        JSONArray jsonArray = model.getJSONArray("modules");
        String more = model.getString("url");
        moreUrl = more;
        List<UniversityCardEntityV2> list;
        if (jsonArray != null && !jsonArray.isEmpty()) {
            list = JSON.parseArray(jsonArray.toString(), UniversityCardEntityV2.class);
        } else {
            list = null;
        }
        showView(list);
    }

    /**
     * When no batch has been shown yet, setMtopParams is skipped before loading; otherwise the
     * current cards are serialized so UniversityModelV2.buildParams can work out the next page
     * from them.
     */
    public final void refreshData() {
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_new_lu_refresh_click");
        if (courses != null) {
            presenter.setMtopParams(JSON.toJSONString(courses));
        }
        presenter.loadData(false);
    }

    @Override
    public void showLoading() {
        // Switches the button to the spinning loading icon with grey hint text; hideLoading
        // reverses this.
        Drawable loadDrawable = ContextCompat.getDrawable(context, R.drawable.home_university_card_load);
        loadingIcon.setImageDrawable(loadDrawable);
        loadingHint.setTextColor(context.getResources().getColor(R.color.color_858b9c));

        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.home_university_card_load_anim);
        rotate.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotate);
    }

    @Override
    public void hideLoading() {
        loadingIcon.clearAnimation();
        Drawable retryDrawable = ContextCompat.getDrawable(context, R.drawable.home_university_card_retry);
        loadingIcon.setImageDrawable(retryDrawable);
        loadingHint.setText(R.string.lzd_lu_loadmore);
        loadingHint.setTextColor(context.getResources().getColor(R.color.color_primary));
    }

    @Override
    public void showView(List<UniversityCardEntityV2> cards) {
        // Null or empty input leaves the current items and courses untouched, so a failed or empty
        // refresh keeps the old batch on screen.
        if (cards != null && !cards.isEmpty()) {
            courses = cards;
            // Old items are removed before the new ones are added, so the list holds exactly the
            // latest batch.
            cardLayout.removeAllViews();
            for (UniversityCardEntityV2 card : cards) {
                View childView = createItemView(card);
                cardLayout.addView(childView);
            }
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_homepagev2_new_lu_card_expose";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Without modules this is a bare View, not a ViewGroup, so nothing below is bound and
        // cardLayout stays unset; bindData then gets a null list from the same model, and showView
        // does not touch cardLayout.
        rootView = createCardView(inflater, parent);
        if (rootView instanceof ViewGroup) {
            TextView title = rootView.findViewById(R.id.university_card_title);
            // Maps the biz code to the name formatted into the title; any code other than the two
            // checked falls back to the default name.
            String bizCode = ServiceLocator.getInstance().getService(IComponentService.class).getBizCode();
            String bizName = "Nimbus";
            if (TextUtils.equals(bizCode, "shop")) {
                bizName = "Shop";
            } else if (TextUtils.equals(bizCode, "daraz")) {
                bizName = "Orbit";
            }
            title.setText(rootView.getContext().getString(R.string.lazada_home_tools_university_title, bizName));

            cardLayout = rootView.findViewById(R.id.university_card_layout);
            loadMoreView = rootView.findViewById(R.id.university_card_load_more);
            loadingIcon = rootView.findViewById(R.id.university_card_loading);
            loadingHint = rootView.findViewById(R.id.university_card_loading_hint);
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
            rootView.findViewById(R.id.university_card_more).setOnClickListener(this::onMoreClick);
        }
        return rootView;
    }

    public final View createCardView(LayoutInflater inflater, ViewGroup parent) {
        JSONObject model = (JSONObject) widgetEntity.data.model;
        JSONArray jsonArray = model.getJSONArray("modules");
        if (jsonArray != null && !jsonArray.isEmpty()) {
            return inflater.inflate(R.layout.home_university_card_layout_v2, parent, false);
        } else {
            return new View(context);
        }
    }

    public final View createItemView(UniversityCardEntityV2 li) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_university_card_item, null, false);
        TUrlImageView img = itemView.findViewById(R.id.university_card_item_img);
        TextView title = itemView.findViewById(R.id.university_card_item_title);
        TextView live = itemView.findViewById(R.id.university_card_item_live);
        TextView viewTimes = itemView.findViewById(R.id.university_card_item_view_times);

        img.setImageUrl(li.thumbnailUrl);
        title.setText(li.name);
        live.setVisibility(li.liveOpen() ? View.VISIBLE : View.GONE);
        viewTimes.setText(li.viewCount);
        itemView.setOnClickListener(v -> onItemClick(li, v));

        // An exposure event with the course id is sent each time an item view is built, so every
        // refresh reports the new batch again.
        Map<String, String> params = new HashMap<>();
        params.put("id", li.id);
        AnalyticsTracker.sendExposureEventWithProperties("Page_homepagev2", "Page_homepagev2_new_lu_item_expose", params);
        return itemView;
    }

    private void onItemClick(UniversityCardEntityV2 li, View v) {
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_new_lu_item_click");
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, li.url);
    }

    private void onMoreClick(View v) {
        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_new_lu_more_click");
        // The click is tracked even when no more URL was given; only the navigation is skipped.
        if (!TextUtils.isEmpty(moreUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, moreUrl);
        }
    }
}
