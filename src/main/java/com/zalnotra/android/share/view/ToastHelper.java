/*
 * Shows short toasts with an optional icon, centred or lifted from the bottom edge. Every public
 * overload resolves its text and placement and calls handleShowTipsEvents. That method cancels the
 * toast still held in the static weak reference, builds a new one from share_toast_layout through
 * genToast, shows it and stores it. Cancelling first keeps rapid calls from queuing a backlog of
 * tips.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

public class ToastHelper {

    /**
     * Weak, so the helper does not keep the last toast or its view alive after the system is done
     * with it.
     */
    private static WeakReference<Toast> toastRef;

    private static Toast genToast(Context context, Spanned txt, int resId, int gravity, int xOffset, int yOffset) {
        View layout = LayoutInflater.from(context).inflate(R.layout.share_toast_layout, null);
        TextView content_view = layout.findViewById(R.id.share_toast_text);
        // Null or empty text leaves whatever text the layout declares.
        if (!TextUtils.isEmpty(txt)) {
            content_view.setText(txt);
        }
        ImageView icon = layout.findViewById(R.id.share_toast_icon);
        // The icon is set and made visible only for a positive resource id; callers pass 0 for no
        // icon, which leaves the icon at its layout visibility.
        if (resId > 0) {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    private static void handleShowTipsEvents(Context context, String txt, int resId, int showPosition, int xOffset, int yOffset) {
        try {
            if (toastRef != null && toastRef.get() != null) {
                toastRef.get().cancel();
            }
            // Resource strings also go through Html.fromHtml, so markup in them is rendered, not
            // shown literally.
            Spanned content = Html.fromHtml(txt);
            Toast toast = genToast(context, content, resId, showPosition, xOffset, yOffset);
            toast.show();
            toastRef = new WeakReference<>(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBottomTips(Context context, int resId) {
        // The bottom variants lift the toast by the share_toast_bottom_space dimension, with the
        // pixel value truncated to int.
        int toast_bottom_space = (int) context.getResources().getDimension(R.dimen.share_toast_bottom_space);
        handleShowTipsEvents(context, context.getResources().getString(resId), 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast_bottom_space);
    }

    public static void showCenterTips(Context context, int resId) {
        handleShowTipsEvents(context, context.getResources().getString(resId), 0, Gravity.CENTER, 0, 0);
    }

    public static void showCenterTips(Context context, int resId, int imgId) {
        handleShowTipsEvents(context, context.getResources().getString(resId), imgId, Gravity.CENTER, 0, 0);
    }

    public static void showBottomTips(Context context, int resId, int imgId) {
        int toast_bottom_space = (int) context.getResources().getDimension(R.dimen.share_toast_bottom_space);
        handleShowTipsEvents(context, context.getResources().getString(resId), imgId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast_bottom_space);
    }

    public static void showCenterTips(Context context, String fromHtml) {
        handleShowTipsEvents(context, fromHtml, 0, Gravity.CENTER, 0, 0);
    }

    public static void showBottomTips(Context context, String fromHtml) {
        int toast_bottom_space = (int) context.getResources().getDimension(R.dimen.share_toast_bottom_space);
        handleShowTipsEvents(context, fromHtml, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast_bottom_space);
    }


}
