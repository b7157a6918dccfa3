package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;
import android.util.Pair;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdateAppParam, with what the app calls. */
public class UpdateAppParam {
    public UpdateAppParam() {
    }
    public UpdateAppParam(String string, String string2) {
    }
    private Bundle extras;
    private AppInfoScene queryScene;
    private Map<String, String> requestApps;

    /**
     * getExtra returns null here even when extras holds the key; the SDK reads it from extras.
     */
    public String getExtra(String string) {
        return null;
    }
    public Bundle getExtras() {
        return extras;
    }
    public AppInfoScene getQueryScene() {
        return queryScene;
    }
    public Map<String, String> getRequestApps() {
        return requestApps;
    }
    public Pair<String, String> getRequestMainPackage() {
        return null;
    }
    public void setExtras(Bundle bundle) {
        this.extras = bundle;
    }
    public void setForce(boolean flag) {
    }
    public void setQueryScene(AppInfoScene appInfoScene) {
        this.queryScene = appInfoScene;
    }
    public void setRequestApps(Map<String, String> map) {
        this.requestApps = map;
    }
    public void setUpdateMode(UpdateMode updateMode) {
    }
}
