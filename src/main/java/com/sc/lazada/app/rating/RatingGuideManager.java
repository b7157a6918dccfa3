/*
 * Decides when to show the rating feedback dialog by matching remote scene rules against the pages
 * most recently resumed. Config from the "rating_guide_space" namespace is loaded on init and on
 * each change, parsed, and swapped under the instance lock. Each resume links the page's record to
 * the previous one; if the day interval has passed, a scene matches and the percentage roll hits,
 * a ShowRatingTask is posted to the main thread. Any pause cancels that task, so the dialog shows
 * only if the page stays resumed for the whole delay, and showing it stores the time that restarts
 * the interval.
 */
package com.sc.lazada.app.rating;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.global.seller.center.globalui.feedback.FeedbackDialog;
import com.global.seller.center.middleware.kit.config.IAppConfig;
import activity.state.ActivityRecord;
import com.global.seller.center.middleware.core.memtrack.LimitQueue;
import com.sc.lazada.app.lifecycle.ActivityLifecycleAdapter;
import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import app.task3.TaskExecutor2;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import prefs.UserPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RatingGuideManager extends ActivityLifecycleAdapter
        implements OConfigListener {

    /**
     * Main-looper handler, so ShowRatingTask runs and builds its dialog on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 最近3个 Activity 记录
     */
    public final Deque<ActivityRecord> activityStack = new LimitQueue<>(3);
    /**
     * 延迟弹窗任务
     */
    public ShowRatingTask pendingTask;
    /**
     * 弹窗数据配置模型对象
     */
    public RatingGuideConfig config;

    public static RatingGuideManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 解析配置内容，解析失败时返回 null
     */
    @Nullable
    public static RatingGuideConfig parseConfig(final String configValue) {
        // Null or empty text and malformed JSON all yield null, which leaves the manager with no
        // config and so no prompts.
        if (!TextUtils.isEmpty(configValue)) {
            try {
                return JSON.parseObject(configValue, RatingGuideConfig.class);
            } catch (JSONException e) {

            }
        }

        return null;
    }

    public void init(Context context) {
        // Registers for namespace changes, then loads the current config on a background task;
        // until that task finishes config stays null and no scene can match.
        OrangeConfig.getInstance().registerListener(new String[] {"rating_guide_space"}, this, true);

        // 更新配置数据
        TaskExecutor2.getInstance().submitNamedRunnable(this::updateConfig, "RatingGuideManager", true);
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> changes) {
        if ("rating_guide_space".equals(namespace)) {
            updateConfig();
        }
    }

    /**
     * Activity页面生命周期 onResumed
     */
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // Newest record before this resume, read before anything is offered to the queue.
        final ActivityRecord last = activityStack.peekLast();
        ActivityRecord current = findRecordForActivity(activity);
        if (current == null) {
            current = createRecord(activity);
        } else {
            refreshRecord(activity, current);
        }

        // When the record equals the newest one, nothing is queued, linked or scheduled; only its
        // saved state was refreshed above.
        if (!current.equals(last)) {
            new StringBuilder().append("onActivityResumed last:").append(last).append(", this:").append(current);
            activityStack.offer(current);

            // The parent link is what matchesScene follows to check a scene's lastPage.
            if (last != null) {
                last.setNext(current);
                current.setParent(last);
            }

            RatingGuideConfig.Scene scene = findMatchingScene(current);
            if (scene != null) {
                scheduleRating(activity, scene);
            }
        }
    }

    /**
     * Activity页面生命周期 onPaused
     */
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

        final ActivityRecord current = findRecordForActivity(activity);
        if (current != null) {
            // The intent extras at pause time go to mergeBundle on the record, whose saved state
            // matchesUsageTime and matchesBizSuccess read later.
            current.mergeBundle(activity.getIntent().getExtras());
            recordUsageTime(current);
        }

        // Pausing any activity drops the pending dialog task.
        cancelPendingTask();
    }

    /**
     * 更新当前 config
     */
    public final void updateConfig() {
        // Example: country code "MY" gives key rating_guide_my; only a null value, not an empty
        // one, falls back to rating_guide_global.
        String key = String.format("rating_guide_%s", CountryLocale.getCountryCode().toLowerCase());
        String configValue = OrangeConfig.getInstance().getConfig("rating_guide_space", key, null);
        if (configValue == null) {
            key = String.format("rating_guide_%s", "global");
            configValue = OrangeConfig.getInstance().getConfig("rating_guide_space", key, null);
        }

        // A failed parse stores null, which turns prompts off until a valid value arrives.
        final RatingGuideConfig newConfig = parseConfig(configValue);
        // 更新配置
        synchronized (this) {
            config = newConfig;
        }

        new StringBuilder().append("updateConfig key: ").append(key).append(", value: ").append(configValue);
    }

    /**
     * 查找 activity 对应的记录
     */
    public final ActivityRecord findRecordForActivity(Activity activity) {
        // descendingIterator walks from the tail, where offer adds, so the newest matching record
        // wins.
        final Iterator<ActivityRecord> iterator = activityStack.descendingIterator();
        while (iterator.hasNext()) {
            final ActivityRecord record = iterator.next();
            if (record.matchesActivity(activity)) {
                return record;
            }
        }

        return null;
    }

    @NonNull
    public final ActivityRecord createRecord(@NonNull Activity activity) {
        final ActivityRecord data = ActivityRecord.snapshot(activity);
        // elapsedRealtime is monotonic, so usage time is not affected by wall-clock changes.
        data.getSavedState().putLong("startTime", SystemClock.elapsedRealtime());
        return data;
    }

    public final void refreshRecord(@NonNull Activity activity, @NonNull ActivityRecord record) {
        final Bundle data = record.getSavedState();
        // Clearing drops the old usageTime and extras, so a returning page is measured from this
        // resume only.
        data.clear();
        data.putLong("startTime", SystemClock.elapsedRealtime());
        final Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            data.putAll(extras);
        }
    }

    public final void recordUsageTime(@NonNull ActivityRecord record) {
        final Bundle data = record.getSavedState();
        long startTime = data.getLong("startTime", -1);
        // Example: startTime 1000 and a pause at 13500 store usageTime 12500 ms; a record without
        // startTime is left unchanged.
        if (startTime != -1) {
            data.putLong("usageTime", SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Nullable
    public final List<RatingGuideConfig.Scene> getScenes() {
        synchronized (this) {
            if (config != null && config.scenes != null) {
                // A copy is returned so findMatchingScene can iterate outside the lock even if
                // updateConfig swaps config meanwhile.
                return new ArrayList<>(config.scenes);
            }
        }

        return null;
    }

    public final int getInterval() {
        synchronized (this) {
            if (config != null) {
                return config.interval;
            }
        }

        // -1 means no config, which intervalElapsed treats as not elapsed.
        return -1;
    }

    public final int getPercentage() {
        synchronized (this) {
            if (config != null) {
                return config.percentage;
            }
        }

        // -1 makes rollPercentage always miss.
        return -1;
    }

    /**
     * 找到匹配的场景
     */
    @Nullable
    public final RatingGuideConfig.Scene findMatchingScene(@NonNull ActivityRecord current) {
        // 当前时间间隔是否可发起评分？
        if (!intervalElapsed()) {
            return null;
        }

        final List<RatingGuideConfig.Scene> scenes = getScenes();
        if (scenes != null && !scenes.isEmpty()) {
            for (RatingGuideConfig.Scene scene : scenes) {
                // The roll is made for each matching scene in list order: with two matching scenes
                // the first is picked on a hit, and only on a miss does the second get its own
                // roll.
                if (matchesScene(current, scene)) {
                    if (rollPercentage()) {
                        return scene;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 是否符合配置间隔发起弹窗
     */
    public final boolean intervalElapsed() {
        int interval = getInterval();
        if (interval == -1) {
            return false;
        }

        // Wall-clock millis saved by ShowRatingTask.run when a dialog was last shown.
        long last = UserPreferences.getInstance().getLong("rating_guide_time", -1);
        // 第一次未触发过
        if (last == -1) {
            return true;
        }

        // Whole days elapsed, rounded down: with interval 7, a dialog shown 6.9 days ago gives 6
        // and blocks, 7.2 days gives 7 and allows.
        return (int) ((System.currentTimeMillis() - last) / 86400000L) >= interval;
    }

    /**
     * 发起弹窗
     */
    public final void scheduleRating(@NonNull Activity activity, @NonNull RatingGuideConfig.Scene scene) {
        // Only one dialog task is pending at a time; a new scene replaces the older task.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }

        final RatingGuideConfig.Condition condition = scene.targetCondition;
        if (condition != null && condition.usageTime > 0) {
            pendingTask = new ShowRatingTask(activity, scene);
            // usageTime is in seconds: 2.5 becomes a 2500 ms delay, during which any pause cancels
            // the dialog.
            handler.postDelayed(pendingTask, (long) (condition.usageTime * 1000f)); // 延迟发起
        } else {
            pendingTask = new ShowRatingTask(activity, scene);
            // Without a positive target usageTime the dialog still waits 300 ms.
            handler.postDelayed(pendingTask, 300); // 立即触发
        }
    }

    /**
     * 取消当前未发起的任务
     */
    public final void cancelPendingTask() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    public final String resolveAlias(String runtimeClassName) {
        IAppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
        if (appConfig != null) {
            return appConfig.getActivityAlias(runtimeClassName);
        }
        // With no app config the alias is null, and the page checks then fail because an empty
        // alias never matches.
        return null;
    }

    /**
     * 场景配置列表匹配
     */
    public final boolean matchesScene(@NonNull ActivityRecord current, @NonNull RatingGuideConfig.Scene scene) {
        // 无效场景配置
        if (scene.lastPage == null && scene.targetPage == null) {
            return false;
        }

        // Example: lastPage "A" with no targetPage matches any page entered directly from a page
        // whose alias is A and which meets lastCondition.
        final String compareLast = scene.lastPage;
        if (!TextUtils.isEmpty(compareLast)) {
            final ActivityRecord last = current.getParent();
            final RatingGuideConfig.Condition condition = scene.lastCondition;
            if (last == null || !matchesLastPage(last, compareLast, condition)) {
                return false;
            }
        } else {
            // 未配置 lastPage 时，当前记录不能有上一个页面
            if (current.getParent() != null) {
                return false;
            }
        }

        final String compareTarget = scene.targetPage;
        // An empty targetPage skips the target check, so targetCondition then only sets the delay
        // in scheduleRating.
        return TextUtils.isEmpty(compareTarget) || matchesTarget(current, compareTarget, scene.targetCondition);
    }

    public final boolean matchesLastPage(@NonNull ActivityRecord last,
                                                        @NonNull String compareLast, @Nullable RatingGuideConfig.Condition condition) {
        final String runtimeClassName = last.getName();
        if (TextUtils.isEmpty(runtimeClassName)) {
            return false;
        }

        final String pageAlias = resolveAlias(runtimeClassName);
        // Aliases are compared ignoring case; a class without an alias never matches.
        if (!TextUtils.isEmpty(pageAlias) && pageAlias.equalsIgnoreCase(compareLast)) {
            new StringBuilder().append("compareLast pageAlias:").append(compareLast);

            // 比对可选的具体条件
            if (condition != null) {
                // On the previous page both checks apply: it must have stayed at least usageTime
                // seconds and its bizSuccess flag must equal the configured value.
                if (!matchesUsageTime(last, condition)) {
                    new StringBuilder().append("compareLast usageTime:").append(condition.usageTime);
                    return false;
                }

                if (!matchesBizSuccess(last, condition)) {
                    new StringBuilder().append("compareLast bizSuccess:").append(condition.bizSuccess);
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public final boolean matchesUsageTime(@NonNull ActivityRecord record, @NonNull RatingGuideConfig.Condition condition) {
        final Bundle data = record.getSavedState();
        return data != null && (data.getLong("usageTime", 0) / 1000f) >= condition.usageTime;
    }

    public final boolean matchesBizSuccess(@NonNull ActivityRecord record, @NonNull RatingGuideConfig.Condition condition) {
        final Bundle data = record.getSavedState();
        // The flag maps to 1 or 0, so a configured bizSuccess other than 0 or 1 never matches; a
        // missing flag counts as 0.
        return data != null && (data.getBoolean("bizSuccess", false) ? 1 : 0) == condition.bizSuccess;
    }

    public final boolean matchesTarget(@NonNull ActivityRecord current,
                                                      @NonNull String compareTarget, @Nullable RatingGuideConfig.Condition condition) {
        final String runtimeClassName = current.getName();
        if (TextUtils.isEmpty(runtimeClassName)) {
            return false;
        }

        final String pageAlias = resolveAlias(runtimeClassName);
        if (!TextUtils.isEmpty(pageAlias) && pageAlias.equalsIgnoreCase(compareTarget)) {
            new StringBuilder().append("compareTarget pageAlias:").append(compareTarget);

            // Only bizSuccess is checked on the target page; its usage time isn't recorded until
            // pause, and scheduleRating uses the configured value as the delay instead.
            if (condition != null) {
                // 比对可选的具体条件
                if (!matchesBizSuccess(current, condition)) {
                    new StringBuilder().append("compareTarget bizSuccess:").append(condition.bizSuccess);
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 百分比随机判断
     */
    public final boolean rollPercentage() {
        int percentage = getPercentage();
        if (percentage == -1) {
            return false;
        }

        // nextInt(100) gives 0 to 99, so percentage 30 hits on 30 of 100 values, 0 never hits and
        // 100 or more always does.
        int random = new Random().nextInt(100);

        StringBuilder builder = new StringBuilder();
        builder.append("hitPercentage random:").append(random).append(", percentage:").append(percentage);
        return random < percentage;
    }

    public static final class InstanceHolder {
        /**
         * The holder class defers creating the instance until get is first called.
         */
        public static final RatingGuideManager INSTANCE = new RatingGuideManager();

        public static RatingGuideManager get() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static class ShowRatingTask implements Runnable {
        /**
         * The weak reference keeps a pending task from holding a destroyed activity alive.
         */
        public WeakReference<Activity> activityRef;
        public RatingGuideConfig.Scene scene;

        public ShowRatingTask(@NonNull Activity activity, @NonNull RatingGuideConfig.Scene scene) {
            this.activityRef = new WeakReference<>(activity);
            this.scene = scene;
        }

        /**
         * 获取当前Activity
         */
        @Nullable
        public final Activity getActivity() {
            return activityRef != null ? activityRef.get() : null;
        }

        /**
         * 弹窗逻辑
         */
        public final void showDialog(Activity activity,RatingGuideConfig.Scene scene) {
            RatingTracker.trackPageShow(scene);
            FeedbackDialog feedbackDialog = new FeedbackDialog(activity) ;
            feedbackDialog.setCancelable(true);
            // Back can dismiss the dialog, but a touch outside can't.
            feedbackDialog.setCanceledOnTouchOutside(false);
            feedbackDialog.setFeedbackListener(new FeedbackDialog.FeedbackListener() {
                @Override
                public void onClose() {
                    RatingTracker.trackClose(scene);
                }

                @Override
                public void onSubmit(int submitType) {
                    // submitType 1 is tracked as a like, any other value as a dislike.
                    if(submitType == 1){
                        RatingTracker.trackLike(scene);
                    }else{
                        RatingTracker.trackDislike(scene);
                    }
                }
            });
            feedbackDialog.show();

        }

        /**
         * 弹窗Task
         */
        @Override
        public void run() {
            final Activity _activity = getActivity();
            if (_activity != null && !_activity.isFinishing()) {
                // The time is saved only when the activity is still alive and not finishing, so a
                // skipped dialog does not restart the interval.
                UserPreferences.getInstance().putLong("rating_guide_time", System.currentTimeMillis());
                showDialog(_activity,scene);
            }
        }
    }
}
