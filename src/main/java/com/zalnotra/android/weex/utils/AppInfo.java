/*
 * Pairs a URL fragment with the package AppOpenUtils opens when a URL contains that fragment.
 */
package com.zalnotra.android.weex.utils;

/**
 * APPS to jump
 */
public class AppInfo {

    public String url;
    public String packageName;


    public AppInfo(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }
}
