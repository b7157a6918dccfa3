/*
 * Holds the network-mock tool's settings in static fields, with setters that overwrite and only a
 * few getters. Nothing is saved, so every value is lost when the process restarts. The collection
 * fields start out empty. The setters for recorded APIs, remote mocks and limit weights keep the
 * caller's own collection object, so later changes the caller makes show here, and null can be
 * stored.
 */
package disguiser.mock.sdk.core.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The network-mock tool's settings for this process: the device and user it registered as, the mock
 * server and the APIs to mock, capture and flow-limit switches. Each value is what was last set.
 */
public final class MockConfig {

    private static String deviceId;
    private static String userId;
    private static String taskId;
    private static boolean registered;
    private static String enableResourceUpload;
    private static boolean captureOpen;
    private static String mockUrl;
    private static String mockHeader;
    private static String mockHeaders;
    private static String mockApi;
    private static String mockId;
    private static String remoteUrl;
    private static String limitMtops;
    private static String openMtopRecord;
    /**
     * Replaced as a whole by setRecordedApis, never added to here.
     */
    private static Set<String> recordedApis = new HashSet<>();
    /**
     * Final and handed out directly by getCheckedCases, so callers add and remove cases on this
     * one shared set, which is never replaced.
     */
    private static final Set<String> checkedCases = new HashSet<>();
    /**
     * Starts empty, and setRemoteMockMap replaces it without merging, so entries from the earlier
     * map are dropped.
     */
    private static Map<String, JSONObject> remoteMockMap = new HashMap<>();
    /**
     * One integer per key, replaced as a whole by setLimitWeights.
     */
    private static Map<String, Integer> limitWeights = new HashMap<>();

    private MockConfig() {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getUserId() {
        return userId;
    }


    public static void setTaskId(String id) {
        taskId = id;
    }


    public static void setRegistered(boolean value) {
        registered = value;
    }


    public static void setEnableResourceUpload(String value) {
        enableResourceUpload = value;
    }


    public static void setCaptureOpen(boolean value) {
        captureOpen = value;
    }


    public static void setMockUrl(String value) {
        mockUrl = value;
    }


    public static void setMockHeader(String value) {
        mockHeader = value;
    }

    public static void setMockHeaders(String value) {
        mockHeaders = value;
    }

    public static void setMockApi(String value) {
        mockApi = value;
    }

    public static void setMockId(String value) {
        mockId = value;
    }

    public static void setRemoteUrl(String value) {
        remoteUrl = value;
    }

    public static void setLimitMtops(String value) {
        limitMtops = value;
    }

    public static String getOpenMtopRecord() {
        return openMtopRecord;
    }

    public static void setOpenMtopRecord(String value) {
        openMtopRecord = value;
    }

    public static void setRecordedApis(Set<String> apis) {
        recordedApis = apis;
    }

    public static Set<String> getCheckedCases() {
        return checkedCases;
    }

    public static void setRemoteMockMap(Map<String, JSONObject> map) {
        remoteMockMap = map;
    }

    public static void setLimitWeights(Map<String, Integer> weights) {
        limitWeights = weights;
    }
}
