/*
 * Renders the home-page growth center card from a GrowthEntity: the header tips, title and coins,
 * then either one progress row or one row per task. Each row is inflated asynchronously and
 * appended to the content layout. Data arrives through bindData, which parses the widget entity's
 * model, or from the presenter, which calls updateView after a reload. Tapping a task's action
 * button logs a click and may post the task's MTOP API. It then opens the task's callback URL, or
 * reloads the widget when there is none. The more link opens the growth center home for the
 * challenge series.
 */
package com.global.seller.center.home.widgets.growthcenterV3;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import config.NavConfig;

import app.toast.ToastUtils2;

import java.util.List;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import service.ServiceLocator;

/**
 * 首页增长中心V3
 */
public class GrowthCenterWidgetV3 extends BaseWidget implements GrowthContract.View {
    /**
     * Values of GrowthEntity.type, where "0" means parallel tasks and "1" means sequential ones.
     * typeNormal also doubles as the task status that makes a row actionable.
     */
    public final String typeNormal = "0";
    public final String typeSequential = "1";
    public TextView tipsView;
    public TextView titleView;
    public TextView coinsView;
    public LinearLayout contentLayout;
    public View moreView;

    public GrowthCenterWidgetV3(Context context, WidgetClickListener widgetClickListener) {
        super(context, "GrowthCenterWidgetV3", widgetClickListener);
        // The presenter is created here and builds its own GrowthModel, and loadMtopData depends
        // on it existing.
        presenter = new GrowthPresenter(this);
    }

    @Override
    public void bindData() {
        // The model JSON is turned back into a string with toString and parsed with fastjson into
        // a GrowthEntity.
        GrowthEntity data = JSON.parseObject(widgetEntity.data.model.toString(), GrowthEntity.class);
        updateView(data);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // The parent only supplies layout params, since with attachToRoot set to false the view is
        // not attached here; the child views are cached for updateView.
        rootView = inflater.inflate(R.layout.layout_growth_center_v3, parent, false);
        tipsView = rootView.findViewById(R.id.tips);
        titleView = rootView.findViewById(R.id.title);
        coinsView = rootView.findViewById(R.id.coins);
        contentLayout = rootView.findViewById(R.id.llyt_content);
        moreView = rootView.findViewById(R.id.more);
        return rootView;
    }

    @Override
    public void updateView(GrowthEntity model) {
        // A null model, which comes from a failed request in GrowthModel, raises an AppMonitor
        // failure alarm and leaves the views as they were.
        if (model == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "growth_center_v3", "");
            return;
        }
        // With no tasks it returns before touching any view, so the previous texts, rows and more
        // listener stay on screen.
        if (model.tasks == null || model.tasks.isEmpty()) {
            return;
        }

        if (!TextUtils.isEmpty(model.challengeTips)) {
            tipsView.setText(model.challengeTips);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        titleView.setText(model.title);
        coinsView.setText(model.coins);

        // Old rows are removed first so that a reload, including a cached result followed by a
        // remote one, does not stack duplicate rows.
        contentLayout.removeAllViews();
        if (model.tasks != null && !model.tasks.isEmpty()) {
            // A single task gets the layout with a progress bar, and two or more tasks get one
            // compact row each.
            if (model.tasks.size() == 1) {
                inflateSingleItem(model);
            } else {
                inflateMultipleItems(model);
            }
        }

        // The listener captures this model, so the more link always uses the series id from the
        // most recent update.
        moreView.setOnClickListener(v -> onMoreClicked(model, v));
    }

    public final void inflateSingleItem(final GrowthEntity model) {
        // AsyncLayoutInflater inflates off the main thread and runs the callback on the main
        // thread, so the row is added only after updateView has already returned.
        AsyncLayoutInflater layoutInflater = new AsyncLayoutInflater(context);
        layoutInflater.inflate(R.layout.layout_growth_single_item, null, (view, resid, parent) -> onSingleItemInflated(model, view, resid, parent));
    }

