package util;

import android.app.Activity;
import android.app.AlertDialog;

import com.sc.lazada.notice.api.INotificationGuidanceCallback;
import com.shop.sellercenter.R;

/**
 * Dialogs that guide the user to a settings screen.
 */
public class AliyunOssTokenManager {

    /** Asks with title and content; the callback hears confirm, or cancel (also on back). */
    public static void showGuidanceDialog(Activity activity, String title, String content,
                                          final INotificationGuidanceCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.lazada_btn_yes, (dialog, which) -> callback.onConfirmed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
