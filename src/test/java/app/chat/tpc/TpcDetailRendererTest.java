/*
 * Checks that the order-card renderer clears attribute rows left over from a previous bind. The
 * card helper builds each MessageVO from a data map whose attributeListJsonStr holds a JSON array
 * of key and value pairs, or null. It converts that map through the renderer's own convert method
 * and tags the result with a MessageDO that carries the id as its message code. One holder is
 * bound to a card with two attributes and then reused for a card with none.
 */
package app.chat.tpc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The order card (type 21002) in the chat lists the attributes of the message it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TpcDetailRendererTest {

    @Test
    public void recycledCardShowsNoRowsOfThePreviousMessage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TpcDetailRenderer view = new TpcDetailRenderer("");
        view.onCreate(new MessageView.Host() {
            // Counter behind allocateType, handing out 0, 1, 2 and so on.
            int next;
            @Override public void onItemUpdated(int position) { }
            @Override public int allocateType() { return next++; }
            @Override public Context getViewContext() { return activity; }
        });

        MessageVO<TPCContent> withRows = card("t1", "[{\"key\":\"Colour\",\"value\":\"Red\"},{\"key\":\"Size\",\"value\":\"M\"}]", view);
        MessageVO<TPCContent> withoutRows = card("t2", null, view);
        MessageViewHolder holder = view.onCreateViewHolder(new FrameLayout(activity), view.getType(withRows, 0));
        view.onBindViewHolder(holder, withRows, 0);
        // The rows container is looked up once and kept, so the second assertion checks the same
        // layout after rebinding.
        LinearLayout rows = (LinearLayout) holder.getView(R.id.root_desc_item);
        // Two attribute objects give two child rows.
        assertEquals(2, rows.getChildCount());

        view.onBindViewHolder(holder, withoutRows, 1);
        // A null attribute string leaves zero rows, so the earlier two rows were removed rather
        // than kept.
        assertEquals(0, rows.getChildCount());
    }

    private static MessageVO<TPCContent> card(String id, String attributes, TpcDetailRenderer view) {
        Map<String, Object> data = new HashMap<>();
        data.put("title", "Order " + id);
        data.put("attributeListJsonStr", attributes);
        MessageDO messageDO = new MessageDO();
        // Each card gets its own message code from its id, so the two cards are distinct messages.
        messageDO.messageCode = new Code(id);
        MessageVO<TPCContent> vo = new MessageVO<>();
        vo.type = "21002";
        vo.tag = messageDO;
        // convert is given the data map and null, and its result becomes the content the renderer
        // binds.
        vo.content = view.convert(data, null);
        return vo;
    }
}
