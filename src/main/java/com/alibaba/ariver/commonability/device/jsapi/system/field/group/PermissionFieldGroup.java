/*
 * Reports camera, location, microphone and notification authorization for the host app through
 * DeviceCapabilities. Notification state is always checked. The other three are checked at runtime
 * only on API 23 and above.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.app.api.App;

import talrenor.systeminfo.DeviceCapabilities;
import fieldbase.FieldGroupBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see SystemInfoManager
 */
public class PermissionFieldGroup extends FieldGroupBase {
    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>();

        names.add("cameraAuthorized");
        names.add("locationAuthorized");
        names.add("microphoneAuthorized");
        names.add("notificationAuthorized");

        return names;
    }

    @Override
    public void putFieldValues(Context appContext, App app, Map<String, Object> out) {
        // Written before the version check, so it is present on every API level.
        out.put("notificationAuthorized", DeviceCapabilities.isNotificationEnabled(appContext));

        // Before API 23 permissions are granted at install time, so camera, location and
        // microphone are reported as true without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            out.put("cameraAuthorized", Boolean.TRUE);
            out.put("locationAuthorized", Boolean.TRUE);
            out.put("microphoneAuthorized", Boolean.TRUE);
            return;
        }
        out.put("cameraAuthorized", DeviceCapabilities.hasPermission(appContext, Manifest.permission.CAMERA));
        // A grant of either coarse or fine location counts as authorized.
        out.put("locationAuthorized", DeviceCapabilities.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                || DeviceCapabilities.hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION));
        out.put("microphoneAuthorized", DeviceCapabilities.hasPermission(appContext, Manifest.permission.RECORD_AUDIO));
    }
}
