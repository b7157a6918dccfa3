/*
 * Shows a message of type "4" as a single image: isSupportType accepts the message, convert builds
 * its ExpressionContent from the raw map, onCreateViewHolder takes a holder from the adapter, and
 * bindContent loads the content's url into the iv_expression view of the stub layout.
 */
package expression;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.express.ExpressionContent;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import app.chat.flow.RichContentMessageView;

/**
 * Expression (sticker) messages, type 4: the sticker image.
 */
public class ExpressionMessageView extends RichContentMessageView<ExpressionContent, MessageViewHolder> {

    public ExpressionMessageView(String tag) {
        super(tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_expression_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<ExpressionContent> msg) {
        holder.setImageUrl(R.id.iv_expression, msg.content.url);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is inherited, so this view builds no holder of its own.
        return adapter.createViewHolder(parent, viewType);
    }

    /**
     * Only the message map is read; the ext map is ignored.
     */
    @Override
    public ExpressionContent convert(Map<String, Object> map, Map<String, String> ext) {
        return new ExpressionContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message or null type gives false, because TextUtils.equals accepts nulls.
        return messageVO != null && TextUtils.equals(messageVO.type, "4");
    }
}
