/*
 * Checks that a recycled system-message row resets its re-edit text when it is rebound to an
 * ordinary tip. The view is created with a minimal Host whose allocateType hands out 0, 1, 2 and
 * so on, and whose view context is a Robolectric activity. One holder is created for the recall
 * message and bound first to it and then to a plain tip, the way a list reuses a row.
 */
package app.chat.systemmessage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.system.SystemContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** System tips in the chat (type 2): the seller's own recalled message offers re-edit, other tips don't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemMessageViewTest {

    @Test
    public void recycledRecallRowHidesReEditOnAnOrdinaryTip() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemMessageView view = new SystemMessageView(null, "");
        view.onCreate(new MessageView.Host() {
            // Counter behind allocateType, so each type requested gets the next integer, starting
            // at 0.
            int next;
            @Override public void onItemUpdated(int position) { }
            @Override public int allocateType() { return next++; }
            @Override public Context getViewContext() { return activity; }
        });

        MessageVO<SystemContent> recall = new MessageVO<>();
        recall.type = "2";
        recall.content = new SystemContent("", null, null);
        // editEndTime is the current time in milliseconds, written as a string inside the
        // recallContent JSON together with the old text.
        recall.templateData = "{\"recallContent\":{\"editEndTime\":\"" + System.currentTimeMillis()
                + "\",\"oldMsgTxt\":\"hello\"}}";
        MessageVO<SystemContent> tip = new MessageVO<>();
        tip.type = "2";
        tip.content = new SystemContent("Your order has shipped", null, null);

        MessageViewHolder holder = view.onCreateViewHolder(new FrameLayout(activity), view.getType(recall, 0));
        view.onBindViewHolder(holder, recall, 0);
        // The recall message makes contentText visible.
        assertEquals(View.VISIBLE, holder.contentText.getVisibility());

        view.onBindViewHolder(holder, tip, 1);
        // Rebinding the same holder to the tip must hide it again, or an unrelated row would keep
        // showing the recall's re-edit text.
        assertEquals(View.GONE, holder.contentText.getVisibility());
    }
}
