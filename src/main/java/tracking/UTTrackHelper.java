/*
 * Reports page views, control clicks, custom events and exposure through the UTAnalytics default
 * tracker, and monitor stats, counters and alarms through AppMonitor. For fragments it takes page
 * reporting over from the tracker. enterFragmentPage turns off automatic reporting for the host
 * activity and records the fragment's page name and spm in pageStates. fragmentAppear and
 * fragmentDisappear then report each fragment by hand. Most hits and page updates first pass their
 * properties to the TrackCallbacks callback stored under currentUserId, which updateUserAccount2
 * sets. The static collections live until removeActivityState and removeFragmentState clear an
 * instance's entries.
 */
package tracking;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.global.seller.center.middleware.track.UTTrackDimension;
import com.global.seller.center.middleware.track.UTTrackMeasure;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UTTrackHelper {
    /**
     * Holds activityKey values of activities whose automatic page reporting was turned off. Only
     * for these do activityDisappear, fragmentAppear and fragmentDisappear report anything.
     */
    public static Set<String> skippedActivities = new HashSet<>();

    /**
     * Holds fragmentKey values of fragments for which enterFragmentPage, fragmentAppear and
     * fragmentDisappear return at once.
     */
    public static Set<String> skippedFragments = new HashSet<>();

    /**
     * Maps an activity key to a map from fragment key to that fragment's recorded page name, URI
     * and params. It is filled by enterFragmentPage, updateFragmentProperties and
     * updateFragmentUrl, and read by fragmentAppear.
     */
    public static Map<String, Map<String, TrackInfo>> pageStates = new HashMap<>();

    // Key unique to this activity instance
    public static String activityKey(Activity activity) {
        // Builds the key from the fully qualified class name directly followed by the decimal
        // hashCode. Instances of one class get different keys only while their hash codes differ.
        return activity.getClass().getName() + activity.hashCode();
    }

    // Key unique to this fragment instance
    public static String fragmentKey(Fragment fragment) {
        return fragment.getClass().getName() + fragment.hashCode();
    }

    /**
     * Start Page
     */
    public static void enterFragmentPage(Activity activity, Fragment fragment, String url, String spm) {
        // A null fragment throws. A null activity, as from a detached fragment, just returns.
        if (fragment == null) {
            throw new IllegalArgumentException("fragment不能为空");
        }
        if (activity == null) {
            return;
        }
        try {
            String fragKey = fragmentKey(fragment);
            if (skippedFragments.contains(fragKey)) {
                //该页面已经被跳过，其实是不想被上报打点
                return;
            }
            //获取当前Activity下各Fragment的Map
            String actKey = activityKey(activity);
            // Nested maps are created on first use so that fragmentAppear later finds this entry.
            Map<String, TrackInfo> trackMap = pageStates.get(actKey);
            if (trackMap == null) {
                trackMap = new HashMap<>();
                pageStates.put(actKey, trackMap);
            }
            TrackInfo info = trackMap.get(fragKey);
            if (info == null) {
                info = new TrackInfo();
                info.params = new HashMap<>();
                trackMap.put(fragKey, info);
            }
            // Repeat calls overwrite the page name and spm-cnt but keep any other params already
            // stored.
            info.pageName = url;//更新链接
            info.params.put("spm-cnt", spm);//更新spm
            //跳过该Activity的自动打点
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            skippedActivities.add(actKey);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 更新Activity的URL和SPM信息
     */
    public static void updatePageNameAndSpm(Activity activity, String url, String spm) {
        // The page is renamed first, then spm-cnt is applied after the user callback has had a
        // chance to edit the properties.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, url);
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", spm);
        applyTrackCallback(url, properties);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);

        // A fresh map carries the same spm as spm-url for the next page opened.
        properties = new HashMap<>();
        properties.put("spm-url", spm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    /**
     * 离开Activity，不会触发自动打点
     */
    public static void activityDisappear(Activity activity) {
        String key = activityKey(activity);
        // Only activities marked skipped are closed here. For others the tracker reports the
        // disappearance itself.
        if (skippedActivities.contains(key)) {
            try {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
                notifyPageDisappear();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Reports a fragment as the current page of its skipped host activity. With a recorded
     * TrackInfo it opens the page under the stored name and URI, replaces the activity's
     * properties with the stored params, and hands spm-cnt on as spm-url. Without one, it reopens
     * the activity page under its default name.
     */
    public static void fragmentAppear(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            String fragKey = fragmentKey(fragment);
            if (skippedFragments.contains(fragKey)) {
                //该页面已经被跳过，其实是不想被上报打点
                return;
            }
            //如果该Fragment未被标识为不上报，则上报跟踪信息
            String actKey = activityKey(fragment.getActivity());
            if (skippedActivities.contains(actKey)) {
                Map<String, TrackInfo> trackInfoMap = pageStates.get(actKey);
                if (trackInfoMap != null) {
                    TrackInfo info = trackInfoMap.get(fragKey);
                    if (info != null) {
                        // The user callback hears of the new page before the tracker opens it.
                        notifyPageAppear(info.pageName);
                        //进入当前Fragment的信息，更新URL以及其他属性信息
                        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment.getActivity(), info.pageName);
                        if (info.pageUri != null) {
                            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(fragment.getActivity(), info.pageUri);
                        }
                        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(fragment.getActivity());
                        if (properties == null) {
                            properties = new HashMap<>();
                        }
                        // Existing keys are blanked rather than removed, so values left by the
                        // previous page are cleared. For example, {a=1, spm-cnt=x} with params
                        // {spm-cnt=y} becomes {a=, spm-cnt=y}.
                        for (String k : properties.keySet()) {
                            properties.put(k, "");
                        }
                        properties.putAll(info.params);
                        applyTrackCallback(info.pageName, properties);
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment.getActivity(), properties);
                        //把当前页面的SPM传给下一个页面
                        String spm = properties.get("spm-cnt");
                        // If spm-cnt is empty or missing after the callback, the next page gets no
                        // spm-url.
                        if (!TextUtils.isEmpty(spm)) {
                            Map<String, String> lastPageProperties = new HashMap<>();
                            lastPageProperties.put("spm-url", spm);
                            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(lastPageProperties);
                        }
                        return;
                    }
                }
                //未找到Fragment对应的正准备进入的页面的TrackInfo，只能按照原路径上报
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment.getActivity());
            }
        }
    }

    /**
     * Leaving Fragment
     */
    public static void fragmentDisappear(Fragment fragment) {
        // Mirrors fragmentAppear. Skipped fragments, and fragments of activities that are not
        // marked skipped, report nothing here.
        if (fragment != null && fragment.getActivity() != null) {
            String key = fragmentKey(fragment);
            if (skippedFragments.contains(key)) {
                //该页面已经被跳过，其实是不想被上报打点
                return;
            }
            String actKey = activityKey(fragment.getActivity());
            if (skippedActivities.contains(actKey)) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment.getActivity());
                notifyPageDisappear();
            }
        }
    }

    /**
     * Start Page
     *
     * @param activity Activity
     * @param pageName PageName
     * @param spm      SPM
     */
    public static void switchActivityPage(Activity activity, String pageName, String spm) {
        // Closes the activity's current page and opens one named pageName on the same activity.
        // spm is sent as spm-cnt for this page and as spm-url for the next.
        Map<String, String> properties = new HashMap<String, String>();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
        properties.put("spm-cnt", spm);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);

        properties = new HashMap<String, String>();
        properties.put("spm-url", spm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    public static void updateNextPageProperties2(Map<String, String> param) {
        // A null map is sent as an empty one.
        if (param == null) {
            param = new HashMap<>();
        }
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(param);
    }

    public static void updateFragmentProperties(Activity activity, Fragment fragment, Map<String, String> param){
        if (activity == null) {
            return;
        }

        String actKey = activityKey(activity);
        Map<String, TrackInfo> trackMap = pageStates.get(actKey);
        // The entry is created here if enterFragmentPage has not run for this fragment yet.
        if (trackMap == null) {
            trackMap = new HashMap<>();
            pageStates.put(actKey, trackMap);
        }
        TrackInfo info = trackMap.get(fragmentKey(fragment));
        if (info == null) {
            info = new TrackInfo();
            info.params = new HashMap<>();
            trackMap.put(fragmentKey(fragment), info);
        }
        //更新Params
        info.params.putAll(param);
        // The whole accumulated map is pushed, so earlier keys stay until overwritten. For
        // example, {a=1} and then {b=2} sends {a=1, b=2}.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(fragment.getActivity(), info.params);
    }
    public static void updateActivityProperties(Activity activity, Map<String, String> param) {
        if (param == null) {
            param = new HashMap<>();
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, param);
    }

    /**
     * Update Page Property
     *
     * @param fragment Fragment
     * @param param    Property K-V
     */
    public static void updateFragmentPropertiesOf(Fragment fragment, Map<String, String> param) {
        // A detached fragment gives a null activity, and the call then does nothing.
        updateFragmentProperties(fragment.getActivity(), fragment, param);
    }

    public static void updateActivityUrl(Activity activity, Uri uri) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
    }

    public static void updateFragmentUrl(Fragment fragment, Uri uri) {
        // The URI is stored in the fragment's TrackInfo so fragmentAppear can reapply it later,
        // and it is also applied to the activity at once.
        String actKey = activityKey(fragment.getActivity());
        Map<String, TrackInfo> trackMap = pageStates.get(actKey);
        if (trackMap == null) {
            trackMap = new HashMap<>();
            pageStates.put(actKey, trackMap);
        }
        TrackInfo info = trackMap.get(fragmentKey(fragment));
        if (info == null) {
            info = new TrackInfo();
            info.params = new HashMap<>();
            trackMap.put(fragmentKey(fragment), info);
        }
        info.pageUri = uri;

        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(fragment.getActivity(), uri);
    }

    public static void commitStat(String groupId, String pointId, double value) {
        AppMonitor.Stat.commit(groupId, pointId, value);
    }

    public static void commitStatWithValues(String groupId, String pointId, Map<String, String> specifiedValues, Map<String, Double> specifiedValuesValue) {
        // 设置维度监控的具体数值
        DimensionValueSet mDimensionValues = DimensionValueSet.create();
        // Null or empty maps leave the dimension or measure set empty, but the stat is still
        // committed.
        if (specifiedValues != null) {
            if (specifiedValues.size() > 0) {
                for (Map.Entry<String, String> entry : specifiedValues.entrySet()) {
                    mDimensionValues.setValue(entry.getKey(), entry.getValue());
                }
            }
        }
        // 设置指标和维度的具体数值
        MeasureValueSet mMeasureValues = MeasureValueSet.create();
        if (specifiedValuesValue != null) {
            if (specifiedValuesValue.size() > 0) {
                for (Map.Entry<String, Double> entry : specifiedValuesValue.entrySet()) {
                    mMeasureValues.setValue(entry.getKey(), entry.getValue());
                }
            }
        }

        AppMonitor.Stat.commit(groupId, pointId, mDimensionValues, mMeasureValues);
    }

    public static void registerMonitor(String groupId, String pointId, UTTrackMeasure mt, UTTrackDimension dime) {

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(mt);

        DimensionSet dimensionSet = DimensionSet.create();
        // With no dimension, null is registered in place of a dimension set.
        if (dime != null) {
            dimensionSet.addDimension(dime);
        } else {
            dimensionSet = null;
        }
        AppMonitor.register(groupId, pointId, measureSet, dimensionSet);
    }

    public static void registerMonitorWithDimensions(String groupId, String pointId, UTTrackMeasure mts, UtDimensionList config) {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(mts);
        // Every dimension in config.dimensions is added. An empty list registers an empty
        // dimension set.
        int dimensionCount = config.dimensions.size();
        DimensionSet dimensionSet = DimensionSet.create();
        if (dimensionCount > 0) {
            for (UTTrackDimension key : config.dimensions) {
                dimensionSet.addDimension(key);
            }
        }
        AppMonitor.register(groupId, pointId, measureSet, dimensionSet);
    }

    public static void registerMonitorMeasures(String groupId, String pointId, List<UTTrackMeasure> mts, UTTrackDimension dime) {
        // All listed measures share one set, paired with the single dimension dime.
        int count = mts.size();
        MeasureSet measureSet = MeasureSet.create();
        if (count >= 1) {
            for (UTTrackMeasure key : mts) {
                measureSet.addMeasure(key);
            }
        }

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(dime);
        AppMonitor.register(groupId, pointId, measureSet, dimensionSet);
    }

    public static void registerMonitorMeasuresWithDimensions(String groupId, String pointId, List<UTTrackMeasure> mts, UtDimensionList config) {
        // Combines the list forms: every measure in mts and every dimension in config.dimensions.
        int count = mts.size();
        MeasureSet measureSet = MeasureSet.create();
        if (count >= 1) {
            for (UTTrackMeasure key : mts) {
                measureSet.addMeasure(key);
            }
        }

        int dimensionCount = config.dimensions.size();
        DimensionSet dimensionSet = DimensionSet.create();
        if (dimensionCount > 0) {
            for (UTTrackDimension key : config.dimensions) {
                dimensionSet.addDimension(key);
            }
        }

        AppMonitor.register(groupId, pointId, measureSet, dimensionSet);
    }

    public static void setSamplingRate(int samplingRate) {
        AppMonitor.setSampling(samplingRate);
    }

    public static void updateUserAccount2(String usernick, String userId) {
        // The user id also becomes the key that applyTrackCallback and the notify methods use, so
        // callbacks registered under it start receiving events.
        currentUserId = userId;
        UTAnalytics.getInstance().updateUserAccount(usernick, userId);
    }

    public static void userRegister2(String usernick) {
        UTAnalytics.getInstance().userRegister(usernick);
    }

    // Key under which track callbacks are looked up
    public static String currentUserId;

    /**
     * Holds per-key sampling decisions from loadSamplingConfig. isSampled treats null as "not
     * loaded yet".
     */
    public static Map<String, Boolean> sampleResults;

    public static void enterFragment(Fragment fragment, String url, String spm) {
        // Uses the fragment's current host activity, so for a detached fragment nothing is
        // recorded.
        enterFragmentPage(fragment.getActivity(), fragment, url, spm);
    }

    public static void skipActivityPage(Activity activity) {
        try {
            // Marks the activity as enterFragmentPage does but records no fragment page.
            // fragmentAppear for its fragments then falls back to the activity's default page.
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            skippedActivities.add(activityKey(activity));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void skipFragmentPage(Fragment fragment) {
        try {
            // Until removeFragmentState runs, enterFragmentPage, fragmentAppear and
            // fragmentDisappear return early for this instance.
            skippedFragments.add(fragmentKey(fragment));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void commitAlarmFailure(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    public static void commitAlarmFailureDetailed(String module, String monitorPoint, String errorCode, String errorMsg, String errorDetail) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg, errorDetail);
    }

    public static void commitAlarmSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    public static void commitAlarmSuccessDetailed(String module, String monitorPoint, String successDetail) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, successDetail);
    }

    public static void destroyMonitor() {
        AppMonitor.destroy();
    }

    public static void removeActivityState(Activity activity) {
        if (activity != null) {
            // Nothing else in this class removes these entries, so they stay in the static
            // collections until this runs.
            skippedActivities.remove(activityKey(activity));
            pageStates.remove(activityKey(activity));
        }
    }

    public static void removeFragmentState(Fragment fragment) {
        if (fragment != null) {
            // Only the skipped mark is cleared. The fragment's TrackInfo stays under its activity
            // until removeActivityState.
            skippedFragments.remove(fragmentKey(fragment));
        }
    }


    @Deprecated
    public static void commitTbsEvent(String pageName, int eventId, String eventPage, String arg1, String arg2, String arg3, String kvs) {
        // kvs is sent as a one-element array.
        TBS.Ext.commitEvent(pageName, eventId, arg1, arg2, arg3, new String[]{kvs});
    }

    public static void sendCustomHit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        // The callback edits the map before the builder takes it, so its changes are part of the
        // hit.
        applyTrackCallback(pageName, properties);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendCustomEvent(String pageName, String eventId, long durationOfEvent, Map<String, String> params) {
        // A non-null params map is used directly, so the callback's edits also show in the
        // caller's map.
        Map<String, String> properties = params == null ? new HashMap<>() : params;
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        customHitBuilder.setEventPage(pageName);
        customHitBuilder.setDurationOnEvent(durationOfEvent);
        applyTrackCallback(pageName, properties);
        customHitBuilder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    /**
     * Parses a JSON map of key to sampling rate N and decides for each key,
     * with probability 1/N, whether it is sampled.
     */
    public static void loadSamplingConfig(String samplingConfig) {
        try {
            // If parsing throws, sampleResults is not replaced, so a null value stays null and
            // isSampled tries again on its next call.
            Map<String, Integer> configMap = JSON.parseObject(samplingConfig, HashMap.class);
            // A fresh map replaces earlier results, so keys missing from the new config fall back
            // to the default in isSampled.
            sampleResults = new HashMap<>();
            if (configMap != null) {
                Random random = new Random();
                for (Map.Entry<String, Integer> entry : configMap.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        Integer val = entry.getValue();
                        if (val != null && val > 0) {
                            // nextInt(val) is uniform over 0 to val-1, so a key is sampled with
                            // chance 1/val. For example, val 1 always samples and val 4 samples
                            // about one time in four.
                            if (random.nextInt(val) == 0) {
                                sampleResults.put(key, true);
                            } else {
                                sampleResults.put(key, false);
                            }
                        } else {
                            // A null, zero or negative rate marks the key as not sampled.
                            sampleResults.put(key, false);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public static void countStat(String module, String monitorPoint, double offset) {
        AppMonitor.Counter.commit(module, monitorPoint, offset);
    }

    public static void countStatWithArg(String module, String monitorPoint, String dimensionValue, double offset) {
        AppMonitor.Counter.commit(module, monitorPoint, dimensionValue, offset);
    }

    public static void sendControlHit(String pageName, String controlName, String args) {
        try {
            Map<String, String> arg = new HashMap<>();
            // controlName is sent as spm-cnt, while args is what the control hit builder receives
            // after pageName.
            arg.put("spm-cnt", controlName);
            applyTrackCallback(pageName, arg);
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(pageName, args).setProperties(arg).build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void sendControlHitWithProperties(String pageName, String controlName, String args, Map<String, String> properties) {
        try {
            Map<String, String> arg = new HashMap<>();
            arg.put("spm-cnt", controlName);
            if (properties != null) {
                // Caller properties go in after spm-cnt, so a spm-cnt entry among them replaces
                // controlName.
                arg.putAll(properties);
            }
            applyTrackCallback(pageName, arg);
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(pageName, args).setProperties(arg).build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void sendControlHitOptionalSpm(String page, String spm, String controlName, Map<String, String> properties) {
        try {
            // A non-null properties map is written into directly. An empty spm leaves any spm-cnt
            // already in it untouched.
            Map<String, String> arg = properties == null ? new HashMap<>() : properties;
            if (!StringUtils.isEmpty(spm)) {
                arg.put("spm-cnt", spm);
            }
            applyTrackCallback(page, arg);
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(page, controlName).setProperties(arg).build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void sendControlHitPairs(String pageName, String controlName, String args, String... desc) {
        Map<String, String> properties = new HashMap<>();
        try {
            // Pairs are read only from an even, non-empty list. For example, ("a","1","b","2")
            // gives {a=1, b=2}, while three values add nothing.
            if (desc.length >= 2 && desc.length % 2 == 0) {
                for (int i = 0; i < desc.length; i += 2) {
                    properties.put(desc[i], desc[i + 1]);
                }
            }
            // Set after the pairs, so a pair keyed spm-cnt is replaced by controlName.
            properties.put("spm-cnt", controlName);
            applyTrackCallback(pageName, properties);
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(pageName, args).setProperties(properties).build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void enableMonitorLog(boolean enable) {
        AppMonitor.enableLog(enable);
    }

    public static void setExposureTag2(Activity activity, View view, String args, String spm, Map<String, String> properties) {

        try {
            // Exposure tracking is started for the activity before the view is tagged.
            UTTeamWork.getInstance().startExpoTrack(activity);
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, args, spm, properties);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static boolean isSampled(String monitorPoint, String dimentions) {
        // The config in dimentions is parsed only while sampleResults is null, so later calls
        // ignore that argument.
        if (sampleResults == null) {
            loadSamplingConfig(dimentions);
        }
        if (sampleResults != null) {
            Boolean val = sampleResults.get(monitorPoint);
            if (val != null) {
                return val;
            }
        }
        // Points absent from the config, or any point before a config loads, count as sampled.
        return true;
    }

    public static void applyTrackCallback(String pageName, Map<String, String> properties) {
        // The map returned by TrackCallbacks is discarded, so only changes made to properties
        // itself reach the caller. With no callback for currentUserId the map is left as it is.
        TrackCallbacks.updateTrackData(currentUserId, pageName, properties);
    }

    public static void notifyPageAppear(String pageName) {
        // Page events go to whichever callback is registered under the current user id, if any.
        TrackCallbacks.notifyPageAppear(currentUserId, pageName);
    }

    public static void notifyPageDisappear() {
        TrackCallbacks.notifyPageDisAppear(currentUserId);
    }
}
