/*
 * Checks under Robolectric that a QuiAlertDialog built with a title and a message shows that
 * message in exactly one view of its window once show() runs.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuiAlertDialogTest {

    /** The message set on the builder shows in the created dialog. */
    @Test
    public void showsTheBuildersMessage() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        QuiAlertDialog dialog = QuiAlertDialog.builder().setTitle("Stock").setMessage("Only two left").create(activity);
        dialog.show();

        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText searches the whole decor view for views whose text contains the
        // string, ignoring case. One match means the message is drawn once and is not repeated in
        // the title.
        dialog.getWindow().getDecorView().findViewsWithText(shown, "Only two left", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
