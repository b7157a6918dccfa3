/*
 * Drives the main screen's Messages tab end to end against a canned session-list response.
 * `openMessagesTab` writes that response and signs in through the login service once the message
 * kit's login adapter exists. It then opens `MainActivity` on the messages tab, waits until the
 * conversation list holds two rows, and lays those rows out. The three tests use that setup to
 * check row titles and their order, the chat intent a tap starts, and that signing out removes the
 * account's notification listener. `tearDown` destroys any activity built and clears the login
 * adapter and response-folder property.
 */
package com.zalnotra.msg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.app.activity.main.MainActivity;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.ConfigManager;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.view.BaseListWidget;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import account.AccountProvider;
import service.ServiceLocator;

/** The main screen's Messages tab lists the seller's conversations, each row named after its buyer; a tapped one opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Set in `openMessagesTab`. It stays null if a test fails before the activity is built, which
     * is why `tearDown` checks for null.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void theMessagesTabListsTheConversationsByTheirBuyersNames() throws Exception {
        RecyclerView rows = openMessagesTab();
        // Latest first.
        assertEquals("Ana Buyer", ((TextView) rows.getChildAt(0).findViewById(R.id.item_conversation_title)).getText().toString());
        assertEquals("Ben Buyer", ((TextView) rows.getChildAt(1).findViewById(R.id.item_conversation_title)).getText().toString());
    }

    @Test
    public void aTappedConversationOpensItsChat() throws Exception {
        RecyclerView rows = openMessagesTab();
        // Row 1 is the session whose title is expected in the started intent. The intent is
        // recorded by Robolectric, not launched.
        rows.getChildAt(1).performClick();
        Intent chat = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation is passed as a Serializable extra under `conversationDO`, and its title
        // identifies the tapped row.
        assertEquals("Ben Buyer", ((ConversationDO) chat.getSerializableExtra("conversationDO")).title);
    }

    @Test
    public void aSignedOutSellerGetsNoMoreMessageNotifications() throws Exception {
        openMessagesTab();
        // The identifier is read after sign-in. The notification manager's listener map is keyed
        // by this identifier.
        String identifier = AccountProvider.getIdentifier();
        assertTrue(MessageNotificationManager.getInstance().channelListeners.containsKey(identifier));

        // Signs out the same user id that signed in. The idle runs any posted work before the
        // listener map is checked.
        ServiceLocator.getInstance().getService(ILoginService.class).logout("1001");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MessageNotificationManager.getInstance().channelListeners.containsKey(identifier));
    }

    /** Signed in with two sessions on the gateway, the main screen opened on its Messages tab; its rows laid out. */
    private RecyclerView openMessagesTab() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.im.use.app.seller.messagebox.querySessionList_1.0.json").toPath(),
                ("{\"data\":{\"hasMore\":false,\"syncId\":10,\"sessionViewDTOList\":[" + session("2002", "Ana Buyer", "1700000500000")
                        + "," + session("2003", "Ben Buyer", "1700000400000") + "]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Signed in as the login screen ends a sign-in, once the message kit is set up by its start job.
        waitFor(() -> ConfigManager.getInstance().getLoginAdapter() != null);
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        // Dispatched only after the login adapter exists, which is what the `waitFor` above
        // guarantees.
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "messages");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // `assertTrue` with `instanceof` also fails when no fragment carries the tag.
        Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag("fragment_message");
        assertTrue(tab instanceof ConversationListFragment);
        BaseListWidget list = tab.getView().findViewById(R.id.swipe_refresh_list_widget);
        RecyclerView rows = list.getConversationRecycleView();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out this list by itself, so it is measured and laid out here to
        // make `getChildAt` return the two rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * Builds one session entry. The session id joins the signed-in user id and the buyer id, the
     * buyer id is also the target, and the name becomes the row title. For example,
     * `session("2003", ...)` gives `sessionId` `1001#2003` and `targetId` `2003`.
     */
    private static String session(String buyer, String name, String time) {
        return "{\"sessionId\":\"1001#" + buyer + "\",\"tag\":\"1\",\"type\":103,\"target\":{\"targetId\":\"" + buyer
                + "\",\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"" + name + "\",\"viewModifyTime\":\"" + time + "\"}}";
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each of up to 200 rounds advances the main looper by 1 s and sleeps 50 ms of real time,
        // about 10 s at most.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails the test here
        // instead of later.
        assertTrue(condition.getAsBoolean());
    }
}
