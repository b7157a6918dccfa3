/*
 * Reports fixed build facts from android.os.Build: API level, brand, OS release, a constant
 * "Android" platform and the device model.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;

import fieldbase.ReportFieldGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see SystemInfoManager
 */
public class SystemFieldGroup extends ReportFieldGroup {
    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>(5);

        names.add("apiLevel");
        names.add("brand");
        names.add("system");
        names.add("platform");
        names.add("model");

        return names;
    }

    @Override
    public void collectFieldValues(Context appContext, App app, Map<String, Object> out) {
        out.put("apiLevel", Build.VERSION.SDK_INT);
        out.put("brand", Build.BRAND);
        out.put("system", Build.VERSION.RELEASE);
        // Manufacturer and model are joined by one space, so "maker" and "m1" give "maker m1".
        out.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        out.put("platform", "Android");
    }
}
