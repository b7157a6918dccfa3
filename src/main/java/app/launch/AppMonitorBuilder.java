/*
 * Collects the fields of a monitor record in four insertion-ordered maps: named fields through the
 * setters, and free keys through addData, addExtra and addTag. Setter aliases write the same name,
 * so the last call wins. build returns the same builder rather than a copy, so later calls still
 * change the record.
 */
package app.launch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dimensions, measures and extras of one mini-app monitor record, gathered before the record is handed to the
 * app monitor proxy. Every setter keeps its value under its own name; {@link #build} gives the builder itself.
 */
public class AppMonitorBuilder {
    /**
     * A name that is set again keeps its first position but takes the new value; for example,
     * setSampleRate(0.1) followed by rate(1) leaves sampleRate at 1.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    /**
     * This map and the two below hold the keys from addData, addExtra and addTag, each kept apart
     * from the named fields and from the others.
     */
    private final Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, Object> extras = new LinkedHashMap<>();
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public static AppMonitorBuilder newBuilder() {
        return new AppMonitorBuilder();
    }

    public static AppMonitorBuilder create() {
        return new AppMonitorBuilder();
    }

    /**
     * Despite its name, each call returns a fresh builder, just as newBuilder and create do.
     */
    public static AppMonitorBuilder getInstance() {
        return new AppMonitorBuilder();
    }

    /**
     * Every setter goes through here, so any value, null included, is stored as given.
     */
    private AppMonitorBuilder put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    /**
     * app and setApp, startParams and setStartParams, scene and setScene, and setSampleRate,
     * sampleRate and rate are aliases that write the same name.
     */
    public AppMonitorBuilder setApp(Object app) { return put("app", app); }
    public AppMonitorBuilder app(Object app) { return put("app", app); }
    public AppMonitorBuilder setAppId(Object appId) { return put("appId", appId); }
    public AppMonitorBuilder setVersion(Object version) { return put("version", version); }
    public AppMonitorBuilder setTemplateId(Object templateId) { return put("templateId", templateId); }
    public AppMonitorBuilder setStartParams(Object startParams) { return put("startParams", startParams); }
    public AppMonitorBuilder startParams(Object startParams) { return put("startParams", startParams); }
    public AppMonitorBuilder setMonitorPoint(Object monitorPoint) { return put("monitorPoint", monitorPoint); }
    public AppMonitorBuilder setScene(Object scene) { return put("scene", scene); }
    public AppMonitorBuilder scene(Object scene) { return put("scene", scene); }
    public AppMonitorBuilder setStage(Object stage) { return put("stage", stage); }
    public AppMonitorBuilder setType(Object type) { return put("type", type); }
    public AppMonitorBuilder setErrorCode(Object errorCode) { return put("errorCode", errorCode); }
    public AppMonitorBuilder setErrorMsg(Object errorMsg) { return put("errorMsg", errorMsg); }
    public AppMonitorBuilder setStatus(Object status) { return put("status", status); }
    public AppMonitorBuilder setSuccess(Object success) { return put("success", success); }
    public AppMonitorBuilder setSuccessRatio(Object ratio) { return put("successRatio", ratio); }
    public AppMonitorBuilder setSampleRate(Object rate) { return put("sampleRate", rate); }
    public AppMonitorBuilder sampleRate(Object rate) { return put("sampleRate", rate); }
    public AppMonitorBuilder rate(Object rate) { return put("sampleRate", rate); }
    public AppMonitorBuilder setValue(Object value) { return put("value", value); }
    public AppMonitorBuilder setTimeEffect(Object timeEffect) { return put("timeEffect", timeEffect); }
    public AppMonitorBuilder setMemDetail(Object memDetail) { return put("memDetail", memDetail); }
    public AppMonitorBuilder setMonitorData(Object monitorData) { return put("monitorData", monitorData); }
    public AppMonitorBuilder setPerformanceData(Object performanceData) { return put("performanceData", performanceData); }
    /**
     * Stored as a single named field "extra", separate from the entries that addExtra adds.
     */
    public AppMonitorBuilder setExtra(Object extra) { return put("extra", extra); }

    public AppMonitorBuilder addData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public AppMonitorBuilder addExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public AppMonitorBuilder addTag(String key, Object value) {
        tags.put(key, value);
        return this;
    }

    /**
     * Returns this same instance without copying or checking anything, so calls made after build
     * still change the record.
     */
    public AppMonitorBuilder build() {
        return this;
    }
}
