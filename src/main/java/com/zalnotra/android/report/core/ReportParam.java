package com.zalnotra.android.report.core;

/**
 * One reported dimension: its key, the default it is registered with, and the value sent (the default
 * until set).
 */
public class ReportParam {
    public String key;
    public String defaultValue;
    public String value;

    public ReportParam(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }
}
