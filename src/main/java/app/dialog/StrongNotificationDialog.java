/*
 * Shows a one-at-a-time prompt dialog over an activity, with a close button and an action that
 * opens the notification settings screen. showIfNeeded is the entry point: it checks the context
 * and the shared static flag, builds the dialog, and registers a dismiss listener that clears the
 * flag. onCreate inflates the layout and wires both buttons, each of which dismisses the dialog
 * and sends a click event.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.message.strongnotification.settings.StrongNotificationSettingActivity;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

public class StrongNotificationDialog extends Dialog {
    /**
     * Process-wide flag that keeps a second dialog from stacking while one is up; it is cleared when
     * the dialog is dismissed, its window goes away, or showing it fails.
     */
    public static boolean isShowing = false;

    public StrongNotificationDialog(@NonNull Context context) {
        super(context);
    }

    public static void clearShowing(DialogInterface di) {
        isShowing = false;
    }

    public static void showIfNeeded(@Nullable Context context) {
        // Skips a null or non-activity context, an activity that is finishing, and the case where
        // a dialog is already up.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !isShowing) {
            // Set before show, so a call made while showing is in progress is also refused.
            isShowing = true;
            StrongNotificationDialog dialog = new StrongNotificationDialog(context);
            dialog.setOnDismissListener(di -> clearShowing(di));
            try {
                dialog.show();
            } catch (RuntimeException e) {
                isShowing = false;
                throw e;
            }
            // Sent only after show returns, so a failed show logs no exposure.
            AnalyticsTracker.sendExposureEvent("Page_homepagev2", "strong_reminder_popup");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_strong_notification_guide);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));


        View image = findViewById(R.id.iv_close);
        View button = findViewById(R.id.tv_action);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrongNotificationDialog.this.dismiss();
                AnalyticsTracker.sendEvent("Page_homepagev2", "strong_reminder_popup_close");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the null check, only the dismiss and the event run if the dialog has
                // no context.
                Context context = StrongNotificationDialog.this.getContext();
                if (context != null) {
                    Intent intent = new Intent(context, StrongNotificationSettingActivity.class);
                    context.startActivity(intent);
                }
                StrongNotificationDialog.this.dismiss();
                AnalyticsTracker.sendEvent("Page_homepagev2", "strong_reminder_popup_go");
            }
        });
    }

}
