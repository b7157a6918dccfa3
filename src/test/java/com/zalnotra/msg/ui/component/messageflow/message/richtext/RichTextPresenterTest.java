/*
 * Checks that `RichTextPresenter.updateExpandState` sets the expand label from each content's own
 * `expand` flag, even when a view holder is reused. The test builds by hand the view tree the
 * presenter looks up by id and wraps it in a `MessageViewHolder`. It then binds three contents in
 * turn to that one holder: a tall collapsed message, a short one, and a tall expanded one.
 * `tearDown` restores whatever env params provider was installed before the test replaced it.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richtext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rich-text bubble taller than the collapsed height shows the toggle for its own expand state. */
@RunWith(RobolectricTestRunner.class)
public class RichTextPresenterTest {

    /**
     * Captured when JUnit constructs the test instance, which happens before the test body swaps
     * in its own provider.
     */
    private final EnvParamsProvider previous = ConfigManager.getInstance().getEnvParamsProvider();

    @After
    public void tearDown() {
        ConfigManager.getInstance().setEnvParamsProvider(previous);
    }

    @Test
    public void aRecycledBubbleShowsShowLessForAnExpandedTallMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is installed before the presenter is created.
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(app));
        RichTextPresenter presenter = new RichTextPresenter("test");
        // The bubble's views as the presenter looks them up: the text and the expand row with its
        // icon and label.
        LinearLayout item = new LinearLayout(app);
        LinearLayout bubble = new LinearLayout(app);
        bubble.setId(R.id.tv_chatcontent);
        TextView text = new TextView(app);
        text.setId(R.id.tv_chatcontent_real);
        LinearLayout expandRow = new LinearLayout(app);
        expandRow.setId(R.id.ly_expand);
        ImageView icon = new ImageView(app);
        icon.setId(R.id.iv_expand);
        TextView label = new TextView(app);
        label.setId(R.id.tv_expand);
        expandRow.addView(icon);
        expandRow.addView(label);
        bubble.addView(text);
        bubble.addView(expandRow);
        // The bubble sits inside an outer layout, and that outer layout becomes the holder's root
        // view.
        item.addView(bubble);
        MessageViewHolder holder = new MessageViewHolder(item);
        // 200 lines of the form `line N` with a newline make text far taller than one short line.
        StringBuilder tall = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            tall.append("line ").append(i).append('\n');
        }

        // A tall collapsed message, then a short one, then a tall expanded one in the same holder.
        ExpandableRichTextContent collapsed = new ExpandableRichTextContent(tall.toString());
        // Before each call, the TextView receives the same text as the content, as it would when a
        // message is bound.
        text.setText(tall);
        presenter.updateExpandState(holder, collapsed, false);
        // The collapsed tall message must show the "show more" label.
        assertEquals(app.getString(R.string.lazada_im_chat_show_more), label.getText().toString());
        text.setText("ok");
        // No assertion follows the short message. It only changes what the reused holder last
        // displayed before the expanded tall message is bound.
        presenter.updateExpandState(holder, new ExpandableRichTextContent("ok"), false);
        ExpandableRichTextContent expanded = new ExpandableRichTextContent(tall.toString());
        // The flag is set directly on the content. The final assertion therefore depends on this
        // value and not on a tap.
        expanded.expand = true;
        text.setText(tall);
        presenter.updateExpandState(holder, expanded, false);

        assertEquals(app.getString(R.string.lazada_im_chat_show_less), label.getText().toString());
    }
}
