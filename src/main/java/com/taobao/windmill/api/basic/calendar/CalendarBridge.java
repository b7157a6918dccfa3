/*
 * Exposes calendar actions to script callers: adding, checking and removing events, each given as
 * one JSON object or as a "batch" array of such objects. Each public method first needs an
 * Activity context, and otherwise finishes with NOT_SUPPORTED. It then asks for calendar
 * permissions and registers a PerReceiver on the local broadcast manager for the
 * "actionRequestPermissionsResult" action. When a result broadcast with this class's request code
 * arrives, the receiver calls the callback once and unregisters itself. The callback then runs the
 * per-event helpers, which read title, note, startDate, endDate and timeOffset, and reports the
 * result through the JSInvokeContext.
 */
package com.taobao.windmill.api.basic.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calendarutil.CalendarEventUtils;
import calendarutil.DateParseUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.Calendar;
import java.util.Map;

public class CalendarBridge extends JSBridge {

    /**
     * For each matching broadcast, exactly one of the two methods is called: the denied path when
     * any grant result is not granted, and the granted path otherwise.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String denyPermission);
    }

    /**
     * Passed to requestPermissions and matched in PerReceiver. Broadcasts with any other code, or
     * with no code (which reads as 0), are ignored and leave the receiver registered.
     */
    public static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

