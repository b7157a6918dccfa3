/*
 * Binds one follow card through FollowMessageBinder inside a Robolectric activity and checks the
 * text and the button it produces. The show helper installs a language provider, builds a new
 * activity and binder, registers the binder with a host, then creates and binds a view holder for
 * a MessageVO carrying a FollowContent. Tests read views back from that holder. The language
 * provider and the followHidden flag are process-wide singletons, so show sets the provider before
 * binding and tearDown resets both after each test; otherwise one test's language or hidden flag
 * would carry into the next.
 */
package chat.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.environment.AppEnvironment;

/**
 * The follow card in the chat: its title is picked for the app's language (English, then the raw
 * text, as fallbacks), and its follow button, unless the app hides following, reports a click on
 * the card's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FollowMessageBinderTest {

    /**
     * Set by each show call before onCreate, because the host hands this activity out as the view
     * context.
     */
    private Activity activity;
    /**
     * The binder from the latest show call. The button test adds its listener to this binder, so
     * the listener must come after the show whose holder it clicks.
     */
    private FollowMessageBinder binder;

    @After
    public void tearDown() {
        ConfigManager.getInstance().setMultiLanguageProvider(null);
        AppEnvironment.getInstance().followHidden = false;
    }

    private MessageViewHolder show(String title, final String language) {
        // getString answers with the default it is given, so only the language code changes what
        // the binder shows, not any stored translation.
        ConfigManager.getInstance().setMultiLanguageProvider(new MultiLanguageProvider() {
            @Override public String getString(String key, String defaultValue) { return defaultValue; }
            @Override public Language getCurrentLanguage() { return new Language(language); }
            @Override public String getCurLanguageCode() { return language; }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        binder = new FollowMessageBinder("");
        binder.onCreate(new MessageView.Host() {
            // Each allocateType call returns the next integer from 0, so every request within this
            // host gets a distinct view type.
            int next;
            @Override public void onItemUpdated(int position) { }
            @Override public int allocateType() { return next++; }
            @Override public Context getViewContext() { return activity; }
        });
        FollowContent content = new FollowContent();
        content.title = title;
        content.desc = "New arrivals";
        MessageDO messageDO = new MessageDO();
        messageDO.messageCode = new Code("f1");
        MessageVO<FollowContent> vo = new MessageVO<>();
        vo.type = "10007";
        vo.tag = messageDO;
        vo.content = content;
        // The holder is created for the type the binder reports for this message at position 0,
        // then bound with that same message.
        MessageViewHolder holder = binder.onCreateViewHolder(new FrameLayout(activity), binder.getType(vo, 0));
        binder.onBindViewHolder(holder, vo, 0);
        // The click test expects the event to carry exactly this object, so item is set to the
        // bound message.
        holder.item = vo;
        return holder;
    }

    private static String title(MessageViewHolder holder) {
        return ((TextView) holder.getView(R.id.tv_follow_title)).getText().toString();
    }

    @Test
    public void titleFollowsTheAppLanguage() {
        // A JSON title keyed by language code. For id there is its own entry. For fr there is no
        // entry, so the title falls back to en. Plain text that isn't JSON is shown as it is.
        String title = "{\"en\":\"Follow us\",\"id\":\"Ikuti kami\"}";
        assertEquals("Ikuti kami", title(show(title, "id")));
        assertEquals("Follow us", title(show(title, "fr")));
        assertEquals("Shop news", title(show("Shop news", "id")));
    }

    @Test
    public void followButtonReportsTheMessageUnlessFollowingIsHidden() {
        MessageViewHolder holder = show("Shop news", "en");
        final List<Event<?>> events = new ArrayList<>();
        // Added after show, so it listens on the binder that bound this holder.
        binder.addListener(event -> events.add(event));
        View button = holder.getView(R.id.chat_item_follow_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(1, events.size());
        // One click gives exactly one event, named message_click_content, whose object is the
        // holder's bound message.
        assertEquals("message_click_content", events.get(0).name);
        assertSame(holder.item, events.get(0).object);

        // Set before the second show because visibility is decided while binding, and tearDown
        // puts it back to false.
        AppEnvironment.getInstance().followHidden = true;
        holder = show("Shop news", "en");
        assertEquals(View.GONE, holder.getView(R.id.chat_item_follow_btn).getVisibility());
        // Hiding following hides the placeholder next to the button as well as the button.
        assertEquals(View.GONE, holder.getView(R.id.chat_pic_place_holder_buyer).getVisibility());
    }
}
