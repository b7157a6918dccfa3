/*
 * Records payment and split-bind funnel events twice over: as AppMonitor stat commits under the
 * module LAZ_PAY_TRACKER, and as UT custom hits. The enum instance holds session state shared by
 * all calls. recordSplitBindStartStage stores the bound channel. recordPayStartStage then reads it
 * to set the split-bind-and-pay flag, clears it, and resets the current pay channel, paid channel
 * and seen-URL set. The middle and end calls use that state to filter and label their events.
 * recordPayH5Page cuts a visited URL down to its base, matches it against a JSON list from
 * PaymentOrangeUtil, and routes the first prefix match to the middle-stage or sub-stage recorders.
 */
package com.zalnotra.android.provider.payment;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Single-element enum, so INSTANCE is the one holder of the session fields below, and every caller
 * goes through it.
 */
public enum LazPayTrackerProvider {
    INSTANCE;

    /**
     * Monitor point names. Core and middle-core carry pay events, and splitBind carries bind
     * events; all three are registered under the module LAZ_PAY_TRACKER.
     */
    private static final String PAY_CORE_STAGE = "payCoreStage";
    private static final String PAY_MIDDLE_CORE_STAGE = "payMiddleCoreStage";
    private static final String SPLIT_BIND = "splitBind";
    /**
     * Used as the AppMonitor module name, while LOG_TAG is used as the UT page name in trackUT.
     */
    private static final String LAZ_PAY_TRACKER = "LazPayTracker";
    private static final String LOG_TAG = "LazPayTracker";

    private static final String DIMENSION_CHANNEL_CODE = "channelCode";
    private static final String DIMENSION_SCENE = "scene";
    private static final String DIMENSION_STATE = "state";
    private static final String DIMENSION_SUB_STAGE = "subStage";
    private static final String DIMENSION_SPLIT_BIND_AND_PAY = "isSplitBindAndPay";

    private static final String MEASURE_PAY_SUCCESS = "paySuccess";
    private static final String MEASURE_PAY_FAILED = "payFailed";
    private static final String MEASURE_CREATE_ORDER = "createOrder";
    private static final String MEASURE_BIND_SUCCESS = "bindSuccess";
    private static final String MEASURE_BIND_FAILED = "bindFailed";

    private static final boolean DEBUG = Config.DEBUG;

    /**
     * One-time guards, one for each AppMonitor register call.
     */
    private boolean mIsRegisterCoreStage = false;
    private boolean mIsRegisterMiddleCoreStage = false;
    private boolean mIsRegisterSplitBindAndPay = false;
    /**
     * Parsed config is held only weakly, so the garbage collector may drop it; on the next call a
     * null get() makes the code re-read and re-parse the config string.
     */
    private WeakReference<String[]> mPayH5DomainListRef = null;
    private WeakReference<JSONArray> mCorePayH5DataRef = null;
    /**
     * Base URLs (query removed) already reported in this pay session. It is cleared by
     * recordPayStartStage, so each page is matched at most once per session.
     */
    private Set<String> mPayUrlSet = new HashSet<>();
    /**
     * Scene of the latest pay or bind start; it is added to the dimensions and UT args of the
     * later events.
     */
    private String mScene = null;
    /**
     * Channel of the current pay session. When it is empty, recordPayEndStage records nothing, and
     * recordPayMiddleStage drops any channel that differs from it.
     */
    private String mChannelCode = null;
    /**
     * Set by recordSplitBindStartStage and cleared by the next recordPayStartStage;
     * recordSplitBindMiddleStage reports only when its channel matches this one.
     */
    private String mBoundChannelCode = null;
    /**
     * Channel of the last recorded pay end in this session; it is used to drop a repeated success
     * for that channel.
     */
    private String mPaidChannelCode = null;
    /**
     * True when the pay start used the channel that a bind start had just set, so the pay is
     * tagged as split bind and pay.
     */
    private boolean mIsSplitBindAndPay = false;

