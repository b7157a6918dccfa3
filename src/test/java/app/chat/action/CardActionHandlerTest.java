/*
 * Exercises the card action handler from both sides. Executing a panel action starts a picker
 * activity for result, and pick results arriving as local events on the shared event bus are
 * turned into card messages handed to the send handler. newHandler sets the application on
 * AppContext2, builds a host activity and creates a handler whose send callback collects messages
 * into the sent list. tearDown unregisters the handler so it stops listening between tests. The
 * tests check the started intent's extras and request code, the price, old price and discount
 * fields in the sent cards, and that an order with no date still yields a card.
 */
package app.chat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ImExtendToolsSoltaTraActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;
import app.event2.LocalEventBus;

import static org.robolectric.Shadows.shadowOf;

/** The chat's plus-panel card actions: the panel opens the pickers, and picked items come back as cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardActionHandlerTest {

    /**
     * Host activity that answers UTtracer with fixed values; unlike the camera test, getOutParam
     * returns an empty map rather than null.
     */
    public static class ChatActivity extends Activity implements UTtracer {
        @Override
        public String getUTPageName() {
            return "chat";
        }

        @Override
        public String getSpmABValue() {
            return "a.b";
        }

        @Override
        public Map getOutParam() {
            return new HashMap();
        }

        @Override
        public void commitClickEvent(String pageName, String eventName, Map<String, String> properties) {
        }
    }

    /**
     * Collects every message the handler sends, in send order, so the tests can read each card's
     * templateData by index.
     */
    private final List<MessageDO> sent = new ArrayList<>();
    private CardActionHandler handler;

    @After
    public void tearDown() {
        // The handler is only created inside newHandler, so the null check covers a test that
        // failed before creating it. Unregistering stops a handler from an earlier test from also
        // reacting to events dispatched later.
        if (handler != null) {
            handler.unregister();
        }
    }

    private Activity newHandler() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // buyer-1 is the user id the picker intent is later expected to carry.
        handler = new CardActionHandler(activity, new SendMessageHandler() {
            @Override
            public void onSendMessage(List<MessageDO> messages) {
                sent.addAll(messages);
            }

            @Override
            public void onUpdateMessage(List<MessageDO> messages) {
            }
        }, "buyer-1", "im");
        return activity;
    }

    @Test
    public void productsActionOpensTheProductPickerForResult() {
        Activity activity = newHandler();
        // The products action is handled, so execute returns true and starts the picker.
        assertTrue(handler.execute(new ActionEventHelper.ActionEvent("products")));
        // getNextStartedActivityForResult gives back the intent together with the request code the
        // handler used.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImExtendToolsSoltaTraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        Intent intent = started.intent;
        assertEquals("dx_extend_products", intent.getStringExtra("dx_extend_params_tools"));
        assertEquals("buyer-1", intent.getStringExtra("dx_extend_params_userid"));
        // An action name the handler does not take returns false.
        assertFalse(handler.execute(new ActionEventHelper.ActionEvent("stickers")));
    }

    @Test
    public void pickedProductsComeBackAsCardsWithTheirDiscount() {
        newHandler();
        // A local event with code 2 carries the picked items as a JSON array string in its string
        // value.
        LocalMessage picked = new LocalMessage(2);
        picked.setStringValue("[{\"id\":\"7\",\"title\":\"Mug\",\"salePrice\":\"75\",\"price\":\"100\",\"currency\":\"$\"},"
                + "{\"id\":\"8\",\"title\":\"Cup\",\"price\":\"20\"}]");
        // The assertions follow with no looper idling, so the test expects the handler to send
        // during dispatch.
        LocalEventBus.getInstance().dispatchEvent(picked);

        // One card for each picked item, in array order.
        assertEquals(2, sent.size());
        JSONObject first = JSON.parseObject(sent.get(0).templateData);
        // Worked example: a sale price of 75 against a price of 100 is 75/100 = 0.75, a 25% cut
        // shown as -25%. Both prices get two decimals and the currency prefix.
        assertEquals("$75.00", first.getString("price"));
        assertEquals("$100.00", first.getString("oldPrice"));
        assertEquals("-25%", first.getString("discount"));
        JSONObject second = JSON.parseObject(sent.get(1).templateData);
        // The second item has only a price and no currency, so it shows as 20.00 with no prefix,
        // and with no sale price no discount key is written.
        assertEquals("20.00", second.getString("price"));
        assertFalse(second.containsKey("discount"));
    }

    @Test
    public void pickedOrderWithoutADateStillComesBackAsACard() {
        newHandler();
        // A local event with code 3 holding a single order that has no date field at all; the test
        // only requires that a card is still sent.
        LocalMessage picked = new LocalMessage(3);
        picked.setStringValue("[{\"id\":\"5\",\"orderNo\":\"1001\",\"status\":\"Pending\"}]");
        LocalEventBus.getInstance().dispatchEvent(picked);

        assertEquals(1, sent.size());
    }
}
