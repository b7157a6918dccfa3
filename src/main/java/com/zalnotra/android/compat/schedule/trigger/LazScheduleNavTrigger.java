/*
 * Before a navigation, hands the intent's data link to the schedule task manager for preloading,
 * gated by the "nav_enable" switch; every path returns true, so the result never stops the
 * navigation.
 */
package com.zalnotra.android.compat.schedule.trigger;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.config.LazScheduleSwitchCenter;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskManger;

/**
 * 排期预请求-跳转触发器：页面跳转之前，根据跳转链接触发排期任务预加载
 */
public class LazScheduleNavTrigger {

    public final boolean triggerBefore(Intent intent){

        // 判断开关
        if(!LazScheduleSwitchCenter.isSwitchOpen("nav_enable")){
            return true;
        }

        // 判断跳转链接
        Uri uri = intent.getData();
        // With no data URI or an empty link string there is nothing to preload.
        if (uri == null) {
            return true;
        }
        String link = uri.toString();
        if (TextUtils.isEmpty(link)) {
            return true;
        }

        // 执行排期任务预加载
        LazSchedulePerformance.trackStart("LazScheduleNavTrigger.hook");
        // Sits between the start and end marks that share one key, so this call's time is what
        // gets measured.
        LazScheduleTaskManger.getInstance().preload("navBefore", link,intent);
        LazSchedulePerformance.trackEnd("LazScheduleNavTrigger.hook");

        return true;
    }
}
