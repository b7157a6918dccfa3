/*
 * Shows a ConfirmDialog with a message and a click listener. The confirm button must call the
 * listener once and leave the dialog open. Cancel must close the dialog without calling the
 * listener again.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfirmDialogTest {

    @Test
    public void confirmForwardsAndStaysOpenCancelDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array serves as the counter because the lambda can only capture
        // effectively final locals.
        int[] confirmed = {0};
        ConfirmDialog dialog = new ConfirmDialog(activity, "Send this message?", v -> confirmed[0]++);
        dialog.show();
        assertEquals("Send this message?", dialog.contentText.getText().toString());

        dialog.confirmButton.performClick();
        assertEquals(1, confirmed[0]);
        assertTrue(dialog.isShowing());

        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }
}