    private void onSingleItemInflated(GrowthEntity growthItem, View view, int resid, ViewGroup parent) {
        bindSingleTask(view, growthItem);
    }

    public final void bindSingleTask(View view, final GrowthEntity growthItem) {
        // Only the first task is used; updateView calls this path only when the list holds exactly
        // one task.
        final GrowthTask growthTask = growthItem.tasks.get(0);
        ((TextView) view.findViewById(R.id.title)).setText(growthTask.title);
        ((TextView) view.findViewById(R.id.desc)).setText(growthTask.desc);

        final TextView progressView = view.findViewById(R.id.progress);
        final View progressBg = view.findViewById(R.id.progressBg);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // The bar and its background are hidden when taskMax is zero or negative or taskProgress
        // is negative. For example, progress 3 and max 10 shows "3/10" with the 3 in blue and
        // fills the bar to 30%.
        if (growthTask.taskMax <= 0 || growthTask.taskProgress < 0) {
            progressBg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            String progressText = String.format("<font color='#4170F4'>%s</font>/%s", growthTask.taskProgress, growthTask.taskMax);
            progressView.setText(Html.fromHtml(progressText));
            progressBg.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(growthTask.taskMax);
            progressBar.setProgress(growthTask.taskProgress);
        }


        final TextView actionButton = view.findViewById(R.id.btnAction);
        // The button shows only when the task has an MTOP API or a callback URL and its status is
        // "0".
        if ((!TextUtils.isEmpty(growthTask.mtopApi) || !TextUtils.isEmpty(growthTask.callbackUrl)) && "0".equals(growthTask.status)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(growthTask.btnText);

            actionButton.setOnClickListener(v -> onTaskClicked(growthItem, growthTask, v));
        } else {
            actionButton.setVisibility(View.GONE);
        }

        View layout = view.findViewById(R.id.rlyt_progress);
        // The whole progress row collapses when the bar, its background and the button are all
        // hidden.
        if (progressBg.getVisibility() == View.GONE && progressBar.getVisibility() == View.GONE && actionButton.getVisibility() == View.GONE) {
            layout.setVisibility(View.GONE);
        }
        contentLayout.addView(view);
        // The exposure hit is sent once per bind, after the row has been added.
        AnalyticsTracker.sendExposureHit("Page_homepagev2", "Page_homepagev2_exposure_growthv3", growthItem.challengeId, growthTask.taskId, null);
    }

    private void onTaskClicked(GrowthEntity growthItem, GrowthTask growthTask, View view) {
        submitTask(growthItem.challengeId, growthTask);
    }

    public final void inflateMultipleItems(final GrowthEntity model) {
        // Each task gets its own inflater, and the captured position tells each callback which
        // task to bind.
        for (int i = 0; i < model.tasks.size(); ++i) {
            final int position = i;
            AsyncLayoutInflater layoutInflater = new AsyncLayoutInflater(context);
            layoutInflater.inflate(R.layout.layout_growth_multiple_item, null, (view, resid, parent) -> onMultipleItemInflated(model, position, view, resid, parent));
        }
    }

    private void onMultipleItemInflated(GrowthEntity model, final int position, View view, int resid, ViewGroup parent) {
        bindMultipleTask(view, model, position);
    }

