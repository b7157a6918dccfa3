/*
 * Shows a bottom-anchored dialog where a seller picks how many days to extend an order's SLA, next
 * to the remaining and used quota, and then submits the request. onCreate inflates the layout,
 * sends the close, minus, plus and request clicks to onClick, and copies the checkbox state into
 * sendMessage. onClick keeps extendDays between 0 and maxDays. The request button passes
 * sendMessage, orderId and extendDays to OrderApi.applySlaExtension and shows a loading dialog
 * until the listener answers. Success closes this dialog and shows a toast; failure shows a toast
 * and leaves the dialog open.
 */
package com.global.seller.center.order.v2.action.sla;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog3.LoadingDialog;
import app.order.net.OrderApi;
import app.toast.ToastUtils2;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import org.json.JSONObject;

public class SLAExtensionDialog extends Dialog implements View.OnClickListener {
    @NonNull
    public final String orderId;
    public final int quotaLeft;
    public final int quotaUsage;
    public final int maxDays;
    /**
     * Starts at 0, so the request button does nothing until plus has been pressed at least once;
     * for example, with maxDays 3, pressing plus four times leaves 3.
     */
    public int extendDays = 0;
    /**
     * Defaults to true to match the checkbox, which onCreate checks; after that only the checkbox
     * listener changes it.
     */
    public boolean sendMessage = true;
    public CheckBox sendMessageCheckBox;
    /**
     * Stays null until onCreate finds the view, which is why onClick checks it before writing.
     */
    @Nullable
    public TextView daysValueView;
    /**
     * Created on the first request and reused by later ones.
     */
    @Nullable
    public LoadingDialog loadingDialog;

    public SLAExtensionDialog(@NonNull Context context, @NonNull String orderId, int quotaLeft, int quotaUsage, int maxDays) {
        super(context);
        // Runs in the constructor because requestFeature must be called before any content is set,
        // and onCreate sets the content later.
        setupWindow();
        this.quotaLeft = quotaLeft;
        this.quotaUsage = quotaUsage;
        this.maxDays = maxDays;
        this.orderId = orderId;
    }

    public static void showDialog(@NonNull Context context, @NonNull String orderId, int quotaLeft, int quotaUsage, int maxDays) {
        new SLAExtensionDialog(context, orderId, quotaLeft, quotaUsage, maxDays).show();
    }

    /**
     * Makes the window full width and as tall as its content, anchors it to the bottom with the
     * input-method slide animation, and removes the decor padding and background so the layout
     * reaches the edges.
     */
    public final void setupWindow() {
        Window w = getWindow();

        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_extend_days_value_minus) {
            // Lower bound; a minus press at 0 is ignored, so the count never goes negative.
            if (extendDays <= 0) {
                return;
            }

            extendDays--;
            if (daysValueView != null) {
                daysValueView.setText(String.valueOf(extendDays));
            }

        } else if (view.getId() == R.id.tv_extend_days_value_plus) {
            // Upper bound; if maxDays is 0 or less, plus never increments.
            if (extendDays >= maxDays) {
                return;
            }

            extendDays++;
            if (daysValueView != null) {
                daysValueView.setText(String.valueOf(extendDays));
            }
        } else if (view.getId() == R.id.tv_btn_request) {
            // A request for zero days is never sent.
            if (extendDays <= 0) {
                return;
            }

            Context context = getContext();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.show();

            OrderApi.applySlaExtension(sendMessage, orderId, extendDays, new AbsMtopListener() {
                @Override
                public void onResponseError(String apiName, String retType, JSONObject mtopResData) {
                    // Both callbacks dismiss the loading dialog, so it never stays up after a
                    // response.
                    loadingDialog.dismiss();
                    ToastUtils2.showShortToastText(SLAExtensionDialog.this.getContext(), context.getString(R.string.order_v2_sla_extension_dialog_request_failed));
                }

                @Override
                public void onResponseSuccess(String apiName, String retType, JSONObject mtopResData) {
                    loadingDialog.dismiss();
                    // Only success closes the SLA dialog, so after a failure the user can retry
                    // with the same days and checkbox state.
                    SLAExtensionDialog.this.dismiss();
                    ToastUtils2.showShortToastText(SLAExtensionDialog.this.getContext(), context.getString(R.string.order_v2_sla_extension_dialog_request_success));
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_sla_extension);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_extend_days_value_minus).setOnClickListener(this);
        findViewById(R.id.tv_extend_days_value_plus).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_quota_left_value)).setText(String.valueOf(this.quotaLeft));
        ((TextView) findViewById(R.id.tv_quota_usage_value)).setText(String.valueOf(this.quotaUsage));
        daysValueView = (TextView) findViewById(R.id.tv_extend_days_value);
        daysValueView.setText(String.valueOf(extendDays));

        findViewById(R.id.tv_btn_request).setOnClickListener(this);
        sendMessageCheckBox = (CheckBox) findViewById(R.id.tv_send_message);
        // Checked here to match the sendMessage default, set before the listener is attached.
        sendMessageCheckBox.setChecked(true);
        sendMessageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                sendMessage = checked;
            }
        });
    }
}
