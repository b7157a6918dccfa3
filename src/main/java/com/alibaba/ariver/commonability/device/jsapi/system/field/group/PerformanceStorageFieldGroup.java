/*
 * Reports the device performance value from RVCommonAbilityProxy and the total size of the
 * internal data partition as a formatted string.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import deviceutils.StorageSizeFormatter;
import fieldbase.ReportFieldGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PerformanceStorageFieldGroup extends ReportFieldGroup {

    /**
     * Gives the total size, not the free size: block count times block size. For example,
     * 30,000,000 blocks of 4096 bytes make 122,880,000,000 bytes before StorageSizeFormatter
     * formats them. Returns an empty string below API 18, where the long StatFs getters are
     * missing, and on any error, which is logged.
     */
    public static String getInternalMemorySize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return StorageSizeFormatter.format(totalBlocks * blockSize);

        } catch (Throwable e) {
            RVLogger.e("CommonAbility#DeviceFieldGroup", "getInternalMemorySize...", e);
        }
        return "";
    }

    @Override
    public List<String> getFieldNames() {

        List<String> names = new ArrayList<>(2);

        names.add("performance");
        names.add("storage");

        return names;
    }

    @Override
    public void collectFieldValues(Context appContext, App app, Map<String, Object> out) {
        RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
        out.put("performance", commonAbilityProxy.getDevicePerformance());
        out.put("storage", getInternalMemorySize());
    }
}
