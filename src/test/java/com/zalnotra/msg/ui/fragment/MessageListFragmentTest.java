/*
 * Opens `MessageListFragment` the way a host screen adds it and checks what it shows and sends.
 * The first test waits for the login adapter set by a background start job, switches to a test
 * account, and adds the fragment to a bare `FragmentActivity`. It then exercises, in order,
 * sending typed text, showing a received rich-text message, listing extend tools behind the more
 * icon, and tearing down with a draft typed. The second test checks that a template put after the
 * built-ins wins on lookup. `tearDown` clears the login adapter so state does not carry between
 * tests.
 */
package com.zalnotra.msg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.shop.sellercenter.R;
import com.global.seller.center.foundation.session.domain.Account;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.uicommon.model.MessageVO;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateData;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.component.messageflow.message.richtext.ExpandableRichTextContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The chat screen opens for a buyer the way its host screen adds it (by the buyer's id) and sends what is typed to the buyer. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @After
    public void tearDown() {
        // Clearing the adapter makes a later test's wait on it wait for a fresh start job, instead
        // of passing at once on this test's adapter.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void theChatOpensWithItsMessageListAndInputPanel() throws InterruptedException {
        // The message kit is set up by a background start job: wait for it.
        for (int i = 0; i < 200 && ConfigManager.getInstance().getLoginAdapter() == null; i++) {
            // Each of up to 200 rounds advances the main looper's clock by 1 s and sleeps 50 ms of
            // real time for the background job. The loop makes no assertion: if the adapter is
            // still null afterwards, the `getIdentifier` call below throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        // The identifier is read from the login adapter only after the account switch, so it
        // belongs to user `1001`.
        LoginModule.getInstance().switchEmail("1001", account);
        String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MessageListFragment fragment = MessageListFragment.newInstanceByUrl(identifier, "2002", 1, 103, null, null);
        // `commitNow` attaches the fragment synchronously, and the idle that follows runs work it
        // posted. Together they bring the fragment to resumed before the assertions run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isResumed());
        assertNotNull(fragment.getMessagePanel());
        assertNotNull(fragment.getMessagePanelPresenter());
        assertNotNull(fragment.getMessageFlowWidget());

        final List<MessageDO> sent = new ArrayList<>();
        // The listener collects the sent messages directly, so the test does not depend on a
        // network send completing.
        fragment.setSendMessageListener(sent::addAll);
        fragment.getMessagePanel().setInputText("is this in stock?");
        fragment.getMessagePanel().findViewById(R.id.msgcenter_panel_send_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", fragment.getMessagePanel().getInputText().toString());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).templateData.contains("is this in stock?"));
        // The receiver is the `2002` passed to `newInstanceByUrl`.
        assertEquals("2002", sent.get(0).receiverId);

        // A received rich-text message shows in the list with its text.
        MessageVO richText = new MessageVO();
        richText.type = "200016";
        richText.direction = 1;
        // The content contains a bold tag. The later assertion expects only the words, so the
        // markup must be rendered and must not appear as text.
        richText.content = new ExpandableRichTextContent("<b>shipped today</b>");
        // As the kit's converter gives every shown message, its message data (a load the chat's
        // opening started may still complete after this list is set, and reads it).
        richText.tag = new MessageDO();
        List<MessageVO> shown = new ArrayList<>();
        shown.add(richText);
        fragment.getMessageFlowWidget().setData(shown);
        // The list is measured and laid out at a fixed 1080×1920 so its row is bound before the
        // lookup by id.
        fragment.getMessageFlowWidget().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.getMessageFlowWidget().layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = fragment.getMessageFlowWidget().findViewById(R.id.tv_chatcontent_real);
        assertEquals("shipped today", text.getText().toString());

        // The more icon opens the tools the chat's host screen hands it.
        List<ExtendTool> given = new ArrayList<>();
        // Only the first argument, `Transfer`, is checked below, as the title of the tool shown.
        given.add(new ExtendTool("Transfer", "#transfer", false, 1, "transfer", null));
        // The tools are handed over before the click, so the menu opens with them.
        fragment.getMessagePanelPresenter().setExtendTools(given);
        fragment.getMessagePanel().findViewById(R.id.msgcenter_panel_more_icon).performClick();
        // Laid out at the panel area's size.
        View tools = fragment.getMessagePanel().findViewById(R.id.msgcenter_panel_menu_layout);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // With 600 px of height the menu lays out its row, so the `title_textview` lookup finds a
        // bound view.
        tools.layout(0, 0, 1080, 600);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tool = tools.findViewById(R.id.title_textview);
        assertEquals("Transfer", tool.getText().toString());

        // Leaving the chat (its stop saves the typed text as the draft) runs through.
        fragment.getMessagePanel().setInputText("draft");
        // No assertion follows. This step passes only if pause, stop and destroy all finish
        // without throwing while a draft is typed.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMakeOfferCardTemplateUpdatesFromVersion9To10() {
        // The provider is set before the built-in templates are loaded.
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        DxMsgCardTemplateManager templates = DxMsgCardTemplateManager.getInstance();
        templates.putBuiltinTemplates();
        templates.putTemplate("lzd_im_make_offer_card", new DxMsgCardTemplateData("3.5.0",
                "lzd_seller_im_make_offer_card", "10.0.0", "https://example.com/offer.zip"));
        // The template put after `putBuiltinTemplates` under the same name is the one returned, at
        // version 10.0.0.
        assertEquals("10.0.0", templates.getTemplateData2("lzd_im_make_offer_card").getVersion());
    }
}
