/*
 * Exposes calendar actions to the bridge: adding, cancelling and checking a calendar plan. Add and
 * cancel first check for an activity and the required strings, parse both dates with
 * DateParseUtils.accessKeyId, and show a confirmation dialog with the time range. Only when the
 * user presses the positive button is the request forwarded to the ICalendarManagerProxy
 * implementation that RVProxy resolves, which then answers the callback. The existence check skips
 * the dialog and forwards at once. The dialog field is shared between calls, so a new confirmation
 * is refused while an earlier one is still showing.
 */
package com.alibaba.garbero.basic.calendar;

import calendarutil.DateParseUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarBridgeExtension implements BridgeExtension {

    /**
     * Last dialog built by showConfirmDialog. Add and cancel test isShowing on it so that a second
     * request cannot stack another confirmation on top of one that is still open.
     */
    public Dialog dialog;

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    /**
     * The message is the content, then a newline and eventTitle when eventTitle is non-empty. For
     * example, content "03-05 14:30 ~ 03-05 15:00" and title "Meeting" appear as two lines. The
     * dialog is stored in the field before it is shown, so later calls can see it.
     */
    public final void showConfirmDialog(Context context, String title, String eventTitle, String content, final DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        String msg = content;
        if (!TextUtils.isEmpty(eventTitle)) {
            msg += "\n" + eventTitle;
        }
        this.dialog = dialogBuilder.setTitle(title)
                .setMessage(msg).setPositiveButton("同意", confirmListener)
                .setNegativeButton("拒绝", cancelListener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing with the back key or an outside touch is routed to the cancel
                    // listener as BUTTON_NEGATIVE, so the bridge caller still receives the refusal
                    // response.
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (cancelListener != null) {
                            cancelListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Runs on the UI thread because Android dialogs must be created there. Each early exit sends
     * one response and returns; otherwise the response comes later, from a dialog button.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void addCalendarPlan(@BindingParam("startDate") final String startDate, @BindingParam("endDate") final String endDate, @BindingParam("title") final String title, @BindingParam("description") final String description, @BindingParam("remind") final int remind, @BindingCallback final BridgeCallback callback, @BindingApiContext ApiContext apiContext) {
        // Without an activity there is nothing to host the dialog, so the call ends with
        // NATIVE_NODE_NULL.
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.NATIVE_NODE_NULL);
            return;
        }

        // Description is optional here and remind is passed through unchecked; only the two dates
        // and the title are required.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        final Activity activity = apiContext.getActivity();
        String dateContent = "";
        try {
            // Any exception in this block lands in the catch and is reported as error 109. That
            // includes a null Date from accessKeyId, which would fail at compareTo.
            Date startDateTime = DateParseUtils.accessKeyId(startDate);
            Date endDateTime = DateParseUtils.accessKeyId(endDate);
            // Only a start strictly after the end is rejected with 111; equal start and end times
            // are accepted.
            if (startDateTime.compareTo(endDateTime) > 0) {
                callback.sendBridgeResponse(new BridgeResponse.Error(111, "日期错误endDate不得早于startDate"));
                return;
            }
            // Used only for the dialog text. For example, 5 March 14:30 to 15:00 renders as "03-05
            // 14:30 ~ 03-05 15:00".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            String startDateContent = simpleDateFormat.format(startDateTime.getTime());
            String endDateContent = simpleDateFormat.format(endDateTime.getTime());
            dateContent = startDateContent + " ~ " + endDateContent;
        } catch (Exception e) {
            RVLogger.e("Garbero:Calendar", "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        // This runs after validation, so bad input still gets its own error code even while a
        // dialog is open.
        if (this.dialog != null && this.dialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        showConfirmDialog(activity, "设置日历提醒", title, dateContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The original strings are passed on, not the parsed Dates; the proxy parses them
                // again and sends the final response.
                RVProxy.get(ICalendarManagerProxy.class).addCalendarPlan(activity, startDate, endDate, title, description, remind, callback);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the refusal as error 107, which covers both the negative button and a
                // dismissed dialog.
                callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝设置提醒"));
            }
        });
    }

    /**
     * Mirrors addCalendarPlan, with two differences: it has no start/end order check, and a
     * missing activity is reported as FORBIDDEN_ERROR.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void cancelCalendarPlan(@BindingParam("startDate") final String startDate, @BindingParam("endDate") final String endDate, @BindingParam("title") final String title, @BindingCallback final BridgeCallback callback, @BindingApiContext ApiContext apiContext) {
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        final Activity activity = apiContext.getActivity();
        String dateContent = "";
        try {
            // The dates are parsed here only to validate them and to build the range shown in the
            // dialog.
            Date startDateTime = DateParseUtils.accessKeyId(startDate);
            Date endDateTime = DateParseUtils.accessKeyId(endDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            String startDateContent = simpleDateFormat.format(startDateTime.getTime());
            String endDateContent = simpleDateFormat.format(endDateTime.getTime());
            dateContent = startDateContent + " ~ " + endDateContent;
        } catch (Exception e) {
            RVLogger.e("Garbero:Calendar", "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        if (this.dialog != null && this.dialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        showConfirmDialog(activity, "取消日历提醒", title, dateContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The proxy needs the same strings that were shown to the user to locate and
                // delete the event.
                RVProxy.get(ICalendarManagerProxy.class).cancelCalendarPlan(activity, startDate, endDate, title, callback);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝取消提醒"));
            }
        });
    }

    /**
     * This is a read-only query, so no confirmation is shown. The dates are not parsed here; a bad
     * format surfaces in the proxy instead.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void checkCalendarPlanIsExist(@BindingParam("startDate") String startDate, @BindingParam("endDate") String endDate, @BindingParam("title") String title, @BindingCallback final BridgeCallback callback, @BindingApiContext ApiContext apiContext) {
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        final Activity activity = apiContext.getActivity();
        RVProxy.get(ICalendarManagerProxy.class).checkCalendarPlanIsExist(activity, startDate, endDate, title, callback);
    }
}
