/*
 * Default ICalendarManagerProxy, which does calendar work through CalendarEventUtils after asking
 * for runtime permissions through IPermissionRequestProxy. Each bridge-facing method requests
 * permissions. Only inside onPermissionsGranted does it call a helper (addPlan, removePlan or
 * checkPlan), which parses the date strings with DateParseUtils.accessKeyId into Calendar objects
 * for CalendarEventUtils. The helpers catch exceptions and turn them into a failure value, and the
 * callers translate that value into a bridge response. A permission denial in any method yields
 * error 108.
 */
package com.alibaba.garbero.basic.calendar;

import calendarutil.CalendarEventUtils;
import calendarutil.DateParseUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;

import java.util.Calendar;
import java.util.Date;

public class DefaultCalendarProxyImpl implements ICalendarManagerProxy {
	/**
	 * Returns true only when insertEvent reports success. A parse failure, any exception, or a
	 * false from insertEvent all return false, which addCalendarPlan reports as UNKNOWN_ERROR.
	 */
	public final boolean addPlan(Context context, String startDate, String endDate, String title, String description, int remind) {
		try {
			Date startDateTime = DateParseUtils.accessKeyId(startDate);
			// Calendar.getInstance uses the device's default time zone and locale; setTime then
			// moves it to the parsed instant.
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTime(startDateTime);

			Date endDateTime = DateParseUtils.accessKeyId(endDate);
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDateTime);

			if (CalendarEventUtils.insertEvent(context, title, description, startCalendar, endCalendar, remind)) {
			    return true;
            }

		} catch (Exception e) {
			RVLogger.e("DefaultCalendarProxyImpl", "add plan error", e);
		}
		return false;
	}

	@Override
	public void addCalendarPlan(final Activity activity, final String startDate, final String endDate, final String title, final String description, final int remind, final BridgeCallback callback) {
		// Adding needs both read and write calendar permissions. No response is sent
		// synchronously; the permission callback sends exactly one.
		RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, new String[]{ Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR }, new IPermissionRequestProxy.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        boolean result = addPlan(activity, startDate, endDate, title, description, remind);
                        if (result) {
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } else {
                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(String permission) {
                        callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
                    }
                });
	}

	/**
	 * False covers both "no matching event" and any error, so checkCalendarPlanIsExist cannot tell
	 * the two apart.
	 */
	public final boolean checkPlan(Context context, String startDate, String endDate, String title) {
		try {
			Date startDateTime = DateParseUtils.accessKeyId(startDate);
			Calendar startCalendar = Calendar.getInstance();
				startCalendar.setTime(startDateTime);

			Date endDateTime = DateParseUtils.accessKeyId(endDate);
			Calendar endCalendar = Calendar.getInstance();
				endCalendar.setTime(endDateTime);

			// Passes an empty description, so only the title and the two times are supplied for
			// the query.
			if (CalendarEventUtils.queryEvent(context, title, "", startCalendar, endCalendar)) {
			    return true;
            }

		} catch (Exception e) {
			RVLogger.e("DefaultCalendarProxyImpl", "check plan error", e);
		}
		return false;
	}


	/**
	 * Returns deleteEvent's result unchanged, or -1 when parsing or the delete throws.
	 */
	public final int removePlan(Context context, String startDate, String endDate, String title) {
		try {
		    Date startDateTime = DateParseUtils.accessKeyId(startDate);
		    Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTime(startDateTime);

		    Date endDateTime = DateParseUtils.accessKeyId(endDate);
		    Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDateTime);

			return CalendarEventUtils.deleteEvent(context, title, startCalendar, endCalendar);

		} catch (Exception e) {
			RVLogger.e("DefaultCalendarProxyImpl", "remove plan error", e);
		}
		return -1;
	}


    @Override
    public void cancelCalendarPlan(final Activity activity, final String startDate, final String endDate, final String title, final BridgeCallback callback) {
        RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, new String[]{ Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR }, new IPermissionRequestProxy.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                int result = removePlan(activity, startDate, endDate, title);
                // Maps 1 to success, 0 to error 110 and -1 to UNKNOWN_ERROR; no other values are
                // checked.
                if (result == 1) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                } else if (result == 0) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(110, "未查到对应的日历事件"));
                } else if (result == -1) {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onPermissionsDenied(String permission) {
                callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
            }
        });
    }

    @Override
    public void checkCalendarPlanIsExist(final Activity activity, final String startDate, final String endDate, final String title, final BridgeCallback callback) {
        // Only read permission is requested, because a check does not modify the calendar.
        RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, new String[]{ Manifest.permission.READ_CALENDAR },  new IPermissionRequestProxy.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                boolean result = checkPlan(activity, startDate, endDate, title);

                // The payload is {"isExist": true} or {"isExist": false}; the query outcome is
                // always sent as data, not as an error.
                JSONObject resultContent = new JSONObject();
                resultContent.put("isExist", result);
                BridgeResponse response = new BridgeResponse(resultContent);
                callback.sendBridgeResponse(response);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
            }
        });
    }
}
