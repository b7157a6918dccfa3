/*
 * An end-to-end test of the chat's report flow under Robolectric. openChat writes the gateway's
 * answers, waits for the message kit's start job by its log line, and signs seller 1001 in. It
 * then wraps the connection adapter so that each asyncRequest map is recorded in sent, and opens
 * the chat with buyer 2002 by its link. The test long-presses the text and image messages, checks
 * the intents that Report starts, and on the report page picks a reason and submits. tearDown
 * destroys the chat, puts the original adapter back, and clears the login adapter and the
 * property.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.business.message.activity.MessageReportActivity;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.platform.MessageInitializer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import service.ServiceLocator;

/**
 * Report in a buyer's message's long-press menu, once the seller has signed in and opened the chat by its link: it
 * opens the report page for that message, where a reason is chosen and the report sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class ChatReportTest {

    /**
     * The folder that the gateway.responses.dir property points to, holding one answer file per
     * API.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Kept so tearDown can take the chat through pause, stop and destroy.
     */
    private ActivityController<MessageListActivity> chat;
    /**
     * The adapter registered under 1 before openChat wrapped it; the proxy forwards to it, and
     * tearDown registers it again.
     */
    private IBaseConnectionAdapter connection;
    /**
     * Each request map given to asyncRequest, in the order sent.
     */
    private final List<Map<String, Object>> sent = new ArrayList<>();

    @After
    public void tearDown() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        if (connection != null) {
            ConnectionAdapterManager.instance().registerConnection(1, connection);
        }
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void reportOnTheBuyersMessagesOpensTheReportPageWhereTheReportIsSent() throws Exception {
        openChat();
        // The message list loads in the background, so this waits for the shown content view that
        // holds the text message's words.
        View text = waitForView(chat.get().getWindow().getDecorView(), v -> v.getId() == R.id.tv_chatcontent_real
                && v instanceof TextView && ((TextView) v).getText().toString().equals("Hi, here is the kettle"));
        Intent opened = report(text);
        assertEquals(MessageReportActivity.class.getName(), opened.getComponent().getClassName());
        // Expected extras: the text message m-01, the buyer 2002 as the one reported, the seller
        // 1001 as the reporter, and the session id from the session list as the conversation.
        assertEquals(Arrays.asList("m-01", "2002", "1001", "1001#2002"), Arrays.asList(opened.getStringExtra("messageId"),
                opened.getStringExtra("reportedUserId"), opened.getStringExtra("reportUserId"), opened.getStringExtra("conversationId")));

        // The image message's content view has the same id but is not a TextView; requiring
        // long-clickable skips any view with that id that has no menu.
        View image = waitForView(chat.get().getWindow().getDecorView(), v -> v.getId() == R.id.tv_chatcontent && v.isLongClickable()
                && !(v instanceof TextView));
        assertEquals("m-02", report(image).getStringExtra("messageId"));

        // The report page of the text message lists the gateway's reasons; Submit waits for one.
        ActivityController<MessageReportActivity> page = Robolectric.buildActivity(MessageReportActivity.class, opened).setup();
        View list = page.get().findViewById(R.id.recyclerview_report_reasons);
        // Up to 50 rounds, each moving the main looper's clock on by a second, until the list
        // shows the three reasons from the gateway's answer in order.
        for (int i = 0; i < 50 && !reasons(list).equals(Arrays.asList("Spam or advertising", "Abusive words",
                "Asks to pay outside the platform")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("Spam or advertising", "Abusive words", "Asks to pay outside the platform"), reasons(list));
        View submit = page.get().findViewById(R.id.submit_report);
        // Submit stays unclickable until a reason is chosen, and tapping it sends no report
        // request.
        assertFalse(submit.isClickable());
        Touch.tap(submit);
        assertEquals(0, reports().size());

        // Row 1 is "Abusive words".
        View reason = ((ViewGroup) list).getChildAt(1).findViewById(R.id.report_reason);
        Touch.tap(reason);
        assertTrue(submit.isClickable());
        // The row shows as chosen through its checked background resource.
        assertEquals(R.drawable.im_message_report_reason_item_checked, shadowOf(((ViewGroup) list).getChildAt(1)
                .findViewById(R.id.checked_view).getBackground()).getCreatedFromResId());

        ((TextView) page.get().findViewById(R.id.edt_additional_description)).setText("Rude words in chat");
        Touch.tap(submit);
        // The request answers off the main thread, so each round also sleeps 20 ms, until the page
        // finishes after a success.
        for (int i = 0; i < 50 && !page.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(1, reports().size());
        // requestData is a JSON text inside the request map: reasonCategory is the chosen row,
        // reason is the typed description, and sessionViewId is the conversation.
        JSONObject data = JSON.parseObject((String) reports().get(0).get("requestData"));
        assertEquals(Arrays.asList("Abusive words", "Rude words in chat", "1001", "2002", "1001#2002"),
                Arrays.asList(data.getString("reasonCategory"), data.getString("reason"), data.getString("reportUserId"),
                        data.getString("reportedUserId"), data.getString("sessionViewId")));
        assertTrue(page.get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_biz_report_submit_succ),
                ShadowToast.getTextOfLatestToast());
    }

    /** The report requests sent to the gateway. */
    private List<Map<String, Object>> reports() {
        // Picks out the report requests from sent by their apiName.
        return sent.stream().filter(r -> "mtop.global.im.biz.seller.report".equals(r.get("apiName"))).collect(Collectors.toList());
    }

    /** Long-presses the message's view, picks Report in its menu and returns the page it opens. */
    private static Intent report(View message) {
        assertTrue(message.performLongClick());
        // The long-press menu is the latest dialog, an AlertDialog with a list of actions.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String report = RuntimeEnvironment.getApplication().getString(R.string.im_biz_report_title);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every item whose text equals Report's title is clicked; if there is none, the check
            // below fails.
            if (report.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent from Robolectric's queue of started activities; it is null if Report
        // started nothing.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("Report opens no page", opened);
        return opened;
    }

    private static List<String> reasons(View list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(R.id.report_reason)).getText().toString());
        }
        return texts;
    }

    /**
     * Signs the seller in once the message kit's start job has ended and opens, by its link, the chat with the buyer,
     * whose text and image messages the gateway's answers hold; the gateway's requests are kept in sent.
     */
    private void openChat() throws Exception {
        // Each file is named after the API name and version; this one answers the list of report
        // reasons.
        answer("mtop.global.im.biz.seller.report.reason_1.0.json", "{\"data\":{\"result\":[\"Spam or advertising\","
                + "\"Abusive words\",\"Asks to pay outside the platform\"]}}");
        answer("mtop.global.im.biz.seller.report_1.0.json", "{\"data\":{\"result\":true}}");
        // One session, 1001#2002, of type 103 with target 2002, which is the conversation that the
        // link below opens.
        answer("mtop.im.use.app.seller.messagebox.querySessionList_1.0.json", "{\"data\":{\"hasMore\":false,\"syncId\":10,"
                + "\"sessionViewDTOList\":[{\"sessionId\":\"1001#2002\",\"tag\":\"1\",\"type\":103,\"target\":{\"targetId\":"
                + "\"2002\",\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"Ana Buyer\",\"content\":\"Hi\","
                + "\"viewModifyTime\":\"1700000500000\",\"lastMessageTime\":\"1700000500000\"}}]}}");
        // The message list answer holds the image message (template type 3) before the text
        // message (type 1).
        answer("mtop.im.use.seller.messagebox.queryMessageListBySessionId_1.0.json", "{\"data\":{\"result\":["
                + message("m-02", 3, "{\"osskey\":\"im/2002/kettle-1.png\",\"imgUrl\":\"res://17301567\",\"width\":\"640\",\"height\":\"480\"}")
                + "," + message("m-01", 1, "{\"txt\":\"Hi, here is the kettle\"}") + "]}}");
        // Set only after every answer file exists, so no request reads a folder with files still
        // missing.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Signing in is held back until the message kit logs that its start job has ended.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("run: job- message initData end")));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);
        // Waits until the message data for user 1001 is set up before the adapter is wrapped and
        // the chat is opened.
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));

        connection = ConnectionAdapterManager.instance().getConnection(1);
        // The proxy records the map argument of each asyncRequest, then forwards every call to the
        // original adapter, so requests still reach the file-backed gateway.
        ConnectionAdapterManager.instance().registerConnection(1, (IBaseConnectionAdapter) Proxy.newProxyInstance(
                IBaseConnectionAdapter.class.getClassLoader(), new Class[]{IBaseConnectionAdapter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asyncRequest") && args[0] instanceof Map) {
                        sent.add((Map<String, Object>) args[0]);
                    }
                    return method.invoke(connection, args);
                }));
        // The link names buyer 2002 with target type 1 and session type 103, and is limited to the
        // app's own package.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        chat = Robolectric.buildActivity(MessageListActivity.class, link).setup();
    }

    /** A message of the buyer's, as the message list answer gives it. */
    private static String message(String id, int type, String templateData) {
        // The text is written with single quotes, which fastjson's parser accepts. The sender is
        // buyer 2002 (account type 1), the receiver is seller 1001 (type 2), and the card equals
        // the template type.
        JSONObject body = JSON.parseObject("{'typeData':{'messageId':'" + id + "','sessionId':'1001#2002','senderId':'2002',"
                + "'senderAccountType':1,'receiverId':'1001','receiverAccountType':2,'sendTime':1700000400000,'templateType':"
                + type + "},'layoutData':{'card':'" + type + "'}}");
        // templateData goes in as a string, not as a nested object.
        body.put("templateData", templateData);
        // JSON.toJSONString on a string gives a quoted, escaped JSON string, so the body goes in
        // as a string, in the same form as the header.
        return "{\"header\":\"{\\\"type\\\":1}\",\"body\":" + JSON.toJSONString(body.toJSONString()) + "}";
    }

    private static View find(View view, Predicate<View> wanted) {
        // Depth-first, with the parent checked before its children; the first match that is shown
        // wins.
        if (wanted.test(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitForView(View root, Predicate<View> wanted) throws InterruptedException {
        // find runs once inside the wait and once more to return the match.
        waitFor(() -> find(root, wanted) != null);
        return find(root, wanted);
    }

    private void answer(String file, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each moving the main looper on by a second and sleeping 50 ms for
        // background threads; the assert after the loop fails the test if time runs out.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