    public final void bindMultipleTask(View view, final GrowthEntity model, final int position) {
        // The position indexes the same model that was captured when the inflate request was made.
        final GrowthTask growthTask = model.tasks.get(position);

        TextView preTipsView = view.findViewById(R.id.tips);
        View line = view.findViewById(R.id.line);
        TextView titleView = view.findViewById(R.id.title);
        TextView descView = view.findViewById(R.id.desc);
        TextView actionView = view.findViewById(R.id.btnAction);

        titleView.setText(growthTask.title);
        descView.setText(growthTask.desc);

        //剩余任务提示信息，仅在要继续第二个任务时显示，其他隐藏
        if (position == 1 && typeSequential.equals(model.type) && !TextUtils.isEmpty(model.sequentialDesc)) {
            preTipsView.setVisibility(View.VISIBLE);
            preTipsView.setText(model.sequentialDesc);
        } else {
            preTipsView.setVisibility(View.GONE);
            preTipsView.setText("");
        }

        //0:活动类型为并行；1:活动类型为串行
        actionView.setText(growthTask.btnText);
        // The button is hidden when the task has neither an API nor a callback URL, or when its
        // status is not "0". It is also hidden when the type is anything other than "" or "0",
        // except for the first row of type "1"; a null type also hides it. For example, with type
        // "1", row 0 with status "0" and an API gets a blue line and a button, while row 1 gets a
        // grey line and no button.
        if ((TextUtils.isEmpty(growthTask.mtopApi) && TextUtils.isEmpty(growthTask.callbackUrl)) ||
                (!"".equals(model.type) && !typeNormal.equals(model.type) && !(typeSequential.equals(model.type) && position == 0)) ||
                !typeNormal.equals(growthTask.status)) {
            // A grey line marks a row that cannot be acted on, and a blue line marks one with an
            // active button.
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            actionView.setVisibility(View.GONE);
        } else {
            line.setBackgroundColor(Color.parseColor("#4070F4"));
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitTask(model.challengeId, growthTask);
                }
            });
        }

        contentLayout.addView(view);
        AnalyticsTracker.sendExposureHit("Page_homepagev2", "Page_homepagev2_exposure_growthv3", model.challengeId, growthTask.taskId, null);
    }

    public final void submitTask(String challengeId, GrowthTask growthTask) {
        // The click is logged before any request, whatever the outcome turns out to be.
        AnalyticsTracker.sendCustomEvent("Page_homepagev2", "Page_homepagev2_click_growthv3", challengeId, growthTask.taskId, null);
        // With an MTOP API, the callback URL is opened only after success. On failure a toast
        // shows the server message, and there is no navigation and no reload.
        if (!TextUtils.isEmpty(growthTask.mtopApi)) {
            NetUtil.postStringParam(growthTask.mtopApi, growthTask.mtopParams, new AbsMtopListener() {

                @Override
                public void onResponseError(String ret, String msg, JSONObject data) {
                    ToastUtils2.showLongPostToastText(context, context.getString(R.string.lazada_home_growth_operation_failed) + " " + msg);
                }

                @Override
                public void onResponseSuccess(String ret, String msg, JSONObject data) {
                    openCallbackUrl(growthTask.callbackUrl);
                }
            });
        } else {
            openCallbackUrl(growthTask.callbackUrl);
        }
    }

    public final void openCallbackUrl(String callbackUrl) {
        // Without a callback URL the widget reloads its own data, so that changed task statuses
        // are shown.
        if (!TextUtils.isEmpty(callbackUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, callbackUrl);
        } else {
            loadMtopData();
        }

    }

    private void onMoreClicked(GrowthEntity model, View view) {
        // Without a series id the tap does nothing and sends no click event.
        if (!TextUtils.isEmpty(model.challengeSeriesId)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", model.challengeSeriesId);
            Uri uri = NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/growthcenter/home")
                    .build();
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString(), bundle);
            AnalyticsTracker.sendCustomEvent("Page_homepagev2", "Page_homepagev2_click_growthv3_more", model.challengeId, "", null);
        }
    }

    public final void loadMtopData() {
        if (presenter == null) {
            return;
        }
        // Params are set only when present, but a reload happens only when an API name exists.
        // With loadData(false), GrowthModel may deliver a cached result before the remote one.
        if (hasMtopParams()) {
            presenter.setMtopParams(widgetEntity.data.api.apiParams);
        }

        //保存api并重新请求数据
        if (hasMtopApi()) {
            presenter.setMtopApi(widgetEntity.data.api.apiName);
            presenter.loadData(false);
        }
    }

    @Override
    public String getUTPageName() {
        return "HP_GC";
    }
}
