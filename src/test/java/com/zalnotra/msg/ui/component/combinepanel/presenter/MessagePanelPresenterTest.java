/*
 * Exercises `MessagePanelPresenter` against a real `MessagePanel` hosted in a bare `Activity`.
 * Each presenter gets a `SendMessageHandler` that copies every outgoing `MessageDO` into the
 * `sent` list. The tests drive three paths and inspect `sent` or a local list afterwards: the
 * panel's send button, a direct `send` call while translation is switched on, and `onEvent` for
 * extend-tool clicks. `newPanel` starts the presenter before returning, so every test works with a
 * started presenter.
 */
package com.zalnotra.msg.ui.component.combinepanel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.uicommon.model.Event;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.zalnotra.msg.ui.util.UTtracer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chat panel sends what is typed and runs the action registered for an extend tool. */
@RunWith(RobolectricTestRunner.class)
public class MessagePanelPresenterTest {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<MessageDO> sent = new ArrayList<>();

    /**
     * Java returns only one value, so the presenter is handed back through the one-element array
     * while the panel is the return value.
     */
    private MessagePanel newPanel(MessagePanelPresenter[] presenter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePanel panel = new MessagePanel(activity);
        presenter[0] = new MessagePanelPresenter(activity, "2002", null, panel, new SendMessageHandler() {
            @Override
            public void onSendMessage(List<MessageDO> messageDOs) {
                // Only sends are recorded. `onUpdateMessage` is left empty because no test checks
                // updates.
                sent.addAll(messageDOs);
            }

            @Override
            public void onUpdateMessage(List<MessageDO> messageDOList) {
            }
        }, 1);
        // The presenter is started before any test interacts with the panel.
        presenter[0].start();
        return panel;
    }

    @Test
    public void theSendButtonSendsTheTypedTextAndClearsTheInput() {
        MessagePanelPresenter[] presenter = new MessagePanelPresenter[1];
        MessagePanel panel = newPanel(presenter);
        // A stub tracer is installed before the click. Its commit does nothing, so the send is the
        // only effect the test observes.
        panel.setuTtracer(new UTtracer() {
            public String getUTPageName() { return "chat"; }
            public String getSpmABValue() { return "a.b"; }
            public Map getOutParam() { return null; }
            public void commitClickEvent(String pageName, String eventName, Map<String, String> properties) { }
        });
        panel.setInputText("hello there");
        panel.findViewById(R.id.msgcenter_panel_send_icon).performClick();

        // One click must produce exactly one message. Its `templateData` carries the typed text,
        // and the input box is emptied afterwards.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).templateData.contains("hello there"));
        assertEquals("", panel.getInputText().toString());
    }

    @Test
    public void withTheTranslationOpenTheTextGoesOutWithItsTranslation() {
        MessagePanelPresenter[] presenter = new MessagePanelPresenter[1];
        MessagePanel panel = newPanel(presenter);
        // Uses the same session id, `s-7`, that the translation panel is given two lines below.
        LanguageUtil.setIconOpen("s-7", "1");
        panel.inflateTranslationPanel();
        panel.getTranslationPanel().setAccountIdAndSessionId("2002", "s-7");
        ((EditText) panel.findViewById(R.id.etTranslationInputPanel)).setText("ada stok?");

        // Called directly with the source text while the translation input already holds the other
        // text. Both must end up in the one outgoing message.
        presenter[0].send("in stock?");

        assertEquals(1, sent.size());
        // `templateData` is a JSON string. Parsing it with fastjson lets the test check the `txt`
        // and `translateTxt` fields separately.
        JSONObject data = JSON.parseObject(sent.get(0).templateData);
        assertEquals("in stock?", data.getString("txt"));
        assertEquals("ada stok?", data.getString("translateTxt"));
    }

    @Test
    public void anExtendToolRunsTheActionRegisteredForIt() {
        MessagePanelPresenter[] presenter = new MessagePanelPresenter[1];
        newPanel(presenter);
        final List<String> urls = new ArrayList<>();
        // The registered action records `action` and `url` joined by a space, so one string
        // captures both values the event carried.
        presenter[0].registerAction("products", event -> urls.add(event.action() + " " + event.url()));

        ExtendVO products = new ExtendVO();
        products.action = "products";
        products.actionUrl = "page://products";
        // `stickers` has no registered action. Sending it first shows that an unregistered tool
        // adds nothing, and the list ends with only the `products` entry.
        ExtendVO unknown = new ExtendVO();
        unknown.action = "stickers";
        presenter[0].onEvent(new Event<>("click_extend_tool", unknown));
        presenter[0].onEvent(new Event<>("click_extend_tool", products));

        assertEquals(1, urls.size());
        assertEquals("products page://products", urls.get(0));
    }
}
