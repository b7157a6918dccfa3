package signup;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps a form's bottom button in sight: the window shrinks above the keyboard instead of being
 * covered by it.
 */
public class SignupBottomHelper {

    public View button;

    public void bind(Activity activity, View button) {
        this.button = button;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