    /**
     * Reads the extras requestCode, grantResults and permissions from the broadcast, and turns the
     * first denial or full success into a single callback.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback callback;

        public PerReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // check requestCode and permission list
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_CALENDAR_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean allGranted = true;
                    // A null grantResults array skips the loop, and so does an empty one, so
                    // either case is reported as granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            // Only the first denied permission is reported. It is looked up by the
                            // same index in the permissions extra.
                            this.callback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (allGranted) {
                        this.callback.onPermissionsGranted();
                    }
                    // Unregistering here makes each receiver one-shot, so a later result with the
                    // same code does not call this callback a second time.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                // Any exception is logged and swallowed, including one thrown by the callback. If
                // it happens before unregisterReceiver, the receiver stays registered.
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns true only when insertEvent reports success. A parse or insert exception is logged
     * and gives false.
     */
    private boolean addSingleEvent(Context context, JSONObject singleEvent) {
        try {
            String title = singleEvent.getString("title");
            String note = singleEvent.getString("note");

            String startDate = singleEvent.getString("startDate");
            String endDate = singleEvent.getString("endDate");
            // The offset is in seconds, and getIntValue gives 0 when the key is absent.
            int alarmOffsetSeconds = singleEvent.getIntValue("timeOffset");
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(DateParseUtils.accessKeyId(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateParseUtils.accessKeyId(endDate));
            // Integer division turns the offset into whole minutes: 900 s becomes 15, 90 s becomes
            // 1 and 59 s becomes 0.
            if (CalendarEventUtils.insertEvent(context, title, note, beginCalendar, endCalendar, (alarmOffsetSeconds / 60))) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Matches by title and the start/end range only. An empty note is passed, and the event's note
     * field is never read.
     */
    private boolean checkSingleEvent(Context context, JSONObject singleEvent) {
        try {
            String title = singleEvent.getString("title");
            String startDate = singleEvent.getString("startDate");
            String endDate = singleEvent.getString("endDate");
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(DateParseUtils.accessKeyId(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateParseUtils.accessKeyId(endDate));
            if (CalendarEventUtils.queryEvent(context, title, "", beginCalendar, endCalendar)) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Success needs a deleted count above zero, so removing an event that matches nothing counts
     * as failure.
     */
    private boolean removeSingleEvent(Context context, JSONObject singleEvent) {
        try {
            String title = singleEvent.getString("title");
            String startDate = singleEvent.getString("startDate");
            String endDate = singleEvent.getString("endDate");
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(DateParseUtils.accessKeyId(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateParseUtils.accessKeyId(endDate));
            if (CalendarEventUtils.deleteEvent(context, title, beginCalendar, endCalendar) > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * requestPermission
     * @param activity
     * @param permissionCallback
     * @param permissions
     */
    private void requestPermission(Activity activity,  PermissionCallback permissionCallback, String... permissions) {
        // The request is made first and the result receiver is registered after it. If either step
        // throws, the error is logged and the callback is never called.
        try {
            //registry broadcastReceiver,we need unregister after onReceive();
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CALENDAR_PERMISSION_CODE);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
            lbm.registerReceiver(new PerReceiver(permissionCallback), new IntentFilter("actionRequestPermissionsResult"));
        } catch (Throwable e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
    }

    /**
     * Asks for both READ_CALENDAR and WRITE_CALENDAR, because inserting writes to the calendar.
     */
    @JSBridgeMethod(uiThread = true)
    public void addEvent(JSONObject object, JSInvokeContext context) {
        Context ctx = context.getContext();
        if (ctx instanceof Activity) {
        requestPermission((Activity)(ctx), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                Map<String, Object> mapResult = new ArrayMap<>();
                // Starts true and is combined with &=, which does not short-circuit. So every
                // batch entry is still tried, and one failure fails the whole call: results true,
                // false, true give false after three inserts. An empty batch succeeds.
                boolean added = true;
                if (object.containsKey("batch")) {
                    JSONArray batch = object.getJSONArray("batch");
                    for (int i = 0; i < batch.size(); i++) {
                        JSONObject singleEvent = batch.getJSONObject(i);
                        added &= addSingleEvent(context.getContext(), singleEvent);
                    }
                } else {
                    added = addSingleEvent(context.getContext(), object);
                }
                if (added) {
                    // mapResult is always empty, so the outcome is carried only by succeed versus
                    // fail.
                    context.succeed(mapResult);
                } else {
                    context.fail(mapResult);
                }
            }

            @Override
            public void onPermissionsDenied(String denyPermission) {
                context.finish(Status.NO_PERMISSION);
            }
        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        } else {
            context.finish(Status.NOT_SUPPORTED);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void checkEvent(JSONObject object, JSInvokeContext context) {
        Context ctx = context.getContext();
        if (ctx instanceof Activity) {
        // Only READ_CALENDAR is requested, since checking just queries.
        requestPermission((Activity)ctx, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // Batch mode replies with a boolean array in batch order, and single mode replies
                // with true or false. This method never calls fail; it only finishes with
                // NO_PERMISSION when permission is denied.
                if (object.containsKey("batch")) {
                    JSONArray batchResult = new JSONArray();
                    JSONArray batch = object.getJSONArray("batch");
                    for (int i = 0; i < batch.size(); i++) {
                        JSONObject singleEvent = batch.getJSONObject(i);
                        boolean result = checkSingleEvent(context.getContext(), singleEvent);
                        batchResult.add(result);
                    }
                    context.succeed(batchResult);
                } else {
                    boolean isExisted = checkSingleEvent(context.getContext(), object);
                    if (isExisted) {
                        context.succeed(true);
                    } else {
                        context.succeed(false);
                    }
                }
            }

            @Override
            public void onPermissionsDenied(String denyPermission) {
                context.finish(Status.NO_PERMISSION);
            }
        }, Manifest.permission.READ_CALENDAR);
        } else {
            context.finish(Status.NOT_SUPPORTED);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void removeEvent(JSONObject object, JSInvokeContext context) {
        Context ctx = context.getContext();
        if (ctx instanceof Activity) {
        requestPermission((Activity)ctx, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // Combined the same way as in addEvent: every entry is tried and any false makes
                // the call fail. An empty batch succeeds.
                boolean removed = true;
                if (object.containsKey("batch")) {
                    JSONArray batch = object.getJSONArray("batch");
                    for (int i = 0; i < batch.size(); i++) {
                        JSONObject singleEvent = batch.getJSONObject(i);
                        removed &= removeSingleEvent(context.getContext(), singleEvent);
                    }
                } else {
                    removed = removeSingleEvent(context.getContext(), object);
                }
                if (removed) {
                    context.succeed(new ArrayMap<String, Object>());
                } else {
                    context.fail(new ArrayMap<String, Object>());
                }
            }

            @Override
            public void onPermissionsDenied(String denyPermission) {
                context.finish(Status.NO_PERMISSION);
            }
        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        } else {
            context.finish(Status.NOT_SUPPORTED);
        }
    }

}
