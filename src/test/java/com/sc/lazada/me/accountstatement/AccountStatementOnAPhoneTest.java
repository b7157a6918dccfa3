/*
 * Lays out the account statement list on a 360x740 dp xxhdpi phone with native graphics, so text
 * is measured with real fonts, and checks that each status tab fits. The page is opened through
 * the Me page route, and its tab views are read after the main looper drains. Each tab must sit
 * inside the window and keep its text on one line, with no ellipsis and a line no wider than its
 * padded width.
 */
package com.sc.lazada.me.accountstatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.me.MeNavigator;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The account statement on a phone of 360x740 dp, opened through its route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountStatementOnAPhoneTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // As at the program's start, an RxJava error that no subscriber handles is swallowed
        // instead of thrown.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The three status tabs (open, in progress, paid) each show their whole word on the screen. */
    @Test
    public void theThreeTabsShowTheirWordsOnTheScreen() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MeNavigator.openAccountStatement(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        AccountStatementActivity page = Robolectric.buildActivity(AccountStatementActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = page.getWindow().getDecorView();
        assertEquals(3, page.tabViews.size());
        for (TextView tab : page.tabViews) {
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            // Window position plus size gives the tab's box. For example, a tab at (0, 300) that
            // is 360x48 px gives Rect(0, 300, 360, 348), which must lie inside the decor view's
            // box.
            Rect box = new Rect(at[0], at[1], at[0] + tab.getWidth(), at[1] + tab.getHeight());
            assertTrue(tab.getText() + " " + box.toShortString() + " on the screen",
                    !box.isEmpty() && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(box));
            assertEquals(tab.getText() + " in one line", 1, tab.getLineCount());
            // The +1 allows for a pixel of rounding between the float line width and the integer
            // content width.
            assertTrue(tab.getText() + " shows whole", tab.getLayout().getEllipsisCount(0) == 0
                    && tab.getLayout().getLineWidth(0) <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight() + 1);
        }
    }
}
