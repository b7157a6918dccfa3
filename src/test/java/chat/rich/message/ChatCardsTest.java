/*
 * Runs the chat screen under Robolectric against gateway answers written to a temporary folder.
 * openChatWith first writes the session list and message list answers and points the
 * gateway.responses.dir property at the folder. It then waits for the message kit's start job log
 * line, signs in account 1001 and waits for that user's message data to initialise. Only then does
 * it start MessageListActivity from a chat link for buyer 2002. Tests poll the visible text views
 * of the message recycler with assertRowsOnScreen and drive taps, long presses and button clicks,
 * checking which activity each click starts. tearDown ends the activity and clears the login
 * adapter and the property, so a later test starts signed out and without answers.
 */
package chat.rich.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.MessageInitializer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import service.ServiceLocator;

/**
 * The cards a buyer's chat holds, once the seller has signed in and opened the chat by its link: each shows as a row
 * on the screen with its answer's texts, and a tap on its button opens what the card stands for. The screen is a
 * phone's height, so that a card's row shows whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class ChatCardsTest {

    /**
     * Holds the answer files that openChatWith writes, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Null until openChatWith has finished, which is why tearDown checks it before pausing,
     * stopping and destroying the activity.
     */
    private ActivityController<MessageListActivity> chat;

    @After
    public void tearDown() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void theRichMessageProductAndOrderCardsShowAsRowsWithTheirTexts() throws Exception {
        openChatWith(
                card("m-05", 10004, "{\"itemId\":\"i-501\",\"title\":\"Rice cooker 1.8L\",\"price\":\"RM 129\","
                        + "\"oldPrice\":\"RM 159\",\"discount\":\"-19%\",\"iconUrl\":\"res://17301567\"}"),
                card("m-06", 10004, "{\"orderId\":\"o-9001\",\"title\":\"Order o-9001\",\"content\":\"2 items, RM 258\","
                        + "\"status\":\"Shipped\",\"productName\":\"Steam tray\",\"iconUrl\":\"res://17301567\"}"));
        // The expected texts run in screen order across both rows, so a missing, extra or
        // reordered text fails the list equality.
        assertRowsOnScreen("Rice cooker 1.8L", "RM 129", "RM 159", "-19%", "Order o-9001", "Steam tray");
    }

    @Test
    public void aTapOnEachRichMessageCardKeepsTheChatOpenAndALongPressShowsItsMenuWithDelete() throws Exception {
        openChatWith(
                card("m-05", 10004, "{\"itemId\":\"i-501\",\"title\":\"Rice cooker 1.8L\",\"price\":\"RM 129\"}"),
                card("m-06", 10004, "{\"orderId\":\"o-9001\",\"title\":\"Order o-9001\",\"content\":\"2 items\"}"));
        assertRowsOnScreen("Rice cooker 1.8L", "RM 129", "Order o-9001", "2 items");

        // The presenter's click does nothing more: the chat stays open and nothing else opens.
        touch("Rice cooker 1.8L", 50);
        // A 50 ms hold stays well under the long press timeout, so each touch is a plain tap.
        touch("Order o-9001", 50);
        assertTrue(!chat.get().isFinishing());
        // getNextStartedActivity returns null when no activity was started, so the two taps
        // started nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A hold of 1000 ms passes the long press timeout, so the row opens its menu dialog
        // instead of taking a click. The first menu item must be the delete label.
        touch("Order o-9001", 1000);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(items.isShown());
        assertEquals(string(R.string.lazada_im_btn_delete), items.getAdapter().getItem(0).toString());
    }

    @Test
    public void thePayCardShowsItsOrderAndItsButtonOpensTheOrder() throws Exception {
        // The title is itself a JSON string keyed by language, so it is escaped once more inside
        // templateData. The row is expected to show its en text.
        openChatWith(card("m-10", 10011, "{\"title\":\"{\\\"en\\\":\\\"Awaiting payment\\\"}\","
                + "\"orderId\":\"o-9002\",\"subOrderIcon\":\"res://17301567\",\"subOrderTitle\":\"Steam tray\","
                + "\"subOrderSKU\":\"White, 1.8L\",\"totalItem\":\"3\",\"otherCount\":\"2\",\"orderDate\":\"14/11/2023\","
                + "\"orderPrice\":\"RM 387\"}"));
        String pay = string(R.string.lazada_im_tpc_message_paynow);
        // Each label from resources is followed directly by its value, and otherCount 2 shows as
        // +2.
        assertRowsOnScreen("Awaiting payment", "Steam tray", "White, 1.8L", string(R.string.lazada_im_tpc_message_total_tiems) + "3",
                "+2", string(R.string.lazada_im_tpc_message_order_date) + "14/11/2023", "RM 387", pay);

        // shown asserts that the button is visible and has height before the click, so a hidden
        // button fails here instead of ignoring the click.
        shown(chat.get().findViewById(R.id.chat_item_orm_view_btn)).performClick();
        // The order's detail screen opens for the card's order.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.global.seller.center.order.v2.OrderDetailActivity", opened.getComponent().getClassName());
        // The card's order id travels as the orderId query parameter of the started intent's data
        // uri.
        assertEquals("o-9002", Uri.parse(opened.getDataString()).getQueryParameter("orderId"));
    }

    @Test
    public void theVoucherCardShowsTheSellersLabelAndOpensTheSellersVoucherPage() throws Exception {
        openChatWith(card("m-07", 10005, "{\"voucherId\":\"pr-31\",\"title\":\"RM5 off\","
                + "\"currency\":\"RM\",\"discount\":\"5\",\"discountUnit\":\"RM\",\"minOrderAmount\":\"50\","
                + "\"period\":\"01/12/2023 - 31/12/2023\",\"sellerId\":\"1001\"}"));
        String view = string(R.string.im_message_vouchercard_seller_action);
        // RM shows twice, around the discount 5. The minimum spend reads as its label, a space,
        // then RM 50.
        assertRowsOnScreen("RM", "5", "RM", string(R.string.global_im_voucher_minimum_spend) + " RM 50", "01/12/2023 - 31/12/2023", view);

        shown(chat.get().findViewById(R.id.item_voucher_collect_btn)).performClick();
        // Idling the main looper runs any work the click posted, so the started activity is there
        // to read.
        shadowOf(Looper.getMainLooper()).idle();
        // The web container opens the seller's page of the voucher.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.global.seller.center.container.h5.H5Activity", opened.getComponent().getClassName());
        // The url is also the assertion message, so a failure shows the whole url. Only the path
        // and the promotionId, ended by &, are pinned.
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("/m/voucher/edit?promotionId=pr-31&"));
    }

    /** A chat message of the seller's of the given card type, as the message list answer gives it. */
    private static String card(String id, int type, String templateData) {
        // Every card is sent by 1001 in session 1001#2002 to 2002 at the same send time. Both the
        // template type and the layout's card key take the card type.
        com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject("{'typeData':{'messageId':'" + id
                + "','sessionId':'1001#2002','senderId':'1001','senderAccountType':2,'receiverId':'2002',"
                + "'receiverAccountType':1,'sendTime':1700000400000,'templateType':" + type + "},'layoutData':{'card':'"
                + type + "'}}");
        // templateData is put as a string, so the template JSON travels escaped inside the body.
        body.put("templateData", templateData);
        // The body is turned into a string, and that string is encoded again as a JSON string
        // value, so the answer's body field is a string, like its header.
        return "{\"header\":\"{\\\"type\\\":1}\",\"body\":" + com.alibaba.fastjson.JSON.toJSONString(body.toJSONString()) + "}";
    }

    /**
     * Signs the seller in once the message kit's start job has ended and opens the chat with the buyer, whose message
     * list is the given messages, by its link.
     */
    private void openChatWith(String... messages) throws Exception {
        // One session, 1001#2002, with target 2002 and type 103, matching the targetid, targettype
        // and type of the link opened below.
        answer("mtop.im.use.app.seller.messagebox.querySessionList_1.0.json", "{\"data\":{\"hasMore\":false,\"syncId\":10,"
                + "\"sessionViewDTOList\":[{\"sessionId\":\"1001#2002\",\"tag\":\"1\",\"type\":103,\"target\":{\"targetId\":"
                + "\"2002\",\"userAccountType\":\"1\"},\"sessionData\":{\"title\":\"Ana Buyer\",\"content\":\"Hi\","
                + "\"viewModifyTime\":\"1700000500000\",\"lastMessageTime\":\"1700000500000\"}}]}}");
        // The given messages are joined with commas into the result array of the message list
        // answer.
        answer("mtop.im.use.seller.messagebox.queryMessageListBySessionId_1.0.json",
                "{\"data\":{\"result\":[" + String.join(",", messages) + "]}}");
        // Points the gateway at the temporary folder that now holds both answers.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // ShadowLog keeps every log line of the test, so the line is found even if it was written
        // before this wait began.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("run: job- message initData end")));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        ServiceLocator.getInstance().getService(ILoginService.class).dispatchLoginSuccess("1001", account);
        // Polls until message data for the same user id that just signed in reports as
        // initialised.
        waitFor(() -> MessageInitializer.checkMessageDataInit("1001"));

        // setPackage keeps the link within this app. Its targetid 2002, targettype 1 and type 103
        // match the session answered above.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.app.example/chat_page?targetid=2002&targettype=1&type=103"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        chat = Robolectric.buildActivity(MessageListActivity.class, link).setup();
    }

    private void assertRowsOnScreen(String... texts) throws InterruptedException {
        List<String> expected = Arrays.asList(texts);
        // Up to 100 rounds, each idling the main looper for a second and sleeping 50 ms so that
        // background threads can run. It stops early once the rows match, and the final assert
        // reports the last rows seen.
        for (int i = 0; i < 100 && !rowsOnScreen().equals(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(expected, rowsOnScreen());
    }

    /**
     * The texts of the message rows' text views (their send times aside) that show within the visible part of the
     * message list, in order.
     */
    private List<String> rowsOnScreen() {
        List<String> texts = new ArrayList<>();
        // The fragment or its flow widget can still be absent while the screen loads. In that case
        // an empty list is returned and the caller keeps polling.
        MessageListFragment fragment = (MessageListFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Rect list = new Rect();
        // getGlobalVisibleRect returns false when no part of the list shows. Otherwise it fills
        // list with the list's visible bounds on screen.
        if (fragment != null && fragment.getMessageFlowWidget() != null
                && fragment.getMessageFlowWidget().findViewById(R.id.msgflow_recycler).getGlobalVisibleRect(list)) {
            collect(fragment.getMessageFlowWidget().findViewById(R.id.msgflow_recycler), list, texts);
        }
        return texts;
    }

    private static void collect(View view, Rect list, List<String> texts) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A text view counts only if it has text, is not a send time, is shown with height, and
        // its whole box on screen lies inside the list's visible rect. A row cut off at the edge
        // is left out.
        if (view instanceof TextView && view.getId() != R.id.tv_sendtime && ((TextView) view).length() > 0
                && view.isShown() && view.getHeight() > 0 && list.contains(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list, texts);
            }
        }
    }

    /** A finger down on the row's text on screen and up again after the given time, then the time after it passes. */
    private void touch(String text, long held) {
        List<View> found = new ArrayList<>();
        // Only the first match is touched, so the text has to be unique within the list, or an
        // earlier row takes the touch.
        find(chat.get().findViewById(R.id.msgflow_recycler), text, found);
        int[] at = new int[2];
        shown(found.get(0)).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and land one pixel inside the text's top left corner.
        // The up event's time is the down time plus held.
        chat.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        // Idling for held lets the looper run a pending long press callback whenever held passes
        // the long press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        chat.get().dispatchTouchEvent(MotionEvent.obtain(now, now + held, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // One more second lets the click or the menu that follows the up event run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void find(View view, String text, List<View> found) {
        // Needs an exact text match. A group is searched deeper only when it is not itself a text
        // view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static <T extends View> T shown(T view) {
        // isShown can hold for a view of zero height, so the height check makes sure the view has
        // been laid out.
        assertTrue(view.isShown() && view.getHeight() > 0);
        return view;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void answer(String file, String body) throws Exception {
        // Files.write replaces any earlier file of the same name, so each test sets its own
        // answers.
        Files.write(new File(gateway.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of one looper second plus a 50 ms sleep. A condition that never holds
        // therefore costs at least 10 s of real time before the assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
