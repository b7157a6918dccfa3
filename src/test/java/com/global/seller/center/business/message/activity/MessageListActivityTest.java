package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.platform.init.MessageDataInit;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.zalnotra.msg.ui.fragment.MessageListFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import service.ServiceLocator;

/**
 * The chat with a buyer, once the seller has signed in (the sign-in sets up the user's message data): it opens with
 * the messages the gateway gives, as rows on the screen, from each way the program opens it, and a typed text sent
 * shows as a row too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private static final String ORDERED = "Hello, I ordered yesterday.";
    private static final String ASKED = "Is it in stock?";

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void aConversationOpensWithItsMessagesFromEachWayIn() throws Exception {
        answerTheChat();
        signIn("1001");
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));

        // The web container's openConversation link, a navigation link, the in-app window's extras, and the
        // conversation a notification hands on.
        Intent fromWeb = link("http://native.m.seller.example/chat_page?targettype=1&targetid=2002&from=h5");
        Intent fromNavigation = link("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103");
        Intent fromWindow = new Intent().putExtra("accountType", 1).putExtra("accountId", "2002");
        Intent fromNotification = new Intent().putExtra("conversationDO", SessionConverter.convert("1001",
                DataSourceManager.getInstance().get(SessionDatasource.class, "1001")
                        .getSessionsWithCodeList(Collections.singletonList(new Code("1001#2002")), CallContext.obtain("1001")).get(0)));
        for (Intent intent : new Intent[] {fromWeb, fromNavigation, fromWindow, fromNotification}) {
            ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
            MessageListActivity activity = controller.get();
            waitFor(() -> rowsOnScreen(activity).equals(Arrays.asList(ORDERED, ASKED)));
            assertFalse(activity.isFinishing());
            // The title bar's star menu shows the chat's star icon.
            assertNotNull(activity.starTagPopup.getIconView().getDrawable());
            controller.pause().stop().destroy();
        }

        // The conversation list screen opens for the same signed-in seller.
        ActivityController<ConversationListActivity> list = Robolectric.buildActivity(ConversationListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.get().getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
        list.pause().stop().destroy();
    }

    @Test
    public void aTypedTextSentShowsAsARowOfTheChat() throws Exception {
        answerTheChat();
        answer("mtop.im.receiver.app.seller.imMessage.batchSendImMessage_1.0.json",
                "{\"data\":{\"result\":[{\"bizUnique\":\"unknown\",\"success\":true,\"messageId\":\"m-900\"}]}}");
        signIn("1001");
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class,
                link("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103")).setup();
        MessageListActivity activity = controller.get();
        waitFor(() -> rowsOnScreen(activity).equals(Arrays.asList(ORDERED, ASKED)));

        MessageListFragment chat = (MessageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // A link without "from" hands the chat the source code "1".
        assertEquals("1", chat.fromCode);
        assertEquals("", chat.getMessagePanel().getInputText().toString());
        chat.getMessagePanel().setInputText("Yes, three left");
        chat.getMessagePanel().findViewById(R.id.msgcenter_panel_send_icon).performClick();
        waitFor(() -> rowsOnScreen(activity).equals(Arrays.asList(ORDERED, ASKED, "Yes, three left")));
        assertEquals("", chat.getMessagePanel().getInputText().toString());
        // The gateway's answer lands: the row is no longer sending.
        waitFor(() -> chat.getMessageFlowWidget().adapter.getMessages().stream().noneMatch(row -> row.status == 1));
        controller.pause().stop().destroy();
    }

    @Test
    public void aChatOpensOnceTheMessageDataThatFailedAtSignInIsSetUpAgain() throws Exception {
        // No gateway answer at sign-in (made once the message kit's start job has ended, so that only the sign-in
        // sets the data up): the user's message data setup fails. A chat link meanwhile goes back to the main
        // screen and has the setup run again, which fails too.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("run: job- message initData end")));
        signIn("1002");
        waitFor(() -> failedSetUps("1002") > 0);
        long failed = failedSetUps("1002");
        Intent intent = link("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103");
        ActivityController<MessageListActivity> chat = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        assertTrue(chat.get().isFinishing());
        chat.destroy();
        waitFor(() -> failedSetUps("1002") > failed);

        // With the answers there, the next link's setup runs through, and the chat after it opens.
        answerTheChat();
        chat = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        assertTrue(chat.get().isFinishing());
        chat.destroy();
        waitFor(() -> MessageDataInit.isInitSuccess("1002"));
        ActivityController<MessageListActivity> opened = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        waitFor(() -> rowsOnScreen(opened.get()).contains(ASKED));
        opened.pause().stop().destroy();
    }

    /** How many times the user's message data setup has failed, as the message kit logs it. */
    private static long failedSetUps(String userId) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith(userId + "=>INIT_NODE on error")
                || log.msg.startsWith(userId + "=>INIT_NODE cacheData is null")).count();
    }

    /** The seller's two conversations, and the buyer's two messages in the first. */
    private void answerTheChat() throws Exception {
        answer("mtop.im.use.app.seller.messagebox.querySessionList_1.0.json", "{\"data\":{\"hasMore\":false,\"syncId\":10,"
                + "\"sessionViewDTOList\":[" + session("2002", "Ana Buyer", ASKED) + "," + session("2003", "Ben Buyer", "Thanks!") + "]}}");
        answer("mtop.im.use.seller.messagebox.queryMessageListBySessionId_1.0.json",
                "{\"data\":{\"result\":[" + message("m-1", 1700000400000L, ORDERED) + "," + message("m-2", 1700000500000L, ASKED) + "]}}");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    private static String message(String id, long sendTime, String text) {
        JSONObject body = JSON.parseObject("{'typeData':{'messageId':'" + id + "','sessionId':'1001#2002','senderId':'2002',"
                + "'senderAccountType':1,'receiverId':'1001','sendTime':" + sendTime + ",'templateType':1},'layoutData':{'card':'1'}}");
        body.put("templateData", "{\"txt\":\"" + text + "\"}");
        JSONObject message = new JSONObject();
        message.put("header", "{\"type\":1}");
        message.put("body", body.toJSONString());
        return message.toJSONString();
    }

    private static String session(String buyer, String name, String lastMessage) {
        return "{\"sessionId\":\"1001#" + buyer + "\",\"tag\":\"1\",\"type\":103,\"target\":{\"targetId\":\"" + buyer
                + "\",\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"" + name + "\",\"content\":\"" + lastMessage
                + "\",\"viewModifyTime\":\"1700000500000\",\"lastMessageTime\":\"1700000500000\"}}";
    }

    private void answer(String file, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent link(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MessageListActivity.class.getName(), target.activityInfo.name);
        return intent;
    }

    /** Signs the seller in as the login screen ends a sign-in, once the message kit is set up by its start job. */
    private static void signIn(String userId) throws InterruptedException {
        waitFor(() -> ConfigManager.getInstance().getLoginAdapter() != null);
        Account account = new Account();
        account.userId = userId;
        account.sid = "session-" + userId;
        account.refreshToken = "token-" + userId;
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess(userId, account);
    }

    /**
     * The texts of the chat's message rows that show on the screen as laid out: each row has a height and lies within
     * the part of the message list that is visible.
     */
    private static List<String> rowsOnScreen(MessageListActivity activity) {
        List<String> texts = new ArrayList<>();
        MessageListFragment chat = (MessageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Rect list = new Rect();
        if (chat == null || chat.getMessageFlowWidget() == null
                || !chat.getMessageFlowWidget().findViewById(R.id.msgflow_recycler).getGlobalVisibleRect(list)) {
            return texts;
        }
        collect(chat.getMessageFlowWidget(), list, texts);
        return texts;
    }

    private static void collect(View view, Rect list, List<String> texts) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getId() == R.id.tv_chatcontent_real && view.isShown() && view.getHeight() > 0
                && list.contains(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list, texts);
            }
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
