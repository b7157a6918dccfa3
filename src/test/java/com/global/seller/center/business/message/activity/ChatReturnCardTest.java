/*
 * Follows a return card from the chat through to the return's detail screen, using gateway answers
 * written as JSON files into the temporary folder that the "gateway.responses.dir" property names.
 * The first test signs the seller in and waits for the user's message data. It then opens the chat
 * by its link, taps the card's title, and builds the detail screen from the intent the chat
 * started. The second test opens the detail directly with no answer, then retries it with a pull.
 * Both tests poll with waitFor and read shown text through texts. tearDown resets the login
 * adapter and the property, the state these tests share with others in the same process.
 */
package com.global.seller.center.business.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.order.reverse.detail.OrderReverseDetailActivityV2;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import service.ServiceLocator;

/**
 * A return card in the chat: a tap on it opens the return's detail, which asks the gateway for the return (by the
 * API name the app's config gives) and shows its title, info rows and items.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReturnCardTest {

    /**
     * Answer file for the return detail query, named by API and version; both tests write it.
     */
    private static final String DETAIL = "mtop.lazada.lsms.reverse.order.detail_1.0.json";
    /**
     * One return with a title, one info row holding "R9001" and one item: the three things the
     * first test looks for on the detail screen.
     */
    private static final String RETURN_R9001 = "{\"data\":{\"model\":{\"reverseOrderId\":9001,\"title\":\"Return R9001\","
            + "\"infoGroups\":[{\"title\":\"Return info\",\"rows\":[{\"name\":\"Return ID\",\"value\":\"R9001\"}]}],"
            + "\"items\":[{\"itemName\":\"Blue shoe\"}]}}}";

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void aTapOnTheReturnCardShowsTheReturn() throws Exception {
        // One session with buyer 2002, so the chat link below opens session "1001#2002".
        answer("mtop.im.use.app.seller.messagebox.querySessionList_1.0.json", "{\"data\":{\"hasMore\":false,\"syncId\":10,"
                + "\"sessionViewDTOList\":[{\"sessionId\":\"1001#2002\",\"tag\":\"1\",\"type\":103,\"target\":{\"targetId\":"
                + "\"2002\",\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"Ana Buyer\",\"content\":\"Return\","
                + "\"viewModifyTime\":\"1700000500000\",\"lastMessageTime\":\"1700000500000\"}}]}}");
        // The buyer's return card, as the chat's message list answer holds it.
        JSONObject card = JSON.parseObject("{'typeData':{'messageId':'m-1','sessionId':'1001#2002','senderId':'2002',"
                + "'senderAccountType':1,'receiverId':'1001','sendTime':1700000400000,'templateType':10008},'layoutData':{'card':'10008'}}");
        // templateData, and below it the message body, are JSON strings nested inside the JSON
        // rather than nested objects, the shape these answers carry.
        card.put("templateData", "{\"title\":\"Return request R9001\",\"refundOrderId\":\"R9001\"}");
        JSONObject message = new JSONObject();
        message.put("header", "{\"type\":1}");
        message.put("body", card.toJSONString());
        answer("mtop.im.use.seller.messagebox.queryMessageListBySessionId_1.0.json", "{\"data\":{\"result\":[" + message + "]}}");
        answer(DETAIL, RETURN_R9001);
        // Set only after all three answer files are in the folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The sign-in is dispatched only once the message kit has installed its login adapter. The
        // test then waits for the user's message data so that the chat has its session to open.
        waitFor(() -> ConfigManager.getInstance().getLoginAdapter() != null);
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, link).setup().get();
        // The card is on screen once its title text view shows.
        waitFor(() -> !texts(chat.getWindow().getDecorView(), R.id.tv_rtm_title).isEmpty());
        View title = chat.getWindow().getDecorView().findViewById(R.id.tv_rtm_title);
        int[] at = new int[2];
        // Window coordinates, which are what the activity's dispatchTouchEvent takes; one pixel in
        // from the corner lands inside the title.
        title.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        chat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // One second of looper time lets the posted click handling start the detail screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built by hand from that intent with the same extras.
        Intent route = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderReverseDetailActivityV2.class.getName(), route.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OrderReverseDetailActivityV2.class, route).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView(), R.id.tv_order_item_title).contains("Blue shoe"));
        // The first shown info row is the one row in the answer, "Return ID" with "R9001".
        assertTrue(texts(detail.getWindow().getDecorView(), R.id.key_value_tv).get(0).contains("R9001"));
        // Id 0 matches any text view, so this finds the return's title wherever the screen puts
        // it.
        assertTrue(texts(detail.getWindow().getDecorView(), 0).contains("Return R9001"));
    }

    /** With no answer the detail shows its error state; a pull on it asks again and shows the return. */
    @Test
    public void aReturnThatFailsToLoadIsAskedAgainFromItsErrorState() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Opened straight from the return's id in its extras, while the folder holds no detail
        // answer, so the query fails.
        Activity detail = Robolectric.buildActivity(OrderReverseDetailActivityV2.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderReverseDetailActivityV2.class).putExtra("reverseOrderId", "R9001")).setup().get();
        // text_message shows in the error state, so waiting for it waits for the failed query.
        waitFor(() -> !texts(detail.getWindow().getDecorView(), R.id.text_message).isEmpty());

        // The answer is written only now, so the retry finds it and the first query did not.
        answer(DETAIL, RETURN_R9001);
        ((CoPullToRefreshView) detail.findViewById(R.id.swipeRefreshLayout_emptyView)).autoRefresh();
        waitFor(() -> texts(detail.getWindow().getDecorView(), R.id.tv_order_item_title).contains("Blue shoe"));
    }

    /**
     * Writes the body under the given API file name, replacing any file already there.
     */
    private void answer(String file, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The texts of the shown text views with that id (0: any id) under the view. */
    private static List<String> texts(View view, int id) {
        // A matching text view ends the walk on its branch, and any view group is searched through
        // all its children depth first, so texts come in layout order. isShown is false under a
        // hidden ancestor, so hidden texts are left out.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && (id == 0 || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each running one second of main-looper time and then sleeping 50 ms
        // for background threads, so about 10 s of real time at most. The condition is then
        // asserted once more, so a timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
