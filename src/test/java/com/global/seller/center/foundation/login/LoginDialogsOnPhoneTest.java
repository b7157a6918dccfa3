/*
 * Checks the layout of the entry's dialogs on a 360x740 dp xxhdpi phone. Each test taps Register
 * on the entry page to open AccountRegisterActivity, taps its controls through the Touch helper,
 * and measures the dialog that appears. tapForDialog requires the latest dialog to be showing with
 * a background on its content panel. rowsInOrder checks each row's text, the optional flag's place
 * and the gaps between rows. The two-button test checks four texts are non-empty, do not overlap
 * and have the buttons on one line.
 */
package com.global.seller.center.foundation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.register.AccountRegisterActivity;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.locale2.CountryLocale;

/** The sign-in entry's dialogs on a 360x740 dp phone: each draws its own panel, its rows and texts in order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class LoginDialogsOnPhoneTest {

    @Before
    public void start() {
        // Ten seconds of looper time are drained first, as in the sign-in tests, so start-up work
        // is done before any screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        CountryLocale.setCountry("MALAYSIA");
    }

    @After
    public void tearDown() {
        CountryLocale.setCountry("");
    }

    /** The entry's Register, as the seller touches it. */
    private static AccountRegisterActivity register() {
        // The entry page is built only to be tapped; the intent its Register button starts is read
        // from the application's shadow.
        Touch.tap(Robolectric.buildActivity(RegisterLoginEntryActivity.class).setup().get().findViewById(R.id.register_btn));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AccountRegisterActivity.class, next).setup().get();
    }

    private static Dialog tapForDialog(View control) {
        Touch.tap(control);
        // If the tap showed no dialog, this holds null or an older dialog, and the checks below
        // fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The content frame's first child is taken as the panel; a null background means the rows
        // sit directly on the bare window.
        View panel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull("no panel behind the dialog's rows", panel.getBackground());
        return dialog;
    }

    /** Each row's flag sits just left of its name, and rows follow with no more than a hairline between. */
    private static void rowsInOrder(Dialog dialog, int flag, int name) {
        RecyclerView rows = dialog.findViewById(R.id.login_dialog_recy);
        assertTrue("no rows", rows.getChildCount() > 0);
        // At xxhdpi the density is 3, so dp is 3, 16 dp is 48 px and 2 dp is 6 px.
        int dp = Math.round(rows.getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView text = row.findViewById(name);
            assertTrue("row " + i + " has no word", text.getWidth() > 0 && text.getText().length() > 0);
            // A flag id of 0 means the rows have no flag, as in the language list.
            if (flag != 0) {
                // The flag's right edge must be at or left of the name's left edge and within 16
                // dp of it, and their vertical ranges must overlap.
                Rect f = Touch.box(row.findViewById(flag)), t = Touch.box(text);
                assertTrue("row " + i + ": flag " + f + " is not just left of its name " + t,
                        f.right <= t.left && t.left - f.right <= 16 * dp && f.top < t.bottom && t.top < f.bottom);
            }
            // The gap is this row's top minus the previous row's bottom; overlapping rows give a
            // negative gap and pass, while more than 2 dp fails.
            if (i > 0) {
                int gap = row.getTop() - rows.getChildAt(i - 1).getBottom();
                assertTrue("a bar of " + gap + " px between rows " + (i - 1) + " and " + i, gap <= 2 * dp);
            }
        }
    }

    @Test
    public void countryAndLanguagePickersShowRowsOnAPanel() {
        AccountRegisterActivity page = register();

        Dialog countries = tapForDialog(page.findViewById(R.id.country_container));
        rowsInOrder(countries, R.id.country_img, R.id.country_text);
        countries.dismiss();

        Dialog languages = tapForDialog(page.findViewById(R.id.language_container));
        TextView title = languages.findViewById(R.id.login_dialog_title);
        RecyclerView rows = languages.findViewById(R.id.login_dialog_recy);
        // The title must end at or above the point where the rows begin.
        assertTrue("the title " + Touch.box(title) + " is under the rows " + Touch.box(rows), Touch.box(title).bottom <= Touch.box(rows).top);
        rowsInOrder(languages, 0, R.id.text);
    }

    @Test
    public void twoButtonDialogShowsItsTextsApartOnAPanel() {
        AccountRegisterActivity page = register();

        Dialog dialog = tapForDialog(page.findViewById(R.id.facebook_btn));
        // These four texts belong to the two-button dialog opened by the Facebook button.
        int[] ids = {R.id.dialog_title, R.id.dialog_content, R.id.dialog_cancel, R.id.dialog_confirm};
        for (int i = 0; i < ids.length; i++) {
            TextView a = dialog.findViewById(ids[i]);
            assertTrue(a.getResources().getResourceEntryName(ids[i]) + " is 0 px", a.getWidth() > 0 && a.getHeight() > 0);
            // j starts past i, so each pair is checked once: six pairs for four texts.
            for (int j = i + 1; j < ids.length; j++) {
                TextView b = dialog.findViewById(ids[j]);
                assertTrue("\"" + a.getText() + "\" " + Touch.box(a) + " is drawn over \"" + b.getText() + "\" " + Touch.box(b),
                        !Rect.intersects(Touch.box(a), Touch.box(b)));
            }
        }
        TextView cancel = dialog.findViewById(R.id.dialog_cancel), confirm = dialog.findViewById(R.id.dialog_confirm);
        // Equal tops count as side by side, even if the two buttons' heights differ.
        assertEquals("the buttons are not side by side", Touch.box(cancel).top, Touch.box(confirm).top);
    }
}
