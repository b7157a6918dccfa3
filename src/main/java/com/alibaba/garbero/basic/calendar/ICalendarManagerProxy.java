package com.alibaba.garbero.basic.calendar;

import android.app.Activity;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Adds, cancels and looks up the calendar plans of the calendar bridge; each call answers its callback once.
 */
@DefaultImpl("com.alibaba.garbero.basic.calendar.DefaultCalendarProxyImpl")
public interface ICalendarManagerProxy extends Proxiable {

    void addCalendarPlan(Activity activity, String startDate, String endDate, String title, String description,
                         int remind, BridgeCallback callback);

    void cancelCalendarPlan(Activity activity, String startDate, String endDate, String title, BridgeCallback callback);

    void checkCalendarPlanIsExist(Activity activity, String startDate, String endDate, String title, BridgeCallback callback);
}
