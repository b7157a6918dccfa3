package com.taobao.windmill.bundle.container.core;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppCodeModel, with what the app calls. */
public class AppCodeModel {
    public Object appCode;
    public Object orgUrl;
    public Object query;
    public String startPath;

    public String getAppId() {
        return null;
    }
    public Object getAppLogo() {
        return null;
    }
    public String getAppName() {
        return null;
    }
    public Object getFrameTempType() {
        return null;
    }
    public Object getStatus() {
        return null;
    }
}