    /**
     * Registers the core pay point with the four dimensions and six measures that
     * recordPayStartStage, recordPayMiddleStage and recordPayEndStage fill in.
     */
    private void registerCoreStageMonitor() {
        if (mIsRegisterCoreStage) {
            return;
        }

        // The flag is set before registering, so every later call returns at once.
        mIsRegisterCoreStage = true;

        DimensionSet dimensionSet = DimensionSet.create()
                .addDimension(DIMENSION_CHANNEL_CODE)
                .addDimension(DIMENSION_SCENE)
                .addDimension(DIMENSION_STATE)
                .addDimension(DIMENSION_SPLIT_BIND_AND_PAY);
        MeasureSet measureSet = MeasureSet.create()
                .addMeasure(PayStage.STAGE_START.getValue())
                .addMeasure(MEASURE_CREATE_ORDER)
                .addMeasure(PayStage.STAGE_MIDDLE.getValue())
                .addMeasure(MEASURE_PAY_SUCCESS)
                .addMeasure(MEASURE_PAY_FAILED)
                .addMeasure(PayStage.STAGE_END.getValue());
        AppMonitor.register(LAZ_PAY_TRACKER, PAY_CORE_STAGE, measureSet, dimensionSet);
    }

    private void registerMiddleCoreStageMonitor() {
        if (mIsRegisterMiddleCoreStage) {
            return;
        }

        mIsRegisterMiddleCoreStage = true;

        DimensionSet dimensionSet = DimensionSet.create()
                .addDimension(DIMENSION_CHANNEL_CODE)
                .addDimension(DIMENSION_SUB_STAGE)
                .addDimension(DIMENSION_STATE);
        // No measures are registered here; recordPayMiddleMultiStage commits to this point with an
        // empty measure map, so only the dimensions carry data.
        MeasureSet measureSet = MeasureSet.create();
        AppMonitor.register(LAZ_PAY_TRACKER, PAY_MIDDLE_CORE_STAGE, measureSet, dimensionSet);
    }

    /**
     * Registers the bind point; its dimensions have no split-bind-and-pay field, and the bind
     * recorders never set one.
     */
    private void registerSplitBindStageMonitor() {
        if (mIsRegisterSplitBindAndPay) {
            return;
        }

        mIsRegisterSplitBindAndPay = true;

        DimensionSet dimensionSet = DimensionSet.create()
                .addDimension(DIMENSION_CHANNEL_CODE)
                .addDimension(DIMENSION_SCENE)
                .addDimension(DIMENSION_STATE);
        MeasureSet measureSet = MeasureSet.create()
                .addMeasure(BindStage.STAGE_START.getValue())
                .addMeasure(BindStage.STAGE_MIDDLE.getValue())
                .addMeasure(MEASURE_BIND_SUCCESS)
                .addMeasure(MEASURE_BIND_FAILED)
                .addMeasure(BindStage.STAGE_END.getValue());
        AppMonitor.register(LAZ_PAY_TRACKER, SPLIT_BIND, measureSet, dimensionSet);
    }

