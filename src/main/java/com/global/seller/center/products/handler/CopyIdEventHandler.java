/*
 * Copies an id to the clipboard when a DinamicX event of type "copyId" arrives with a JSON
 * payload, and shows a success toast on API 32 and lower. Any call whose first argument is a
 * String then reports a click to the tracker under a name built from that type, whether or not
 * anything was copied.
 */
package com.global.seller.center.products.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.toast.ToastUtils2;

import tracking.AnalyticsTracker;

/**
 * PelriTo event handler. objects[0] is the event type and objects[1] is a JSONObject whose "id"
 * is the value that gets copied.
 */
public class CopyIdEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Calls with no arguments or a non-String first argument end here, so they are not tracked
        // either.
        if (objects == null || objects.length <= 0 || !(objects[0] instanceof String)) {
            return;
        }

        String eventType = (String) objects[0];
        String copyId = null;
        Context context = dxRuntimeContext.getContext();
        if (objects.length > 1 && objects[1] instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) objects[1];
            copyId = jsonObject.getString("id");
            // A payload alone is not enough: the type must be exactly "copyId" and the runtime
            // must have a context to reach the clipboard service.
            if (TextUtils.equals(eventType, "copyId") && context != null) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the localized product-id string formatted with the id, and the
                // clip text is the bare id.
                ClipData mClipData = ClipData.newPlainText(context.getString(R.string.global_products_product_id, copyId), copyId);
                cm.setPrimaryClip(mClipData);
                // Android 13 (API 33) and later show their own clipboard confirmation, so the
                // toast is limited to API 32 and below.
                boolean shouldShowToast = Build.VERSION.SDK_INT <= 32;
                if (shouldShowToast) {
                    ToastUtils2.showShortSuccessToast(context, context.getString(R.string.lazada_btn_copy_tips_success));
                }
            }
        }

        // For example, type "copyId" is sent as "Page_products_click_copyId".
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_" + eventType);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

}
