/*
 * Robolectric tests of MainActivity's Me and News tabs, opened with a "tab" extra or with a
 * shopseller link carrying a tab query. Before each test the main looper is idled for 10 seconds
 * and account 1001 is signed in through LoginModule; after each, all stored emails are cleared.
 * open() builds and sets up the activity, then drains the looper so the tab fragments can be found
 * by tag. findRow walks the menu's view tree to the clickable row whose title matches.
 */
package com.sc.lazada.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.me.revamp.FragmentMeRevamp;
import com.sc.lazada.notice.revamp.page.NotificationPageFragment;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's Me and News tabs, opened the way links open them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void signIn() {
        // Runs every main-looper task due within the next 10 seconds of simulated time before the
        // account is signed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        // Registers the account under user id "1001", the session the main screen starts with.
        LoginModule.getInstance().switchEmail("1001", account);
    }

    @After
    public void signOut() {
        // The session module is one instance for the whole run; later tests start signed out.
        LoginModule.getInstance().clearEmails();
    }

    private static MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs tasks posted during setup, so fragment transactions are done before tests look
        // fragments up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void meTabListsTheMenuSections() {
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "me"));

        // "fragment_set" is the tag the Me tab's fragment is found under.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("fragment_set");
        assertTrue(tab instanceof FragmentMeRevamp);
        FragmentMeRevamp me = (FragmentMeRevamp) tab;
        assertNotNull(me.recyclerView.getAdapter());
        assertTrue(me.recyclerView.getAdapter().getItemCount() > 0);

        // The About row of the menu opens the about page.
        me.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        me.recyclerView.layout(0, 0, 1080, 20000);
        View about = findRow(me.recyclerView, "About");
        assertNotNull(about);
        about.performClick();
        // Only the component's class name is compared, as a string.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sc.lazada.me.ui.AboutUsActivity", started.getComponent().getClassName());
    }

    @Test
    public void meTabOpensWithAGroupThatHasNoItems() {
        // Overrides the Me page layout with two sections, a user info block and a group with empty
        // data, and expects exactly two items, so the empty group still yields a row.
        OrangeConfig.getInstance().setConfig("me_config", "me_page_data", "{\"layout\":{\"sections\":[\"me_userInfo_v241030_1\",\"me_group_v241030_1\"]},"
                + "\"components\":{\"me_userInfo_v241030_1\":{\"data\":{},\"type\":\"me_userInfo_v241030\"},\"me_group_v241030_1\":{\"data\":{},\"type\":\"me_group_v241030\"}}}");
        try {
            MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "me"));

            FragmentMeRevamp me = (FragmentMeRevamp) activity.getSupportFragmentManager().findFragmentByTag("fragment_set");
            assertEquals(2, me.recyclerView.getAdapter().getItemCount());
        } finally {
            // The override goes back to null in finally, so later tests get the normal Me page
            // even if an assertion fails.
            OrangeConfig.getInstance().setConfig("me_config", "me_page_data", null);
        }
    }

    /** The row (or its nearest clickable parent) whose child title reads title. */
    private static View findRow(View view, String title) {
        // Matches by id and by text; contentEquals compares the characters of any CharSequence,
        // styled text included.
        if (view instanceof TextView && view.getId() == R.id.tv_child_title
                && title.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Climbs from the title to the nearest ancestor that has a click listener, which is
            // what gets clicked.
            while (row != null && !row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Depth-first, in child order, so the first matching row in the tree wins; null means no
        // title matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newsLinkOpensTheNotificationsTab() {
        // The link is a VIEW intent with tab=news in its query, and the explicit class makes
        // Robolectric build MainActivity from it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/main?tab=news"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = open(intent);

        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("fragment_news");
        assertTrue(tab instanceof NotificationPageFragment);
        // A non-null adapter shows the notifications fragment got as far as setting up its list.
        assertNotNull(((NotificationPageFragment) tab).adapter);
    }
}
