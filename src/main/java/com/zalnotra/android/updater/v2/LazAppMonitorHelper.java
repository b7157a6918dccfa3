/*
 * Sends update-flow outcomes to AppMonitor under module VoyagerOrange, point Update_v2.
 * registerDimensionSetIfNeed declares the seven dimensions at most once per class load. Each
 * commit method then fills a DimensionValueSet with the environment language tag and country name,
 * plus either an error code or the success details. LazConfigManager calls the register step
 * before every config check, so commits made during the flow find the dimensions declared.
 */
package com.zalnotra.android.updater.v2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

/**
 * Description: 监控上报统计。
 */

public class LazAppMonitorHelper {
    /**
     * Set to true before AppMonitor.register runs, so a registration that throws is not attempted
     * again.
     */
    private static boolean hasRegister = false;

    public static void commitAppMonitorError(String errorCode) {
        // Any failure, including the I18N lookup, is printed and swallowed, so reporting cannot
        // interrupt the update flow.
        try {
            String lang = I18NMgt.getInstance(LazGlobal.sApplication).getENVLanguage().getTag();
            String country = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getName();
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("xlang", lang);
            dimensionValueSet.setValue("xcountry", country);

            // Only language, country and ecode are set here; the four update dimensions stay unset
            // for errors.
            dimensionValueSet.setValue("ecode", errorCode);
            AppMonitor.Stat.commit("VoyagerOrange", "Update_v2", dimensionValueSet, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void commitAppMonitorSucc(String updateType, String currentVersion, String updateVersion, String notifyInterval) {
        try {
            String lang = I18NMgt.getInstance(LazGlobal.sApplication).getENVLanguage().getTag();
            String country = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getName();
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("updateType", updateType);
            dimensionValueSet.setValue("currentVersion", currentVersion);
            dimensionValueSet.setValue("updateVersion", updateVersion);
            dimensionValueSet.setValue("notifyInterval", notifyInterval);
            dimensionValueSet.setValue("xlang", lang);
            dimensionValueSet.setValue("xcountry", country);
            // ecode carries the outcome: the literal success here, and the passed code in
            // commitAppMonitorError.
            dimensionValueSet.setValue("ecode", "success");
            AppMonitor.Stat.commit("VoyagerOrange", "Update_v2", dimensionValueSet, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void registerDimensionSetIfNeed() {
        if (!hasRegister) {
            hasRegister = true;
            DimensionSet set = DimensionSet.create().addDimension("updateType")
                    .addDimension("currentVersion")
                    .addDimension("updateVersion")
                    .addDimension("notifyInterval")
                    .addDimension("xlang")
                    .addDimension("xcountry")
                    .addDimension("ecode");
            AppMonitor.register("VoyagerOrange", "Update_v2", null, set);
        }
    }
}
