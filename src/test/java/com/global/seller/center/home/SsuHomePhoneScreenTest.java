/*
 * Opens MainActivity on a phone-sized screen for a signed-in account and checks the Home page's
 * add-product control. Its label must have text, be shown and lie inside the window's decor view.
 * A tap on the control must start the add-product activity. The main looper is stepped task by
 * task up to 100 times instead of idled, and tearDown clears the static sign-in and login adapter.
 */
package com.global.seller.center.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.app.activity.main.MainActivity;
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

import java.time.Duration;

/** The Home tab on a 360x740 dp phone, as a signed-in seller's main screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class SsuHomePhoneScreenTest {

    @After
    public void tearDown() {
        LoginModule.getInstance().logout();
        LoginModule.getInstance().clearEmails();
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void theProductCardsAddProductControlShowsItsWordAndOpensTheAddPage() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);
        // visible() attaches the window, so views get real sizes and positions for the bounds
        // check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().visible().get();
        // Due tasks one by one, not idling: the idle task preloads the messages tab (see SsuHomepageFragmentTest).
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("fragment_home_v2");
        View add = home.getView().findViewById(R.id.ssu_home_product_add_layout);
        assertNotNull(add);
        TextView word = add.findViewById(R.id.ssu_home_product_add_logo);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Builds the label's window rectangle; a label that was never laid out gives an empty box
        // and fails the check.
        Rect box = new Rect(at[0], at[1], at[0] + word.getWidth(), at[1] + word.getHeight());
        View screen = activity.getWindow().getDecorView();
        assertTrue("add product control's word '" + word.getText() + "' at " + box.toShortString(),
                word.getText().length() > 0 && word.isShown() && !box.isEmpty()
                        && new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(box));

        Touch.tap(add);
        // Reads the next intent the application recorded; null means the tap started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.sc.lazada.addproduct.AddProductEntryActivity", started.getComponent().getClassName());
    }
}
