/*
 * Receives the code-request result on the main thread and writes BindPhoneDialog's fields
 * directly. On success it marks the code as sent, shows a note naming the number and starts a
 * CountdownTask, which reads activity and dialog back from this object. Otherwise it re-enables
 * the button and shows the phone error.
 */
package app.bindphone;

import android.app.Activity;
import android.view.View;

import com.shop.sellercenter.R;

import io.reactivex.functions.Consumer;

// Handles the result of a verification code request.
public class RequestCodeCallback implements Consumer<Boolean> {
    public final Activity activity;
    public final String countryCode;
    public final String phone;

    public final BindPhoneDialog dialog;

    public RequestCodeCallback(BindPhoneDialog bindPhoneDialog, Activity activity, String countryCode, String phone) {
        this.dialog = bindPhoneDialog;
        this.activity = activity;
        this.countryCode = countryCode;
        this.phone = phone;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        // Clears any countdown still queued, so a second successful request never leaves two tasks
        // updating the button label.
        dialog.handler.removeCallbacksAndMessages(null);
        if (aBoolean != null && aBoolean) {
            dialog.codeSent = true;
            dialog.codeError.setVisibility(View.VISIBLE);
            dialog.codeError.setTextColor(activity.getResources().getColor(R.color.qn_7d9a9a));
            // The number is shown with its dialing code: countryCode "65" and phone "91234567"
            // give "+6591234567".
            dialog.codeError.setText(
                    activity.getResources().getString(
                        R.string.lazada_home_binding_phone_popup_phone_number_sent,
                            "+" + countryCode + phone
                    )
            );
            dialog.handler.post(new CountdownTask(this));
        } else {
            dialog.codeSent = false;
            dialog.getCodeButton.setEnabled(true);
            dialog.handler.removeCallbacksAndMessages(null);
            dialog.showPhoneError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
        }
    }
}
