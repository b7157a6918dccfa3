/*
 * Reports the value of the app's instance type under the platformType key.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;

import fieldbase.ReportFieldGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformFieldGroup extends ReportFieldGroup {

    @Override
    public void collectFieldValues(Context appContext, App app, Map<String, Object> out) {
        // Without an App this method puts nothing, so it writes no platformType key at all rather
        // than a null.
        if (app == null) {
            return;
        }

        out.put("platformType", app.getInstanceType().getValue());
    }

    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>();

        names.add("platformType");

        return names;
    }
}
