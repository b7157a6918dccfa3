package com.sc.lazada.me.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.context.AppContext2;
import app.me.MeNavigator;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.MessageService;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMSettingActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // The Me page is reached signed in.
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        LoginModule.getInstance().clearEmails();
    }

    /** The Me page's Chat row opens the chat settings, which take the app's message service. */
    @Test
    public void chatRowOpensTheChatSettingsWithTheMessageService() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MeNavigator.openChatSettings(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IMSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<IMSettingActivity> controller = Robolectric.buildActivity(IMSettingActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        IMSettingActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.messageService instanceof MessageService);
        assertFalse(activity.isFinishing());
    }
}