    /**
     * Common commit path. It makes sure all three points are registered, copies both maps into
     * value sets, and picks the point: isBind sends to splitBind and ignores isCoreStage;
     * otherwise isCoreStage picks core or middle-core. Any exception is printed and swallowed, so
     * a tracking failure never reaches the caller.
     */
    private void submitMonitor(Map<String, String> dimensions, Map<String, Integer> measures,
                               boolean isBind, boolean isCoreStage) {
        try {
            registerCoreStageMonitor();
            registerMiddleCoreStageMonitor();
            registerSplitBindStageMonitor();

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            MeasureValueSet measureValueSet = MeasureValueSet.create();

            if (dimensions != null) {
                for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                    dimensionValueSet.setValue(entry.getKey(), entry.getValue());
                }
            }
            if (measures != null) {
                for (Map.Entry<String, Integer> entry : measures.entrySet()) {
                    measureValueSet.setValue(entry.getKey(), entry.getValue());
                }
            }

            if (!isBind) {
                AppMonitor.Stat.commit(LAZ_PAY_TRACKER, isCoreStage ? PAY_CORE_STAGE : PAY_MIDDLE_CORE_STAGE,
                        dimensionValueSet, measureValueSet);
            } else {
                AppMonitor.Stat.commit(LAZ_PAY_TRACKER, SPLIT_BIND, dimensionValueSet, measureValueSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one UT custom hit with page LOG_TAG, event id 2201, arg1 set to name (String.valueOf
     * turns null into "null"), arg2 and arg3 null, and utArgs as the properties.
     */
    private static void trackUT(String name, Map<String, String> utArgs) {

        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(LOG_TAG, 2201,
                String.valueOf(name),
                null,
                null,
                utArgs);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public boolean isPayH5Page(String url) {
        boolean result = false;

        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                String tmpUrl = url;

                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // 解码，某些url是存在多次编码的。所以需要解码之后再匹配url
                    tmpUrl = Uri.decode(url);
                }

                String[] domainArray = null;

                if (mPayH5DomainListRef != null) {
                    domainArray = mPayH5DomainListRef.get();
                }

                // 解析domain
                if (domainArray == null) {
                    String domainListStr = PaymentOrangeUtil.getPayH5DomainListValue();

                    if (!TextUtils.isEmpty(domainListStr)) {
                        // The domain list is comma separated; empty pieces, such as those from
                        // ",," or a trailing comma, are skipped in the loop below.
                        domainArray = domainListStr.split(",");
                        mPayH5DomainListRef = new WeakReference<String[]>(domainArray);
                    }
                }

                if (domainArray != null) {
                    for (String domain : domainArray) {
                        if (!TextUtils.isEmpty(domain)) {
                            int idx = tmpUrl.indexOf(domain);

                            // 匹配池道域名
                            if (idx > 0) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Records the end of the current pay. It needs a non-empty current channel, but it does not
     * compare channelCode with that channel. A "true" result for the channel of the last recorded
     * end is dropped. This also drops a success that follows a recorded failure on the same
     * channel, since the failure already set mPaidChannelCode.
     */
    public void recordPayEndStage(String channelCode, String success, Map<String, String> utArgs) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordPayMiddleStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", currentChannelCode : ");
                builder.append(mChannelCode);
                builder.append(", result : ");
                builder.append(success);
                builder.append(", mScene : ");
                builder.append(mScene);
            }

            if (TextUtils.isEmpty(mChannelCode)) {
                // 非池道支付, 不埋点
                return;
            }

            if ("true".equalsIgnoreCase(success) && TextUtils.equals(mPaidChannelCode, channelCode)) {
                // 只统计一次paySuccess
                return;
            }
            mPaidChannelCode = channelCode;

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();

            dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
            dimensions.put(DIMENSION_SCENE, mScene);
            dimensions.put(DIMENSION_SPLIT_BIND_AND_PAY, mIsSplitBindAndPay ? "true" : "false");

            // Results other than "true" or "false" (any case), including null, add neither
            // measure, and only the end counter is committed.
            if ("true".equalsIgnoreCase(success)) {
                measures.put(MEASURE_PAY_SUCCESS, 1);
            } else if ("false".equalsIgnoreCase(success)) {
                measures.put(MEASURE_PAY_FAILED, 1);
            }
            measures.put(PayStage.STAGE_END.getValue(), 1);

            submitMonitor(dimensions, measures, false, true);

            // A non-null utArgs is written into directly, so the caller's map gains these keys;
            // the same holds in every recorder below.
            if (utArgs == null) {
                utArgs = new HashMap<>();
            }

            // ut
            utArgs.put("stage", PayStage.STAGE_END.getValue());

            if (!TextUtils.isEmpty(channelCode)) {
                utArgs.put("channelCode", channelCode);
            }
            if (!TextUtils.isEmpty(success)) {
                utArgs.put("result", success);
            }
            if (!TextUtils.isEmpty(mScene)) {
                utArgs.put("scene", mScene);
            }
            if (mIsSplitBindAndPay) {
                utArgs.put("splitBindAndPay", "1");
            }

            trackUT(PayStage.STAGE_END.getValue(), utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a visited H5 URL once per pay session and maps it to a stage through the first
     * config entry whose url is a prefix of it. The URL is added to the seen set before the config
     * is checked, so a page with no matching entry is not checked again until the next pay start.
     * Parse or lookup errors are caught and printed.
     */
    public void recordPayH5Page(String requestKey, String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                String tmpUrl = url;

                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // 解码，某些url是存在多次编码的。所以需要解码之后再匹配url
                    tmpUrl = Uri.decode(url);
                }

                int idx = tmpUrl.indexOf("?");
                if (idx > 0) {
                    tmpUrl = tmpUrl.substring(0, idx);
                }

                if (mPayUrlSet.contains(tmpUrl)) {
                    return;
                } else {
                    mPayUrlSet.add(tmpUrl);
                }

                if (DEBUG) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[recordPayH5Page]url : ");
                    builder.append(tmpUrl);
                    builder.append(", hashCode : ");
                    builder.append(requestKey);
                }

                JSONArray array = null;

                if (mCorePayH5DataRef != null) {
                    array = mCorePayH5DataRef.get();
                }

                if (array == null) {
                    String str = PaymentOrangeUtil.getCorePayH5Data();

                    // Each array element is read below as an object with keys url, channelCode,
                    // state and subStage. A parse failure is caught by the outer catch.
                    if (str != null) {
                        array = JSON.parseArray(str);
                        mCorePayH5DataRef = new WeakReference<JSONArray>(array);
                    }
                }

                // 解析配置项
                if (array != null) {
                    for (int i = 0, len = array.size(); i < len; ++i) {
                        JSONObject jsonObj = array.getJSONObject(i);

                        String stageUrl = jsonObj.getString("url");

                        if (!TextUtils.isEmpty(stageUrl) && !TextUtils.isEmpty(stageUrl)) {
                            if (tmpUrl.startsWith(stageUrl)) {
                                String channelCodeConfig = jsonObj.getString("channelCode");
                                String state = jsonObj.getString("state");
                                String subStage = jsonObj.getString("subStage");

                                // An entry with no channelCode still ends the search at the break
                                // below, but it records nothing.
                                if (!TextUtils.isEmpty(channelCodeConfig)) {
                                    // Without a subStage, the page counts as a core H5 step. It
                                    // feeds the core middle stage only for the channel being paid,
                                    // and it is always recorded as the STAGE_CORE_H5 sub-stage.
                                    if (TextUtils.isEmpty(subStage)) {
                                        // 核心链路
                                        if (TextUtils.equals(mChannelCode, channelCodeConfig)) {
                                            recordPayMiddleStage(channelCodeConfig, state, null);
                                        }
                                        recordPayMiddleMultiStage(channelCodeConfig, PaySubStage.STAGE_CORE_H5, state, null);
                                    } else {
                                        recordPayMiddleMultiStage(channelCodeConfig, subStage, state, null);
                                    }
                                }

                                // Only the first prefix match counts, so a more specific url
                                // listed after a shorter prefix is never reached.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry that takes the sub-stage enum; a null stage is ignored, and otherwise its
     * string value goes to the private overload.
     */
    public void recordPayMiddleMultiStage(String channelCode, PaySubStage stage, String state, Map<String, String> utArgs) {
        if (stage != null) {
            recordPayMiddleMultiStage(channelCode, stage.getValue(), state, utArgs);
        }
    }

    /**
     * Counts one middle step of the core pay funnel, only for the channel set by the last pay
     * start. TextUtils.equals treats two nulls as equal, so a null channel before any pay start
     * still passes.
     */
    public void recordPayMiddleStage(String channelCode, String state, Map<String, String> utArgs) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordPayMiddleStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", currentChannelCode : ");
                builder.append(mChannelCode);
                builder.append(", state : ");
                builder.append(state);
                builder.append(", mScene : ");
                builder.append(mScene);
            }

            if (!TextUtils.equals(channelCode, mChannelCode)) {
                // 不是正在支付的池道
                return;
            }

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();

            dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
            dimensions.put(DIMENSION_STATE, state);
            dimensions.put(DIMENSION_SCENE, mScene);
            dimensions.put(DIMENSION_SPLIT_BIND_AND_PAY, mIsSplitBindAndPay ? "true" : "false");

            measures.put(PayStage.STAGE_MIDDLE.getValue(), 1);

            submitMonitor(dimensions, measures, false, true);

            if (utArgs == null) {
                utArgs = new HashMap<>();
            }

            // ut
            utArgs.put("stage", PayStage.STAGE_MIDDLE.getValue());

            if (!TextUtils.isEmpty(channelCode)) {
                utArgs.put("channelCode", channelCode);
            }
            if (!TextUtils.isEmpty(state)) {
                utArgs.put("state", state);
            }
            if (!TextUtils.isEmpty(mScene)) {
                utArgs.put("scene", mScene);
            }
            if (mIsSplitBindAndPay) {
                utArgs.put("splitBindAndPay", "1");
            }

            trackUT(PayStage.STAGE_MIDDLE.getValue(), utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand that records the order as created successfully.
     */
    public void recordPayStartStage(String channelCode, String scene, Map<String, String> utArgs) {
        recordPayStartStage(channelCode, scene, true, utArgs);
    }

    /**
     * Records the end of a bind. It does no channel filtering and matches the results "success"
     * and "failed", not "true" and "false" as pay end does. It leaves mBoundChannelCode set, so a
     * later pay start on the same channel is still tagged split bind and pay.
     */
    public void recordSplitBindEndStage(String channelCode, String success, Map<String, String> utArgs) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordSplitBindEndStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", result : ");
                builder.append(success);
            }

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();

            dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
            dimensions.put(DIMENSION_SCENE, mScene);

            if ("success".equalsIgnoreCase(success)) {
                measures.put(MEASURE_BIND_SUCCESS, 1);
            } else if ("failed".equalsIgnoreCase(success)) {
                measures.put(MEASURE_BIND_FAILED, 1);
            }
            measures.put(BindStage.STAGE_END.getValue(), 1);

            submitMonitor(dimensions, measures, true, false);

            if (utArgs == null) {
                utArgs = new HashMap<>();
            }

            // ut
            utArgs.put("stage", BindStage.STAGE_END.getValue());

            if (!TextUtils.isEmpty(channelCode)) {
                utArgs.put("channelCode", channelCode);
            }
            if (!TextUtils.isEmpty(success)) {
                utArgs.put("result", success);
            }
            if (!TextUtils.isEmpty(mScene)) {
                utArgs.put("scene", mScene);
            }

            trackUT(BindStage.STAGE_END.getValue(), utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts a middle bind step only for the channel of the last bind start; later steps on other
     * channels are dropped.
     */
    public void recordSplitBindMiddleStage(String channelCode, String state, Map<String, String> utArgs) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordSplitBindMiddleStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", state : ");
                builder.append(state);
            }

            if (!TextUtils.equals(channelCode, mBoundChannelCode)) {
                // 不是正在绑定的通路
                return;
            }

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();

            dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
            dimensions.put(DIMENSION_STATE, state);
            dimensions.put(DIMENSION_SCENE, mScene);

            measures.put(BindStage.STAGE_MIDDLE.getValue(), 1);

            submitMonitor(dimensions, measures, true, false);

            if (utArgs == null) {
                utArgs = new HashMap<>();
            }

            // ut
            utArgs.put("stage", BindStage.STAGE_MIDDLE.getValue());

            if (!TextUtils.isEmpty(channelCode)) {
                utArgs.put("channelCode", channelCode);
            }
            if (!TextUtils.isEmpty(state)) {
                utArgs.put("state", state);
            }
            if (!TextUtils.isEmpty(mScene)) {
                utArgs.put("scene", mScene);
            }

            trackUT(BindStage.STAGE_MIDDLE.getValue(), utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a bind session by storing the scene and bound channel, and leaves the pay-session
     * fields alone. For the split-bind-and-pay flag to be set, this call must come before
     * recordPayStartStage on the same channel.
     */
    public void recordSplitBindStartStage(String channelCode, String scene, Map<String, String> utArgs) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordSplitBindStartStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", scene : ");
                builder.append(scene);
            }

            mScene = scene;
            mBoundChannelCode = channelCode;

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();

            dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
            dimensions.put(DIMENSION_SCENE, scene);

            measures.put(BindStage.STAGE_START.getValue(), 1);

            submitMonitor(dimensions, measures, true, false);

            if (utArgs == null) {
                utArgs = new HashMap<>();
            }

            // ut
            utArgs.put("stage", BindStage.STAGE_START.getValue());

            if (!TextUtils.isEmpty(channelCode)) {
                utArgs.put("channelCode", channelCode);
            }
            if (!TextUtils.isEmpty(scene)) {
                utArgs.put("scene", scene);
            }

            trackUT(BindStage.STAGE_START.getValue(), utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a sub-stage of the pay funnel at the middle-core point, with channel, subStage and
     * state as dimensions and no measures. The UT event name is the fixed "subStage". Unlike
     * recordPayMiddleStage, it applies no current-channel filter and no scene; an empty subStage
     * records nothing.
     */
    private void recordPayMiddleMultiStage(String channelCode, String subStage, String state, Map<String, String> utArgs) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordPayMiddleMultiStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", currentChannelCode : ");
                builder.append(mChannelCode);
                builder.append(", subStage : ");
                builder.append(subStage);
                builder.append(", state : ");
                builder.append(state);
            }

            if (!TextUtils.isEmpty(subStage)) {
                Map<String, String> dimensions = new HashMap<>();
                Map<String, Integer> measures = new HashMap<>();

                dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
                dimensions.put(DIMENSION_SUB_STAGE, subStage);
                dimensions.put(DIMENSION_STATE, state);

                submitMonitor(dimensions, measures, false, false);

                if (utArgs == null) {
                    utArgs = new HashMap<>();
                }

                // ut
                utArgs.put("subStage", subStage);

                if (!TextUtils.isEmpty(channelCode)) {
                    utArgs.put("channelCode", channelCode);
                }
                if (!TextUtils.isEmpty(state)) {
                    utArgs.put("state", state);
                }

                trackUT("subStage", utArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new pay session by replacing the scene and channel, clearing the paid channel and
     * seen URLs, and deriving the split flag. It then commits the start counter and the
     * create-order result, followed by a UT hit.
     */
    public void recordPayStartStage(String channelCode, String scene, boolean orderSuccess, Map<String, String> utArgs) {

        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("[recordPayStartStage]channelCode : ");
                builder.append(channelCode);
                builder.append(", scene : ");
                builder.append(scene);
            }

            mScene = scene;
            mChannelCode = channelCode;
            mPaidChannelCode = null;
            // The flag must be derived before the bound channel is cleared on the next line. For
            // example, bind start "C" then pay start "C" gives true; a second pay start "C" then
            // gives false, because the bound channel is now null.
            mIsSplitBindAndPay = TextUtils.equals(channelCode, mBoundChannelCode);
            mBoundChannelCode = null;
            // Lets every H5 page be reported again in the new session.
            mPayUrlSet.clear();

            Map<String, String> dimensions = new HashMap<>();
            Map<String, Integer> measures = new HashMap<>();

            dimensions.put(DIMENSION_CHANNEL_CODE, channelCode);
            dimensions.put(DIMENSION_SCENE, scene);
            dimensions.put(DIMENSION_SPLIT_BIND_AND_PAY, mIsSplitBindAndPay ? "true" : "false");

            measures.put(PayStage.STAGE_START.getValue(), 1);
            // createOrder is committed as 1 or 0, so failed orders still appear with a zero value,
            // while the UT args below carry the key only on success.
            measures.put(MEASURE_CREATE_ORDER, orderSuccess ? 1 : 0);

            submitMonitor(dimensions, measures, false, true);

            if (utArgs == null) {
                utArgs = new HashMap<>();
            }

            // ut
            utArgs.put("stage", PayStage.STAGE_START.getValue());

            if (!TextUtils.isEmpty(channelCode)) {
                utArgs.put("channelCode", channelCode);
            }
            if (!TextUtils.isEmpty(scene)) {
                utArgs.put("scene", scene);
            }
            if (orderSuccess) {
                utArgs.put("createOrder", "1");
            }
            if (mIsSplitBindAndPay) {
                utArgs.put("splitBindAndPay", "1");
            }

            trackUT(PayStage.STAGE_START.getValue(), utArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
