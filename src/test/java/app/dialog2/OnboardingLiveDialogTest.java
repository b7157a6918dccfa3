/*
 * Checks the live-stream onboarding dialog. display shows a dialog built from a notice's title and
 * description, the close icon dismisses it, and nothing is shown over a finishing activity. The
 * notice helper fills only title and desc, and the shown dialog is found through ShadowDialog's
 * record of the latest dialog.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.global.seller.center.home.businessPopup.onboarding.bean.OnboardingLiveNotice;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnboardingLiveDialogTest {

    /**
     * Fills only the two fields the dialog is expected to show; every other field keeps its
     * default.
     */
    private static OnboardingLiveNotice notice() {
        OnboardingLiveNotice notice = new OnboardingLiveNotice();
        notice.title = "Go live";
        notice.desc = "Start your first live stream";
        return notice;
    }

    /** The home popup "sellerLive" shows the notice's title and text; the close icon dismisses it. */
    @Test
    public void showsNoticeAndClosesOnCloseIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OnboardingLiveDialog.display(activity, notice());

        // display returns nothing, so the dialog is fetched from Robolectric's record of the
        // latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Go live", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Start your first live stream", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A finishing activity gets no dialog. */
    @Test
    public void noDialogOnFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // finish marks the activity as finishing before display is called.
        activity.finish();

        OnboardingLiveDialog.display(activity, notice());

        // No dialog was created in this test, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
