/*
 * Opens the revamped free-shipping home through its link on a small-phone configuration with
 * native graphics, so views get real sizes and positions. One canned promotion row comes from a
 * temporary answer file. Each test taps a control on the first row or reads the tab strip, then
 * measures what is on screen. It compares tab edges with the window width, checks the confirm
 * button's height and the backgrounds behind it, and checks the top-up label's text, visibility
 * and size. Assertion messages carry the measured numbers.
 */
package com.global.seller.center.business.freeshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.AppConfigImpl;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

/**
 * The free-shipping list as the Tools tile opens it, on a 360x740 dp phone: both tab words lie on the screen, the
 * deactivate sheet draws its buttons on a panel of its own, and the edit-budget sheet's top-up control has a word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeShippingSmallScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Set before the answer file is written and cleared after each test, so every test in the
        // class reads the same one-row answer.
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());
        // One long-term promotion with id 7, status 1 and a budget of 12000, which gives the list
        // the single row the tests tap.
        Files.write(new File(folder.getRoot(), "mtop.daraz.ump.seller.freeshipping.query.page.json").toPath(),
                ("{\"data\":{\"model\":{\"dataList\":[{\"promotionId\":\"7\",\"name\":\"Weekend\",\"status\":1,"
                        + "\"budget\":12000,\"currency\":\"PKR\",\"longTerm\":true}]}}}").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Starts the home link from a bare activity and builds the screen from the intent that was
     * started. The theme is set before setup, and the looper is drained so the list has its row by
     * the time this returns.
     */
    private RevampFreeShippingActivity open() {
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(tools, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/freeshipping/homepage")).start();
        ActivityController<RevampFreeShippingActivity> controller =
                Robolectric.buildActivity(RevampFreeShippingActivity.class, shadowOf(tools).getNextStartedActivity());
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Reads the first attached child of the list, not adapter position 0. The count check gives a
     * clear message when no row was laid out.
     */
    private static View firstRow(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.freeshipping_list);
        assertTrue("no promotion row", list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(id);
    }

    /**
     * Taps with Touch.tap rather than performClick, then takes the newest dialog created and
     * requires that it is showing.
     */
    private static Dialog sheetAfterTap(View control) {
        Touch.tap(control);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no sheet opened", sheet);
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void tabWordsLieOnTheScreen() {
        RevampFreeShippingActivity activity = open();
        // The tab strip's first child holds the tab labels, and each one is cast to a TextView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.freeshipping_tab)).getChildAt(0);
        // Under w360dp and xxhdpi, this width is 360 × 3 = 1080 px.
        int screen = activity.getWindow().getDecorView().getWidth();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            // A tab passes when its left edge plus its width is at most the screen width. For
            // example, a tab at 900 px that is 200 px wide ends at 1100 and fails on a 1080 px
            // window.
            assertTrue("tab \"" + tab.getText() + "\" ends at " + (at[0] + tab.getWidth()) + " px, the screen at " + screen,
                    at[0] + tab.getWidth() <= screen);
        }
    }

    @Test
    public void deactivateSheetHasItsOwnPanel() {
        RevampFreeShippingActivity activity = open();
        Dialog sheet = sheetAfterTap(firstRow(activity, R.id.freeshipping_item_deactive_action_layout));
        View confirm = sheet.findViewById(R.id.freeshipping_deactive_confirm_bt);
        // A zero height means the button has no laid-out size on the sheet.
        assertTrue("confirm button is " + confirm.getWidth() + "x" + confirm.getHeight(), confirm.getHeight() > 0);
        boolean panel = false;
        // Walks up from the confirm button until the bottom-sheet container or the top is reached,
        // checking each background on the way.
        for (View v = confirm; v != null && v.getId() != R.id.design_bottom_sheet; v = (View) v.getParent()) {
            Drawable bg = v.getBackground();
            // Any background counts as a panel except a ColorDrawable whose alpha is below 200 out
            // of 255, so a faint or transparent color does not count.
            panel |= bg != null && !(bg instanceof ColorDrawable && Color.alpha(((ColorDrawable) bg).getColor()) < 200);
        }
        assertTrue("the deactivate sheet draws its words straight over the page, with no panel", panel);
    }

    @Test
    public void budgetSheetTopUpHasAWord() {
        RevampFreeShippingActivity activity = open();
        Dialog sheet = sheetAfterTap(firstRow(activity, R.id.freeshipping_item_budget_edit));
        TextView topUp = sheet.findViewById(R.id.freeshipping_item_budget_topup);
        assertTrue("the budget sheet's top-up control has no word", topUp.getText().length() > 0);
        assertEquals(View.VISIBLE, topUp.getVisibility());
        // Both sizes above zero show that the label takes up space on the laid-out sheet.
        assertTrue("top-up is " + topUp.getWidth() + "x" + topUp.getHeight(), topUp.getWidth() > 0 && topUp.getHeight() > 0);
    }
}
