/*
 * Reports whether Bluetooth, location and Wi-Fi are switched on, as read from DeviceCapabilities
 * on each putFieldValues call. Bluetooth is checked without the Context.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;

import talrenor.systeminfo.DeviceCapabilities;
import fieldbase.FieldGroupBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see SystemInfoManager
 */
public class ConnectivityFieldGroup extends FieldGroupBase {
    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>(3);

        names.add("bluetoothEnabled");
        names.add("locationEnabled");
        names.add("wifiEnabled");

        return names;
    }

    /**
     * The keys written here must stay in step with getFieldNames, which SystemInfoManager uses to
     * choose this group.
     */
    @Override
    public void putFieldValues(Context appContext, App app, Map<String, Object> out) {
        out.put("bluetoothEnabled", DeviceCapabilities.isBluetoothEnabled());
        out.put("locationEnabled", DeviceCapabilities.isLocationEnabled(appContext));
        out.put("wifiEnabled", DeviceCapabilities.isWifiEnabled(appContext));
    }
}
