/*
 * Tests SystemNoticePopup. One test checks that a popup shown within the last day stops a new
 * request; the others check how its dialog shows its text, handles its confirm button, and is
 * rebuilt for another activity. State lives in the current account's UserPreferences under the
 * keys kv_system_dialog_time and kv_system_request_time. setUp installs the application as
 * AppContext2's context before any activity is built.
 */
package notice.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.SoftReference;

import app.context.AppContext2;
import prefs.UserPreferences;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemNoticePopupTest {

    /**
     * A fresh activity for each test, built after the context is set.
     */
    Activity activity;

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aPopupShownWithinADayIsNotRequestedAgain() {
        UserPreferences prefs = UserPreferences.getInstance(SessionManager.getCurrentAccount().getUserId());
        // Last shown one hour ago, 3,600,000 ms, well inside a day.
        prefs.putLong("kv_system_dialog_time", System.currentTimeMillis() - 60 * 60 * 1000L);

        // tryShowPopup returns false and the request-time key stays at its default of 0, so no
        // request was recorded.
        assertFalse(new SystemNoticePopup().tryShowPopup(activity));
        assertEquals(0L, prefs.getLong("kv_system_request_time", 0L));
    }

    @Test
    public void popupShowsItsTextAndAWebsiteEventWithoutAddressFailsAndCloses() {
        PopupInfo info = new PopupInfo();
        info.setTitle("Maintenance tonight");
        info.setSubTitle("Orders pause from 1 to 2 am");
        info.setEventName("openWebsite");
        // The event name asks to open a website, but the URL is the literal text NULL.
        info.setBizUrl("NULL");

        SystemNoticePopup popup = new SystemNoticePopup();
        popup.h(new SoftReference<>(activity), info);

        assertTrue(popup.dialog.isShowing());
        // shown is the popup's own flag, expected true while the dialog is open and false after
        // the confirm.
        assertTrue(popup.shown);
        assertEquals("Maintenance tonight", ((TextView) popup.dialog.findViewById(R.id.dialog_title)).getText().toString());
        TextView confirm = popup.dialog.findViewById(R.id.dialog_confirm);
        assertEquals(activity.getString(R.string.lazada_home_system_message_popup_button), confirm.getText().toString());

        // Confirming with that URL is expected to show the failure toast and close the dialog.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so its text is read from that view's txt_toast child.
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        assertEquals(activity.getString(R.string.op_failed), toastText.getText().toString());
        // After closing, the dialog may be null or just hidden; either passes.
        assertFalse(popup.dialog != null && popup.dialog.isShowing());
        assertFalse(popup.shown);
    }

    @Test
    public void aPopupClosedByBackIsBuiltAfreshForTheNextActivity() {
        PopupInfo first = new PopupInfo();
        first.setTitle("Maintenance tonight");
        SystemNoticePopup popup = new SystemNoticePopup();
        popup.h(new SoftReference<>(activity), first);
        // cancel is what the back key does to a Dialog; idling runs the work that follows it.
        popup.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        PopupInfo next = new PopupInfo();
        next.setTitle("New fees from Monday");
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        // Same popup object, new activity: the dialog must carry the new title, not the one built
        // for the old activity.
        popup.h(new SoftReference<>(recreated), next);

        assertEquals("New fees from Monday", ((TextView) popup.dialog.findViewById(R.id.dialog_title)).getText().toString());
    }
}
