/*
 * Opens the chat settings on a 360x740 dp xxhdpi phone and checks the layout at that size instead
 * of at a hand-set frame. The check method walks every shown view. Each text or clickable view
 * must have a size and fit across the screen, and a txt_title view must have text. Two tests
 * arrive through the Me tab's Chat row, using openFromTheMeTab; the starred-chat test builds the
 * page directly from an intent carrying a star tag. The tree search is IMSettingActivityTest.find,
 * and the login adapter is cleared after each test.
 */
package com.sc.lazada.me.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.app.activity.main.MainActivity;
import com.shop.sellercenter.ProgramStart;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The chat settings on a 360x740 dp phone, opened from the Me tab's Chat row: every row shown has its word and its
 * arrow on the screen, and no switch is shown without its title; turning on lock-screen replies without the overlay
 * permission opens the guidance sheet on a panel, with its close mark and its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class IMSettingPhoneScreenTest {

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void chatSettingsRowsShowTheirWordsOnThePhone() throws Exception {
        IMSettingActivity settings = openFromTheMeTab();
        View screen = settings.getWindow().getDecorView();
        // The bound is the decor view's own width after Robolectric's layout at the configured
        // screen size.
        check(screen, screen.getWidth());
        for (int word : new int[]{R.string.laz_im_setting_adminaccount, R.string.laz_im_setting_worktime,
                R.string.laz_im_setting_agent_status, R.string.laz_im_setting_quickreply, R.string.laz_im_setting_autoreply}) {
            // Only presence is asserted here; sizes and positions were covered by check.
            assertTrue(settings.getString(word), IMSettingActivityTest.find(screen, settings.getString(word)) != null);
        }
    }

    @Test
    public void lockScreenSwitchOpensTheGuidanceSheetOnAPanel() throws Exception {
        IMSettingActivity settings = openFromTheMeTab();
        Touch.tap(settings.findViewById(R.id.sml_im_lock_screen).findViewById(R.id.btn_switch));
        // The guidance sheet is taken as the latest dialog shown after the tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The root of the sheet's title is the dialog's own window, so the panel is bounded by the
        // dialog's width, not the screen's.
        View panel = sheet.findViewById(R.id.tv_title).getRootView();
        check(panel, panel.getWidth());
        // The panel is taken to be drawn by the background of the title's parent view.
        assertTrue("the sheet draws no panel", ((View) sheet.findViewById(R.id.tv_title).getParent()).getBackground() != null);
        assertTrue("tv_submit not shown", sheet.findViewById(R.id.tv_submit).isShown());
        assertTrue("iv_close shows nothing", ((android.widget.ImageView) sheet.findViewById(R.id.iv_close)).getDrawable() != null);
    }

    @Test
    public void aStarredChatsSettingsShowTheStarColoursOnThePhone() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        // The chat page's settings icon opens this page with the chat's star tag.
        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), IMSettingActivity.class).putExtra("starConversation", "star-rd");
        // Built straight from an intent with "starConversation" set to "star-rd", without going
        // through the Me tab.
        IMSettingActivity settings = Robolectric.buildActivity(IMSettingActivity.class, fromChat).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = settings.getWindow().getDecorView();
        check(screen, screen.getWidth());
        // Both the red and the purple tag names must be in the tree; check has already bounded
        // them.
        for (int word : new int[]{R.string.im_star_tag_red, R.string.im_star_tag_purple}) {
            assertTrue(settings.getString(word), IMSettingActivityTest.find(screen, settings.getString(word)) != null);
        }
    }

    private static IMSettingActivity openFromTheMeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", "me")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(IMSettingActivityTest.find(main.getWindow().getDecorView(), "Chat"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The query runs on every call, but its result is only used when the recorded intent has
        // no component; an empty result would make get(0) throw.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(started, 0);
        if (started.getComponent() == null) {
            started.setClassName(app, found.get(0).activityInfo.name);
        }
        IMSettingActivity settings = Robolectric.buildActivity(IMSettingActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Each shown word and control has a size and lies across the screen; a switch row's title has its word. */
    private static void check(View view, int screenWidth) {
        // Hidden views are skipped with their whole subtree, so nothing under a gone container is
        // checked.
        if (!view.isShown()) {
            return;
        }
        // Uses the resource entry name, or the class's simple name for views without an id; the
        // name labels messages and finds txt_title.
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        boolean word = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (word || view.hasOnClickListeners()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A message reads like: txt_title "Auto reply" 300x48@40.
            String where = name + (word ? " \"" + ((TextView) view).getText() + "\" " : " ") + view.getWidth() + "x" + view.getHeight() + "@" + at[0];
            assertTrue("0 px: " + where, view.getWidth() > 0 && view.getHeight() > 0);
            // Only horizontal fit is checked, in window coordinates: with a width of 1080, a view
            // at x=900 that is 240 wide ends at 1140 and fails.
            assertTrue("off the screen: " + where, at[0] >= 0 && at[0] + view.getWidth() <= screenWidth);
        }
        // Any shown txt_title must have text, even when it takes no click.
        if ("txt_title".equals(name)) {
            assertTrue("a switch row without its title", word);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), screenWidth);
            }
        }
    }
}
