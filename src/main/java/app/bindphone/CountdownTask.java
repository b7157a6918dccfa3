/*
 * Drives the get-code button's label during the wait after a code was sent. It reschedules itself
 * on the dialog's handler each second and re-enables the button when the count ends.
 */
package app.bindphone;

import com.shop.sellercenter.R;

// Counts down the delay before a new code can be requested, once per second.
public class CountdownTask implements Runnable {
    public int remainingSeconds;

    public final RequestCodeCallback callback;

    public CountdownTask(RequestCodeCallback requestCodeCallback) {
        this.callback = requestCodeCallback;
        remainingSeconds = 60;
    }

    @Override
    public void run() {
        // The first run is posted at once and shows 59; each rerun 1000ms later drops one more.
        // The 60th run, about 59s after the first, reaches 0 and enables the button.
        remainingSeconds--;
        if (remainingSeconds == 0) {
            callback.dialog.getCodeButton.setEnabled(true);
            callback.dialog.getCodeButton.setText(
                    callback.activity.getResources().getString(
                            R.string.lazada_home_binding_phone_popup_get_code
                    )
            );
            callback.dialog.handler.removeCallbacksAndMessages(null);
        } else {
            callback.dialog.getCodeButton.setText(
                    callback.activity.getResources().getString(
                            R.string.lazada_home_binding_phone_popup_get_code_again, remainingSeconds
                    )
            );
            callback.dialog.handler.postDelayed(this, 1000); // 1s
        }
    }
}
