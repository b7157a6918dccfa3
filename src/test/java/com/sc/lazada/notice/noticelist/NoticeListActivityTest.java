/*
 * Checks that NoticeListActivity.launch, called with an application context, starts
 * NoticeListActivity in a new task. It then builds the activity from that same intent and checks
 * that the category name passed to launch is shown on screen. setUp fills AppContext2's
 * process-wide values before each test, so the launch and the page can find an application, a
 * login and a main-thread handler.
 */
package com.sc.lazada.notice.noticelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeListActivityTest {

    @Before
    public void setUp() {
        // These static values persist across tests in the same JVM, so they are set again before
        // each test.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    /**
     * Searches depth-first for a TextView with this exact text. A matching view counts only if it
     * is itself VISIBLE, and its parents' visibility is not checked. A match that is hidden
     * returns false, so the parent's loop goes on to the next sibling. contentEquals compares
     * against any CharSequence, so styled text still matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** As the notice category list opens it: launch from the application starts a new task, and the page is titled by the category. */
    @Test
    public void launchOpensTheCategoryPage() {
        Application app = RuntimeEnvironment.getApplication();
        NoticeListActivity.launch(app, "promotion", "Promotions");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, so the bit is masked out and checked.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // setup() runs create, start and resume, so the title view exists before the tree is
        // searched.
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class, started).setup().get();
        assertTrue(showsText(activity.getWindow().getDecorView(), "Promotions"));
    }
}
