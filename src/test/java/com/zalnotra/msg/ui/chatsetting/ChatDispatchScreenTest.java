/*
 * Opens ChatDispatchActivity from its chatdispatch deep link. Before that it wires up the services
 * the message SDK's start-up uses: the app context, the message config, the environment
 * parameters, a gateway connection under id 1 and the chat settings. The link's sessionId and
 * shuntedUserId end up on the activity's dispatch fragment. The second test empties the fragment's
 * loaded items and calls assignSession, then checks that the listener sees start followed by
 * failed, with no success.
 */
package com.zalnotra.msg.ui.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.global.seller.center.business.message.activity.ChatDispatchActivity;
import com.global.seller.center.business.message.app.MessageSDKNew;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDispatchScreenTest {

    /**
     * Each test calls this first, so every dependency is set again before its activity is built.
     */
    private ChatDispatchActivity openDispatchLink() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        // A real connection is registered under id 1; this test installs no fake gateway.
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
        // As the message SDK's start-up does.
        MessageSDKNew.configureChatSettings();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "shopseller://com.shop.sellercenter/message/chatdispatch?sessionId=s-1&buyerId=b-1&shuntedUserId=u-2"));
        // setClass makes the intent explicit, so this activity is built directly while the data
        // URI still carries the query.
        intent.setClass(RuntimeEnvironment.getApplication(), ChatDispatchActivity.class);
        return Robolectric.buildActivity(ChatDispatchActivity.class, intent).setup().get();
    }

    @Test
    public void theDispatchLinkOpensTheListForTheSession() {
        ChatDispatchActivity activity = openDispatchLink();

        // The fragment is attached during setup, and its fields are read straight from the
        // activity.
        assertTrue(activity.dispatchFragment.isAdded());
        assertEquals("s-1", activity.dispatchFragment.sessionId);
        assertEquals("u-2", activity.dispatchFragment.shuntedUserId);
    }

    @Test
    public void aSelectionMissingFromTheLoadedListFailsWithoutARequest() {
        ChatDispatchActivity activity = openDispatchLink();
        // With items emptied, whatever selection the fragment holds cannot be found among the
        // loaded rows.
        activity.dispatchFragment.items.clear();
        final List<String> calls = new ArrayList<>();

        activity.dispatchFragment.assignSession(new ChatDispatchFragment.OnDispatchListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailed() {
                calls.add("failed");
            }
        });

        // calls is checked with no looper idle, so both start and failed were reported before
        // assignSession returned.
        assertEquals(Arrays.asList("start", "failed"), calls);
    }
}
