/*
 * Keeps a map from page path to survey IDs and uses it to drive one shared menu action item. The
 * map is restored from the settings store when the object is built, and it is replaced by a remote
 * fetch once a repository is set and the stored fetch time has expired. On each resumed activity
 * the page is resolved and bindActionItem sets the item's visibility, red dot and click action. A
 * click sends a tracking hit, records the page so its red dot stays hidden afterwards, and opens
 * the survey URL for the first configured ID.
 */
package com.global.seller.center.globalui.survey;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ActivityPageResolver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialogItemBean;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.List;
import java.util.Set;

import app.locale2.CountryLocale;
import app.toast.EnvUrls;
import prefs.ImSettingStore;
import service.ServiceLocator;

/**
 * @Desc: 调研窗口管理
 */

public class SurveyManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Settings-store namespace shared by the three keys below.
     */
    private final static String SURVEY_CONFIG_NAME = "survey";
    /**
     * survey_config:{
     * "页面路径": ["surveyid1","surveyid2"]
     * "页面路径": ["surveyid1","surveyid2"]
     * }
     */
    private final static String SURVEY_CONFIG_KEY = "survey_config";
    /**
     * Holds the millisecond timestamp of the last successful fetch, which fetchIfExpired compares
     * against.
     */
    private final static String SURVEY_CONFIG_FETCH_KEY = "survey_config_fetch_time";
    /**
     * Holds a JSON array of config page keys whose survey has been opened; pages in it get no red
     * dot.
     */
    private final static String SURVEY_CONFIG_RED_DOT_KEY = "survey_config_red_dot";
    /**
     * Cleared and refilled in place, never reassigned, so every reader sees the same map object.
     */
    public final JSONObject surveyConfigs = new JSONObject();

    /**
     * Stays null until setRepository; while it is null, fetchSurveyConfigs returns without
     * requesting anything.
     */
    public ISurveyRepository repository;

    public static class FetchInterval {
        /**
         * 24 * 3600 * 1000 = 86,400,000 ms, one day, which still fits in an int.
         */
        public int intervalMillis = 24 * 3600 * 1000;

        public FetchInterval() {
            // A zero interval makes fetchIfExpired fetch on nearly every call in the pre
            // environment.
            if (EnvConfig.getEnvProperties().isPreEnv()) {
                intervalMillis = 0;
            }
        }

        public int getIntervalMillis() {
            return intervalMillis;
        }
    }

    public final FetchInterval fetchInterval = new FetchInterval();

    public static final class SingletonHolder {
        /**
         * Created when the holder class is first initialised, so the saved config is read at that
         * point.
         */
        public static final SurveyManager instance = new SurveyManager();

        public static SurveyManager getInstance() {
            return instance;
        }
    }

    public static SurveyManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public SurveyManager() {
        actionItem = new GlobalActionSelectDialogItemBean(
                R.drawable.ic_survey,
                R.string.lzd_feedback_navi_survey,
                R.string.lzd_feedback_navi_survey_desc,
                null
        );
        // Hidden until bindActionItem finds a page that has a survey.
        actionItem.visible = false;
        // Restores the last fetched map so pages can match before any new fetch finishes; a parse
        // failure leaves the map empty.
        String surveyConfig = ImSettingStore.getString(SURVEY_CONFIG_NAME, SURVEY_CONFIG_KEY);
        if (!TextUtils.isEmpty(surveyConfig)) {
            try {
                surveyConfigs.putAll(JSON.parseObject(surveyConfig));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public GlobalActionSelectDialogItemBean actionItem;

    public GlobalActionSelectDialogItemBean getActionItem() {
        return actionItem;
    }

    /**
     * Records the page before navigating, so the next bindActionItem for that page shows no red
     * dot.
     */
    private void openSurvey(String page, Activity activity, String surveyId) {
        UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
        if (defaultTracker != null) {
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                    "Page_feedback_dialog",
                    2101,
                    "feedback_survey_click",
                    null,
                    null,
                    null
            );
            defaultTracker.send(builder.build());
        }
        recordRedDotSurvey(page);
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        // Only the first survey ID of the page is passed as the surveyid query parameter.
        navigatorService.navigate(activity, EnvUrls.getBaseUrl() + "/portal/seller/survey/mobile?surveyid=" + surveyId);
    }

    /**
     * Returns at the first config key that matches. A match whose ID list is missing or empty
     * still returns true but leaves the item's fields as they were.
     */
    public boolean bindActionItem(Activity activity, String page) {
        if (!surveyConfigs.isEmpty()) {
            Set<String> keys = surveyConfigs.keySet();
            for (String key : keys) {
                if (isMatchingPage(page, key)) {
                    // key 页面 /example
                    // ["surveyid1","surveyid1"]
                    JSONArray surveyIDs = surveyConfigs.getJSONArray(key);

                    if (surveyIDs != null && !surveyIDs.isEmpty()) {
                        // Only the first ID is used: for ["s1","s2"] the survey opened is s1, and
                        // a null first element gives an empty ID.
                        Object first = surveyIDs.get(0);
                        String surveyId = "";
                        if (first != null) {
                            surveyId = first.toString();
                        }
                        boolean redDot = shouldShowRedDot(key);
                        actionItem.redDot = redDot;
                        actionItem.visible = true;
                        // Copied into an effectively final local so the lambda can capture it.
                        String finalSurveyId = surveyId;
                        // The lambda captures the config key, not the resolved page, so a resumed
                        // /order_v3 records and checks its red dot under /orders/list.
                        actionItem.action = () -> openSurvey(key, activity, finalSurveyId);
                    }
                    return true;
                }
            }
        }
        // With no match, all three fields are reset so an item bound for an earlier activity does
        // not stay active.
        actionItem.redDot = false;
        actionItem.visible = false;
        actionItem.action = null;
        return false;
    }

    public final boolean shouldShowRedDot(String page) {
        // Returns true when nothing is stored, when parsing fails, or when the page is absent from
        // the stored list.
        String value = ImSettingStore.getString(SURVEY_CONFIG_NAME, SURVEY_CONFIG_RED_DOT_KEY);
        if (!TextUtils.isEmpty(value)) {
            try {
                // 如果当前页面已经被记录过，则下次进入取消 Dot
                List<String> pages = JSON.parseArray(value, String.class);
                return !pages.contains(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    public final void recordRedDotSurvey(String page) {
        // Appends without removing duplicates; repeated opens add repeated entries, which contains
        // still handles.
        String config = ImSettingStore.getString(SURVEY_CONFIG_NAME, SURVEY_CONFIG_RED_DOT_KEY);
        if (TextUtils.isEmpty(config)) {
            config = "[]";
        }
        JSONArray pages;
        try {
            pages = JSON.parseArray(config);
            pages.add(page);
            ImSettingStore.putString(SURVEY_CONFIG_NAME, SURVEY_CONFIG_RED_DOT_KEY, pages.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // An empty page skips binding, so the item keeps its state from the previous activity.
        String page = ActivityPageResolver.resolvePage(activity);
        if (!TextUtils.isEmpty(page)) {
            // Exceptions are caught so a bad config cannot break the lifecycle callback.
            try {
                bindActionItem(activity, page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public final void fetchIfExpired() {
        long fetchTime = ImSettingStore.getLong(SURVEY_CONFIG_NAME, SURVEY_CONFIG_FETCH_KEY);
        // If the last fetch was stored at T, a new fetch starts only once the current time exceeds
        // T + 86,400,000 in the default environment.
        if (System.currentTimeMillis() > fetchTime + fetchInterval.getIntervalMillis()) {
            fetchSurveyConfigs(null);
        }
    }

    public final void fetchSurveyConfigs(Runnable callOnEnd) {
        if (repository == null) {
            return;
        }
        repository.requestSurveyConfigs(CountryLocale.getCountryCode(), "asc_app", new ISurveyRepository.OnResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Null data leaves both the map and the timestamp unchanged, so the next
                // fetchIfExpired tries again; onFailed also writes nothing.
                if (data == null) {
                    return;
                }
                // Clearing first replaces the map instead of merging it, so pages removed on the
                // server stop matching.
                surveyConfigs.clear();
                surveyConfigs.putAll(data);
                // The timestamp is written only after a successful response, which is what gates
                // later fetches.
                ImSettingStore.putString(SURVEY_CONFIG_NAME, SURVEY_CONFIG_KEY, data.toJSONString());
                ImSettingStore.putLong(SURVEY_CONFIG_NAME, SURVEY_CONFIG_FETCH_KEY, System.currentTimeMillis());
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 如果页面名称一致
     * 或者, 设置页面为 /orders/list 时，要匹配 /order_v3 页面的情况
     */
    public final boolean isMatchingPage(String page, String configPage) {
        // 相同页面则匹配成功
        if (TextUtils.equals(page, configPage)) {
            return true;
        }

        // 设置调研路径为 /orders/list
        // 实际跳转的路径 /order_v3 的情况，进行兼容判断
        if (TextUtils.equals(configPage, "/orders/list")) {
            if (TextUtils.equals(page, "/order_v3")) {
                return true;
            }
        }
        return false;
    }

    public void setRepository(ISurveyRepository repository) {
        // Setting a repository immediately checks expiry, so this is the point where fetching
        // first becomes possible.
        this.repository = repository;
        fetchIfExpired();
    }
}
