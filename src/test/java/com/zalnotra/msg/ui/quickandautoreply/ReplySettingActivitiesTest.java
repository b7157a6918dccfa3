/*
 * Opens the two reply-settings screens under Robolectric after setUp wires the globals they read.
 * These are the app context and login interface, the message config, the environment parameters,
 * and a gateway connection under key 1. The quick-reply test only checks that the list has an
 * adapter. The auto-reply test signs in an account, serves a canned autoreply answer from the
 * folder named by gateway.responses.dir, and opens the settings through the message service's
 * intent. It then polls until the answer is parsed and checks the rows built from it. tearDown
 * removes the login adapter, the stored accounts and the property.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.app.init.LoginProviderImpl;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplySettingActivitiesTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application and the message SDK's start-up do.
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        // Registers the gateway connection under key 1, the same key that QuickReplyAddTest reads
        // and wraps.
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        // LoginModule is a singleton, so the account switched in by the auto-reply test is cleared
        // here and not left for the next test.
        LoginModule.getInstance().clearEmails();
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void quickReplySettingOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickReplySettingActivity.class);
        QuickReplySettingActivity activity = Robolectric.buildActivity(QuickReplySettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.msgflow_recycler);
        // Only the adapter is checked. This test sets no answers folder, so the list's contents
        // are not asserted.
        assertNotNull(list.getAdapter());
    }

    /** The message service opens the auto-reply settings, which show the seller's welcome text and its two actions. */
    @Test
    public void autoReplySettingShowsTheWelcomeTextAndItsActions() throws Exception {
        Account account = new Account();
        account.userId = "1001";
        account.realSellerId = "5005";
        // Makes seller 1001, with real seller id 5005, the current account in LoginModule. The
        // login adapter is installed next.
        LoginModule.getInstance().switchEmail("1001", account);
        ConfigManager.getInstance().setLoginAdapter(new LoginProviderImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // This answer file is the bare API name plus .json, with no version suffix, unlike the
        // quick-reply files.
        Files.write(new File(gateway.getRoot(), "mtop.global.im.app.seller.autoreply.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"welcomeSwitch\":true,\"welcomeText\":\"Hi\","
                        + "\"actionSwitch\":true,\"actionTable\":[{\"title\":\"Track my order\"},{\"title\":\"Return an item\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The service only starts an intent from the launcher. The shadow records that intent, and
        // the settings activity is built from it by hand.
        ServiceLocator.getInstance().getService(IMessageService.class).openAutoReplyActivity(launcher);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        AutoReplySettingActivity activity = Robolectric.buildActivity(AutoReplySettingActivity.class, intent).setup().get();
        // autoReplyInfo stays null until the answer is parsed. Up to 100 rounds of a 20 ms sleep
        // plus a looper drain allow about two seconds.
        for (int i = 0; i < 100 && activity.autoReplyInfo == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        LinearLayout rows = activity.interactionValueLayout;
        // The answer has one welcome text and two actions, and the layout holds four children.
        // Index 1 carries the welcome text and index 3 carries the last action's title.
        assertEquals(4, rows.getChildCount());
        assertEquals("Hi", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_action_txt)).getText().toString());
        assertEquals("Return an item", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_action_txt)).getText().toString());
    }
}
