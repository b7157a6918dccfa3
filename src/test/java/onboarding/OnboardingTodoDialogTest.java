/*
 * Checks OnboardingTodoDialog.show across contexts and repeats, with the static isDialogShowing
 * flag as the one-at-a-time guard. AppContext2's context is set first. The application context
 * alone shows nothing. An activity shows the dialog with the data's title, a second show adds no
 * dialog, and the close button clears the flag.
 */
package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.global.seller.center.onboarding.api.bean.TodoData;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.context.AppContext2;

/**
 * The new seller's to-do popup as the onboarding manager opens it: only over an activity, one at a
 * time, and closing it lets the next one open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnboardingTodoDialogTest {

    @Test
    public void showsOnceAtATimeOverAnActivity() {
        AppContext2.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TodoData data = new TodoData();
        data.title = "Finish your shop";

        // An application context is not an activity, so nothing opens and the flag stays false.
        OnboardingTodoDialog.show(RuntimeEnvironment.getApplication(), data, "home");
        assertFalse(OnboardingTodoDialog.isDialogShowing());

        OnboardingTodoDialog.show(activity, data, "home");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Finish your shop", ((TextView) dialog.findViewById(R.id.tv_onboarding_todo_title)).getText().toString());

        OnboardingTodoDialog.show(activity, data, "home");
        // Still one shown dialog: the open one blocks the repeat.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.iv_onboarding_todo_close).performClick();
        // Idle the main looper so any posted dismiss work runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(OnboardingTodoDialog.isDialogShowing());
    }
}
