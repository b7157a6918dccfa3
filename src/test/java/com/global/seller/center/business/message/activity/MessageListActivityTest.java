package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.taobao.message.platform.MessageInitializer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import service.ServiceLocator;

/** A chat link opens the chat screen once the seller has signed in (the sign-in sets up the user's message data); so does the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void aChatLinkOpensTheChatAfterSignIn() throws Exception {
        // The seller's conversation list, which the message data setup fetches: empty, with where the sync starts.
        Files.write(new File(gateway.getRoot(), "mtop.im.use.app.seller.messagebox.querySessionList.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,\"sessionViewDTOList\":[],\"syncData\":{\"syncId\":1,\"syncNamespace\":1,\"syncDataType\":\"im\"}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The message kit is set up by a background start job: wait for it.
        waitFor(() -> ConfigManager.getInstance().getLoginAdapter() != null);
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);
        // The sign-in starts the user's message data setup in the background.
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.app.example/chat_page"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("accountType", 1);
        intent.putExtra("accountId", "2002");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MessageListActivity.class.getName(), target.activityInfo.name);

        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The chat with the buyer the link names is shown.
        MessageListFragment chat = (MessageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(chat.isResumed());
        assertNotNull(chat.getMessagePanel());
        // The title bar's star menu shows the chat's star icon.
        assertNotNull(activity.starTagPopup.getIconView().getDrawable());
        assertTrue(activity.starTagPopup.getIconView().isShown());

        // The conversation list screen opens for the same signed-in seller.
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isFinishing());
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
