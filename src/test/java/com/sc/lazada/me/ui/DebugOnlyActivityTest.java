/*
 * Robolectric tests for the debug tools screen. Each test builds DebugOnlyActivity through its
 * full lifecycle, then finds rows in the list layout by their visible text, clicks them or feeds
 * the activity a scan result, and checks the effect. setUp registers the test application and a
 * login interface on AppContext2 before any activity is built, because the test body also reads
 * the user id through it. rowWithText and hasText together return the first direct child of the
 * list whose subtree holds a TextView with exactly the given text. tearDown removes menu type 12
 * from the SettingsMenuManager singleton, whose static state would otherwise carry into later
 * tests in the same process.
 */
package com.sc.lazada.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.context.AppContext2;
import capture.CaptureLauncher;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import prefs.UserPreferences;
import settings.menu.SettingsMenuManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugOnlyActivityTest {

    @Before
    public void setUp() {
        // These calls must run before any activity is built or the store is opened, since both
        // reach the application and the login interface through AppContext2.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @After
    public void tearDown() {
        SettingsMenuManager.getInstance().removeMenuType(12);
    }

    /**
     * Looks only at the list's direct children and returns the first whose subtree holds the text,
     * so the result is the whole clickable row rather than the TextView inside it; it returns null
     * when no row matches.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search. A TextView matches when its characters equal the given string exactly,
     * and contentEquals compares against any CharSequence, so styled text still matches. A
     * ViewGroup recurses into each child and stops at the first hit.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The debug list shows its tools; "Clear Cache" empties the signed-in user's store. */
    @Test
    public void clearCacheEmptiesTheUsersStore() {
        // The store is keyed by the signed-in user's id, so the activity must resolve the same
        // user for Clear Cache to empty this entry.
        UserPreferences store = UserPreferences.forUser(AppContext2.getLoginInterface().getUserId());
        store.putString("last_tab", "orders");
        // setup() runs create, start and resume and makes the window visible, so the list rows
        // exist and accept clicks.
        Activity activity = Robolectric.buildActivity(DebugOnlyActivity.class).setup().get();

        ViewGroup list = activity.findViewById(R.id.lyt_debug_list);
        // Confirms that the list was actually filled before the test relies on the Clear Cache
        // row.
        assertTrue(rowWithText(list, "Switch Environment") != null);
        rowWithText(list, "Clear Cache").performClick();

        // Reading with a null default shows that the key itself is gone, not merely set to an
        // empty value.
        assertNull(store.getString("last_tab", null));
    }

    /** A scanned preview link whose previewParam follows another parameter opens the preview with that template. */
    @Test
    public void scannedPreviewLinkTakesThePreviewParameter() {
        DebugOnlyActivity activity = Robolectric.buildActivity(DebugOnlyActivity.class).setup().get();
        // previewParam comes after spm here, and its value is URL-encoded: %3D decodes to "=",
        // giving templateMock=tpl_1, from which tpl_1 is expected as the previewInfo extra.
        Intent scan = new Intent().putExtra("SCAN_RESULT", "https://preview.example/dx?spm=a1.b2&previewParam=templateMock%3Dtpl_1");
        // Called directly with the scan request code and RESULT_OK, as the platform would call it
        // when the capture screen returns.
        activity.onActivityResult(CaptureLauncher.REQUEST_CODE_SCAN, Activity.RESULT_OK, scan);

        // Robolectric records the started intent instead of launching the preview screen.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("tpl_1", preview.getStringExtra("previewInfo"));
    }

    /** On a 360x740 dp phone each tool's row shows its word, and the last row scrolls onto the screen. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void eachToolShowsItsWordAndTheLastOneScrollsOntoThePhone() {
        // At xxhdpi, which is 3 px per dp, the 360x740 dp screen is 1080x2220 px, so all sizes
        // measured below are in those pixels.
        Activity activity = Robolectric.buildActivity(DebugOnlyActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.lyt_debug_list);
        View word = rowWithText(list, "Switch Environment").findViewById(R.id.setting_item_text);
        // A label that exists but was measured to zero in either dimension fails here, and the
        // message reports its size.
        assertTrue("the row's word is " + word.getWidth() + "x" + word.getHeight(), word.getWidth() > 0 && word.getHeight() > 0);

        View last = list.getChildAt(list.getChildCount() - 1);
        // Asks the scrolling ancestors to bring the whole row into view at once (true means
        // immediate). Idling the main looper then runs any posted scroll and layout pass before
        // the position is read.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The decor view's height is the window height, which the row's bottom must not pass. For
        // example, a 150 px row at y=2000 ends at 2150, which is within 2220, so the check passes.
        int screen = activity.getWindow().getDecorView().getHeight();
        assertTrue("the last row " + last.getHeight() + " px high at y=" + at[1] + " on a " + screen + " px screen",
                last.getHeight() > 0 && at[1] + last.getHeight() <= screen);
    }
}
