/*
 * Decides whether to show a rating dialog when an activity is created. The config list is first
 * loaded from the local settings store, and it is refetched through the repository when it is
 * older than one day or when a page matches. The lifecycle path runs onActivityCreated, then
 * shouldShowRating, then showRatingIfMatched in forced mode, then fetchConfigs, and its callback
 * calls showRatingIfMatched again unforced to show RatingDialog and record the display time. The
 * repository must be set before fetching or submitting works, and setRepository starts the first
 * fetch.
 */
package com.global.seller.center.globalui.rating;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ActivityPageResolver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import prefs.ImSettingStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 功能描述：评价管理<br/>
 * </p>
 */
public class RatingManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Holder whose static field is created when the class is first used, so both getInstance
     * methods return one shared manager and the constructor's settings read happens once.
     */
    public static final class SingletonHolder {
        public static final RatingManager INSTANCE = new RatingManager();

        public static RatingManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Copy-on-write list, so the loops in showRatingIfMatched iterate over a snapshot while
     * fetchConfigs clears and refills it from a callback.
     */
    public final List<RatingConfig> configs = new CopyOnWriteArrayList<>();

    public IRatingRepository repository;

    public RatingManager() {
        // Loads the JSON array that fetchConfigs last saved, so matching can work before any
        // network fetch; if parsing throws, the trace is printed and the list stays empty.
        String configContent = ImSettingStore.getString("feedback_rating", "feedback_rating_config");
        if (!TextUtils.isEmpty(configContent)) {
            try {
                configs.addAll(JSON.parseArray(configContent, RatingConfig.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static RatingManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void showRating(Context context, String url) {
        showRatingIfMatched(context, url, false);
    }

    /**
     * Walks the configs in order and stops at the first URL entry that matches, returning true.
     * With showForce the configs are refetched first, and the callback re-runs this method
     * unforced against the fresh list. The dialog and the saved display time come only from that
     * second pass, so a true result here does not mean a dialog appeared.
     */
    public boolean showRatingIfMatched(final Context context, final String url, boolean showForce) {
        if (!configs.isEmpty()) {
            for (RatingConfig config : configs) {
                if (config.urls != null && !config.urls.isEmpty()) {
                    for (String configUrl : config.urls) {
                        if (isUrlMatch(url, configUrl)) {
                            if (showForce) {
                                fetchConfigs(() -> showRating(context, url));
                            } else {
                                RatingDialog.show(context, config);
                                // Recording the display time starts the two-week wait that
                                // shouldShowRating checks.
                                ImSettingStore.putLong("feedback_rating", "feedback_rating_display_time",
                                        System.currentTimeMillis());
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Equal strings match first. Otherwise the only alias is a target of "/orders/list", which
     * also accepts a current page of "/order_v3", and every other pair returns false.
     */
    public final boolean isUrlMatch(String currentUrl, String targetUrl) {
        if (TextUtils.equals(currentUrl, targetUrl)) {
            return true;
        } else if (TextUtils.equals(targetUrl, "/orders/list")) {
            return TextUtils.equals(currentUrl, "/order_v3"); // 订单列表也允许作为匹配条件
        }
        return false;
    }

    public final void fetchConfigsIfStale() {
        long fetchTime = ImSettingStore.getLong("feedback_rating", "feedback_rating_config_fetch_time");
        // The sum is computed in long because fetchTime is a long. With the one-day interval, a
        // fetch saved at time T is repeated on the first call after T + 86,400,000 ms.
        if (System.currentTimeMillis() > fetchTime + intervals.getFetchInterval()) {
            fetchConfigs(null);
        }
    }

    /**
     * Without a repository this returns at once and the callback never runs. On failure the list
     * is left unchanged and the callback is not run either.
     */
    public final void fetchConfigs(Runnable callback) {
        if (repository == null) {
            return;
        }
        repository.requestAllRatingConfigs("asc_app",
                new IRatingRepository.OnResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray rep) {
                        if (rep == null) {
                            return;
                        }

                        List<RatingConfig> configs = JSON.parseArray(rep.toJSONString(), RatingConfig.class);
                        // The list is replaced rather than merged, so configs the server drops
                        // stop matching.
                        RatingManager.this.configs.clear();
                        if (configs != null && !configs.isEmpty()) {
                            RatingManager.this.configs.addAll(configs);
                        }

                        // The raw response is cached for the next constructor, and the fetch time
                        // restarts the staleness window.
                        ImSettingStore.putString("feedback_rating", "feedback_rating_config", rep.toJSONString());
                        ImSettingStore.putLong("feedback_rating", "feedback_rating_config_fetch_time",
                                System.currentTimeMillis());

                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public static List getConfigs(RatingManager ratingManager) {
        return ratingManager.configs;
    }

    public void setRepository(IRatingRepository repository) {
        this.repository = repository;
        // Setting the repository triggers the first fetch if the cached config is older than one
        // day.
        fetchConfigsIfStale();
    }

    public boolean shouldShowRating() {
        long displayTime = ImSettingStore.getLong("feedback_rating", "feedback_rating_display_time");
        return System.currentTimeMillis() >= displayTime + intervals.getDisplayInterval();
    }

    /**
     * Encodes the answer as a nested array string. A score of 4 with choices whose ids are 2 and 5
     * gives "[4,[2,5]]", and null or empty choices give "[4,[]]". When no repository is set it
     * does nothing and never calls the listener.
     */
    public void submitRating(int source, String bizIdentityId, int businessScene, int score,
                             List<RatingConfig.Choice> choices, IRatingRepository.OnResultListener<Void> listener) {
        if (repository == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[").append(score).append(",");
        builder.append("[");
        if (choices != null && !choices.isEmpty()) {
            for (int i = 0; i < choices.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(choices.get(i).id);
            }
        }
        builder.append("]").append("]");

        repository.submitRating(source, bizIdentityId, businessScene, builder.toString(),
                "asc_app", listener);
    }

    /*
    只在展示间隔（两周）过后才处理，确保不频繁处理
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (!shouldShowRating()) {
            return;
        }

        String url = ActivityPageResolver.getPageUrl(activity);
        if (!TextUtils.isEmpty(url)) {
            // Forced mode makes the page trigger a fresh config fetch before any dialog is shown.
            showRatingIfMatched(activity, url, true);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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

    /****************************** time intervals start ************************************/
    public final RatingIntervals intervals = new RatingIntervals();

    public static class RatingIntervals {
        public int getFetchInterval() {
            return fetchIntervalMs;
        }

        public int getDisplayInterval() {
            return displayIntervalMs;
        }

        public final int fetchIntervalMs = 24 * 60 * 60 * 1000;  // 1 day
        /**
         * 14 × 86,400,000 = 1,209,600,000 ms, which still fits in an int.
         */
        public final int displayIntervalMs = 14 * fetchIntervalMs; // 2 weeks
    }

    /**************************** time intervals end ***************************************/
}
