/*
 * Shows the feedback dialog only while a stored flag is unset, then sets that flag, so later calls
 * show nothing, whatever activity they receive.
 */
package feedback;

import android.app.Activity;

import com.global.seller.center.globalui.feedback.FeedbackDialog;

import prefs.ImSettingStore;

public class FeedbackPrompt {

    public static final void showFeedbackOnce(Activity activity) {
        boolean hasShowFeedback = ImSettingStore.getBoolean(
                "sp_feedback_name", "sp_feedback_key", false);
        if (!hasShowFeedback) {
            new FeedbackDialog(activity).show();
            ImSettingStore.putBoolean("sp_feedback_name",
                    "sp_feedback_key", true);
        }
    }

}
