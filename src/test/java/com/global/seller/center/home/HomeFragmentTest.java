/*
 * Opens MainActivity for a signed-in account and sends it new intents that switch to the older
 * home layout, then looks up fragments by tag. Each test first lets pending start-up tasks run,
 * signs in through LoginModule and drives the activity to resumed. After newIntent it forces
 * pending fragment transactions so the tagged fragment exists when looked up. Sign-in and the
 * message kit's login adapter are static, so tearDown clears both.
 */
package com.global.seller.center.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.app.activity.main.MainActivity;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The old Home tab: an intent asking MainActivity for the old home page rebuilds the tabs and
 * shows HomeFragment with its widget list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void tearDown() {
        LoginModule.getInstance().logout();
        LoginModule.getInstance().clearEmails();
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void theSwitchIntentOpensTheOldHomePage() {
        // Ten seconds of main-looper time lets tasks queued while the program started run before
        // the sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        // switchEmail with this account makes user 1001 the signed-in seller that MainActivity
        // opens for.
        LoginModule.getInstance().switchEmail("1001", account);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume();

        // switchNewPage false asks the running activity, through onNewIntent, for the old home
        // page.
        controller.newIntent(new Intent().putExtra("switchNewPage", false));
        controller.get().getSupportFragmentManager().executePendingTransactions();

        Fragment home = controller.get().getSupportFragmentManager().findFragmentByTag("fragment_home");
        assertTrue(home instanceof HomeFragment);
        assertNotNull(home.getView().findViewById(R.id.workbench_parent));
    }

    @Test
    public void theToolsTabOfTheOldPageIsTheOldToolsPage() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume();
        controller.newIntent(new Intent().putExtra("switchNewPage", false));

        // The tools tab is requested only after the switch to the old page, so the fragment_toos
        // tag holds ToolsFragment rather than the new page's SsuToolsFragment.
        controller.newIntent(new Intent().putExtra("tab", "tools"));
        controller.get().getSupportFragmentManager().executePendingTransactions();

        Fragment tools = controller.get().getSupportFragmentManager().findFragmentByTag("fragment_toos");
        assertTrue(tools instanceof ToolsFragment);
        assertNotNull(tools.getView());
    }
}
