/*
 * Handles chat messages whose type is the string "10012". convert turns the raw message map into
 * an InteractionContent. bindContent writes its text and rebuilds one plain line for each
 * interaction item. The view holder comes from the inherited adapter, and the holder's layout must
 * contain the text view and the action container.
 */
package interactioncard;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionContent;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionItem;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import app.chat.flow.RichContentMessageView;

/**
 * Interaction cards, type 10012: the text and one line for each action.
 */
public class InteractionMessageBinder extends RichContentMessageView<InteractionContent, MessageViewHolder> {

    public InteractionMessageBinder(String tag) {
        super(tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_interaction_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<InteractionContent> msg) {
        holder.setTextString(R.id.tv_interaction_txt, msg.content.txt);
        LinearLayout actions = (LinearLayout) holder.getView(R.id.ll_interaction_actions);
        // Holders are recycled, so the old action lines are removed first. Without this, each bind
        // would add to the lines of earlier messages.
        actions.removeAllViews();
        // The actions are added in list order as unstyled TextViews; an empty list leaves the
        // container empty.
        for (InteractionItem item : msg.content.interactionList) {
            TextView action = new TextView(actions.getContext());
            action.setText(item.getActionTxt());
            actions.addView(action);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public InteractionContent convert(Map<String, Object> map, Map<String, String> ext) {
        return new InteractionContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // The type is compared as a string, so a null message or any other type returns false.
        return messageVO != null && TextUtils.equals(messageVO.type, "10012");
    }
}
