/*
 * Checks, under Robolectric, that a share message view turns a map of card data into content,
 * accepts only its own message type, and binds the title and description into the card it
 * inflates. The view is first given a host, then a message, and is then asked for a view type, a
 * holder and a bind, in the order a list adapter would use.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * A shared card (type 10021) in the chat: its data becomes the card's content and the card shows
 * its title and description in the bubble.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareMessageViewTest {

    @Test
    public void sharedCardShowsItsTitleAndDescription() {
        // Robolectric builds the activity and drives it through its start-up, so the host below
        // can hand out a real Activity context for inflating the card layout.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMessageView view = new ShareMessageView("");
        // The host hands out view types counting up from zero and ignores item updates, since
        // nothing is redrawn in this test.
        view.onCreate(new MessageView.Host() {
            int next;
            @Override public void onItemUpdated(int position) { }
            @Override public int allocateType() { return next++; }
            @Override public Context getViewContext() { return activity; }
        });

        Map<String, Object> data = new HashMap<>();
        data.put("title", "Summer sale");
        data.put("desc", "Up to half off");
        data.put("actionUrl", "https://example.invalid/sale");
        // The message object with a set code rides along as the tag; its value plays no part in
        // the assertions.
        MessageDO messageDO = new MessageDO();
        messageDO.messageCode = new Code("s1");
        MessageVO<ShareContent> vo = new MessageVO<>();
        vo.type = "10021";
        vo.tag = messageDO;
        // The content comes only from convert, so the map's title and desc values must reach the
        // card for the text asserts at the end to hold.
        vo.content = view.convert(data, null);
        assertTrue(view.isSupportType(vo));
        // A message of another type must be turned down, so the view claims only its own cards.
        MessageVO other = new MessageVO();
        other.type = "10008";
        assertFalse(view.isSupportType(other));

        // The view type passed in is the one getType gives for this message, and the FrameLayout
        // serves only as the parent for inflation.
        MessageViewHolder holder = view.onCreateViewHolder(new FrameLayout(activity), view.getType(vo, 0));
        view.onBindViewHolder(holder, vo, 0);

        // Both text views are looked up by id in the bound holder; the action url is set but never
        // checked.
        assertEquals("Summer sale", ((TextView) holder.getView(R.id.tv_share_title)).getText().toString());
        assertEquals("Up to half off", ((TextView) holder.getView(R.id.tv_share_desc)).getText().toString());
    }
}
