/*
 * Shows a centered toast built from a custom layout that holds an icon and a message. The error
 * and success helpers pick the icon and use the short duration.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.shop.sellercenter.R;

public class ToastHelper {

    public static void showToast(Context context, int icon, String message, int duration) {
        Toast toast = new Toast(context);
        // The inflater comes from the application context, and the root is null because the toast
        // view has no parent.
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View toastRoot = inflater.inflate(R.layout.add_product_toast, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastRoot);
        ImageView toastBottomBg = toastRoot.findViewById(R.id.img_toast);

        // Context.getDrawable needs API 21; on older devices the icon view is hidden, leaving only
        // the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toastBottomBg.setBackground(context.getDrawable(icon));
        } else {
            toastBottomBg.setVisibility(View.GONE);
        }

        TextView toastMessage = toastRoot.findViewById(R.id.txt_toast);
        toastMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        toastMessage.setText(message);

        toast.show();
    }

    public static void showErrorToast(Context context, String message) {
        showToast(context, R.drawable.icon_order_toast_failure, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, String message) {
        showToast(context, R.drawable.icon_order_toast_success, message, Toast.LENGTH_SHORT);
    }
}
