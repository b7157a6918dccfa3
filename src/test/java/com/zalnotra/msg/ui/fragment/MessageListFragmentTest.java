package com.zalnotra.msg.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The chat screen opens for a buyer the way its host screen adds it: by the buyer's id. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void theChatOpensWithItsMessageListAndInputPanel() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);
        String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageListFragment fragment = MessageListFragment.newInstanceByUrl(identifier, "2002", 1, 103, null, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isResumed());
        assertNotNull(fragment.getMessagePanel());
        assertNotNull(fragment.getMessagePanelPresenter());
        assertNotNull(fragment.getMessageFlowWidget());
    }
}
