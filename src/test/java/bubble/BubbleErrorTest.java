/*
 * Exercises the error bubble shown for messages of type bubble_error. The view must claim only
 * that type, inflate a holder, and show the error text with the message time. Its listener must
 * turn a long click into a one-item delete dialog. The view runs through a minimal host that hands
 * out view types and the activity context, and the dialog's delete item ends in a removeMessages
 * call on a proxied repository.
 */
package bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.chat.ui.MessageActionDialog;

/**
 * A message the chat can't show: its bubble says so, and a long click on it offers only to delete
 * it, which removes it from the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BubbleErrorTest {

    /**
     * Builds the message an error bubble is shown for: type bubble_error, a MessageDO tag holding
     * the message code, and a fixed display time.
     */
    private static MessageVO bubbleMessage(String id) {
        MessageDO messageDO = new MessageDO();
        messageDO.messageCode = new Code(id);
        MessageVO vo = new MessageVO();
        vo.type = "bubble_error";
        vo.tag = messageDO;
        vo.formatTime = "10:00";
        return vo;
    }

    @Test
    public void bubbleShowsThatTheMessageCannotBeShown() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BubbleErrorView view = new BubbleErrorView(null, "");
        view.onCreate(new MessageView.Host() {
            // Each allocateType call returns a new number, so every view type requested is
            // distinct.
            int next;
            @Override public void onItemUpdated(int position) { }
            @Override public int allocateType() { return next++; }
            @Override public Context getViewContext() { return activity; }
        });
        MessageVO vo = bubbleMessage("m1");
        assertTrue(view.isSupportType(vo));
        MessageVO text = new MessageVO();
        text.type = "1";
        assertFalse(view.isSupportType(text));

        // The holder is created for the type the view reports for this message, then bound to that
        // message.
        MessageViewHolder holder = view.onCreateViewHolder(new FrameLayout(activity), view.getType(vo, 0));
        view.onBindViewHolder(holder, vo, 0);

        assertEquals(activity.getString(R.string.chatting_msg_bubble_error),
                ((TextView) holder.getView(R.id.tv_chatcontent_real)).getText().toString());
        assertEquals("10:00", holder.sendTimeText.getText().toString());
    }

    @Test
    public void longClickOffersDeleteAndDeletingRemovesTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // An AppCompat theme is set because the dialog is read back below as an androidx
        // AlertDialog.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        final List<List<Code>> removed = new ArrayList<>();
        // The repository proxy records the code list passed to removeMessages. It answers false
        // for boolean methods and null otherwise.
        MessageFlowRepository repository = (MessageFlowRepository) Proxy.newProxyInstance(
                MessageFlowRepository.class.getClassLoader(), new Class[]{MessageFlowRepository.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("removeMessages")) {
                        removed.add((List<Code>) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        BubbleErrorListener listener = new BubbleErrorListener(new MessageActionDialog(activity, repository, null));

        // A plain click is left unhandled; only the long click is taken, and it opens the dialog.
        assertFalse(listener.onEvent(new Event<>("message_click_content", bubbleMessage("m2"))));
        assertTrue(listener.onEvent(new Event<>("message_long_click_content", bubbleMessage("m2"))));

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(activity.getString(R.string.lazada_im_btn_delete), items.getAdapter().getItem(0).toString());
        // Clicking the single item must call removeMessages once, with a list whose first code is
        // the message's own.
        items.performItemClick(null, 0, 0);

        assertEquals(1, removed.size());
        assertEquals("m2", removed.get(0).get(0).getId());
    }
}
