/*
 * Reports the battery charge as a percent string such as "87%". The first read registers a
 * receiver for the sticky battery-changed broadcast on the application context. The returned
 * Intent fills percent at once, later broadcasts keep it current, and subsequent reads just return
 * the cached value. onRelease unregisters on a background executor and clears the cache, so the
 * next read registers again.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.FieldGroup;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatteryFieldGroup implements FieldGroup {
    /**
     * Null means no reading yet. unregisterBroadcastReceiver also uses null to decide whether to
     * unregister.
     */
    public Integer percent;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Integer math: level 45 on a scale of 50 gives 4500 / 50 = 90.
                percent = level * 100 / scale;
            }
        }
    };

    public final int getCurrentBatteryPercentage(Context context) {
        if (null != percent) {
            return percent;
        }
        try {
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Registering for a sticky action returns the last broadcast Intent, so a value is
            // available without waiting.
            Intent batteryStatus = context.getApplicationContext().registerReceiver(receiver, batteryFilter);

            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
                int level = batteryStatus.getIntExtra("level", 0);
                int scale = batteryStatus.getIntExtra("scale", 100);
                percent = level * 100 / scale;
            }
        } catch (Exception e) {
            RVLogger.e("getCurrentBatteryPercentage..." + "e=" + e);
        }
        return null != percent ? percent : 0;
    }

    public final void unregisterBroadcastReceiver(final Context context) {
        // Runs on the NORMAL executor, so the receiver may still be registered and percent
        // unchanged when this method returns.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != percent) {
                        context.getApplicationContext().unregisterReceiver(receiver);
                        percent = null;
                    }
                } catch (Throwable t) {
                    RVLogger.e("CommonAbility#DeviceFieldGroup", "unregisterBroadcastReceiver..." + "e=" + t);
                }
            }
        });
    }

    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>(1);
        names.add("currentBattery");
        return names;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onRelease(Context context) {
        unregisterBroadcastReceiver(context);
    }

    @Override
    public void putFieldValues(Context appContext, App app, Map<String, Object> out) {
        out.put("currentBattery", getCurrentBatteryPercentage(appContext) + "%");
    }
}
