/*
 * Collects timing points for an app launch. Stage names map to millisecond timestamps stored as
 * decimal strings, and free-form extras share the same map; memory details, performance marks and
 * an error code and message are kept alongside. Callers add points as stages pass, fold in other
 * instances with merge or nest them with mergeAppend, and ask findLastStage for the latest stage.
 * The maps are concurrent and volatile so that several threads can record points. Only the stage
 * map and the error fields survive parceling.
 */
package com.alibaba.garbero.kit.api.appmonitor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchMonitorData implements Parcelable {

    /**
     * Stage points and extras share this map, so findLastStage skips extras only because they fail
     * to parse as numbers. ConcurrentHashMap rejects null keys and values.
     */
    private volatile Map<String, String> mData = new ConcurrentHashMap<>();
    /**
     * Holds memory readings, the A/B tag and mergeAppend's nested detail; writeToParcel never
     * writes it.
     */
    private volatile Map<String, String> memInfo = new ConcurrentHashMap<>();
    private String errorCode;
    private String errorMessage;
    private volatile JSONObject mPerformanceMarks = new JSONObject();

    /**
     * Returns the key with the largest numeric value, skipping lowestStage. For
     * {"a":"100","b":"250"} the result is "b". Returns null when no value is above 0. A
     * non-numeric extra in the same map is skipped.
     */
    public String findLastStage(String lowestStage) {
        String key = null;
        try {
            Long max = 0L;
            Set<String> keys = mData.keySet();
            for (String s : keys) {
                // The skip applies only when lowestStage is non-empty; a null or empty argument
                // lets every key compete.
                if (!TextUtils.isEmpty(lowestStage) && TextUtils.equals(s, lowestStage)) {
                    continue;
                }
                String value = mData.get(s);
                if (null != value) {
                    Long val;
                    try {
                        val = Long.valueOf(value);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (val > max) {
                        key = s;
                        max = val;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("LaunchMonitorData", e);
        }
        return key;
    }

    public void addPoint(String key, Long val) {
        // Zero and negative values are dropped, so addPoint("x", 0L) leaves any earlier value of x
        // in place; a null val throws when it is unboxed.
        if (val > 0L) {
            String id = "" + val;
            mData.put(key, id);
        }
    }

    public void addPoint(String key) {
        // Stores the wall-clock millis as a decimal string so findLastStage can parse it back;
        // calling again with the same key overwrites the earlier time.
        long at = System.currentTimeMillis();
        String id = "" + at;
        mData.put(key, id);
    }

    public boolean containsKey(String stage) {
        return mData.containsKey(stage);
    }

    public void addPerformanceMark(String stage, long startupTime) {
        if (!TextUtils.isEmpty(stage) && mPerformanceMarks != null) {
            mPerformanceMarks.put(stage, startupTime);
        }
    }

    public void addExtra(String key, String content) {
        if (!TextUtils.isEmpty(key)) {
            // A non-empty key with null content throws NullPointerException from the concurrent
            // map.
            mData.put(key, content);
        }
    }

    public void addExtras(JSONObject extras) {
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                // fastjson's getString turns non-string values into their string form; null values
                // are skipped because the map cannot hold them.
                String value = extras.getString(key);
                if (value != null) {
                    mData.put(key, value);
                }
            }
        }
    }

    public void setStartMemory(String startMemory) {
        memInfo.put("startMemory", startMemory);
    }

    public void updateHighMemory(String highMemory) {
        memInfo.put("highMemory", highMemory);
    }

    public void setABTestTag(int groupId) {
        memInfo.put("abTestTag", Integer.toString(groupId));
    }

    @Override
    public String toString() {
        return JSON.toJSONString(mData);
    }

    public void merge(LaunchMonitorData data) {
        if (data != null) {
            Map<String, String> d = data.getData();
            // Entries from the other object overwrite keys of the same name here, and the error
            // code and message are replaced outright, even by null.
            mData.putAll(d);
            memInfo.putAll(data.getMemDetail());
            mPerformanceMarks.putAll(data.getPerformanceMarks());
            setErrorCode(data.getErrorCode());
            setErrorMessage(data.getErrorMessage());
        }
    }

    public void mergeAppend(LaunchMonitorData data) {
        if (data != null) {
            Map<String, String> d = data.getData();
            // The other object's stages are kept as one JSON string under appStage instead of
            // being mixed into this map; its marks and error fields are not copied.
            mData.put("appStage", JSON.toJSONString(d));
            memInfo.put("appMemDetail", JSON.toJSONString(data.getMemDetail()));
        }
    }

    public String get(String stagePoint) {
        return mData.get(stagePoint);
    }

    public Map<String, String> getData() {
        // Returns the live map, so edits by the caller change this object, and merge copies
        // whatever the other instance holds at that moment.
        return mData;
    }

    public Map<String, String> getMemDetail() {
        return memInfo;
    }

    public JSONObject getPerformanceMarks() {
        return mPerformanceMarks;
    }

    public String performanceMarksToString() {
        // An empty set of marks yields "[]", while a non-empty one serializes as a JSON object
        // string.
        String result = "[]";
        if (mPerformanceMarks != null && mPerformanceMarks.size() != 0) {
            result = mPerformanceMarks.toJSONString();
        }
        return result;
    }

    public String remove(String key) {
        return mData.remove(key);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes a copy of the map so the parcel gets one snapshot. memInfo and the performance
        // marks are not parceled, so they arrive empty on the reading side.
        parcel.writeMap(new ConcurrentHashMap<String, String>(mData));
        parcel.writeString(errorCode);
        parcel.writeString(errorMessage);
    }

    public static final Parcelable.Creator<LaunchMonitorData> CREATOR = new Parcelable.Creator<LaunchMonitorData>() {

        @Override
        public LaunchMonitorData createFromParcel(Parcel parcel) {
            return new LaunchMonitorData(parcel);
        }

        @Override
        public LaunchMonitorData[] newArray(int i) {
            return new LaunchMonitorData[i];
        }
    };

    public LaunchMonitorData(Parcel parcel) {
        // Reads must follow writeToParcel's order: map, error code, error message. readMap fills
        // the map already created by the field initializer.
        parcel.readMap(mData, getClass().getClassLoader());
        errorCode = parcel.readString();
        errorMessage = parcel.readString();
        if (mData == null) {
            mData = new ConcurrentHashMap<>();
        }
        if (mPerformanceMarks == null) {
            mPerformanceMarks = new JSONObject();
        }

    }

    public LaunchMonitorData() {
    }
}
