/*
 * Renders one kind of chat message in the message flow. isSupportType claims a message by its type
 * string, convert builds its content from the raw map, and bindContent fills the inflated layout's
 * preview image and duration text from that content. View holders come from the inherited adapter.
 */
package videomessage;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.video.VideoContent;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import app.chat.flow.RichContentMessageView;

/**
 * Video messages, type 6: the preview image and the duration; a click on the card plays it (the
 * chat screen adds its video presenter as a listener).
 */
public class VideoMessageComponent extends RichContentMessageView<VideoContent, MessageViewHolder> {

    public VideoMessageComponent(String tag) {
        super(tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_video_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<VideoContent> msg) {
        // The remote image URL wins. The local preview path is used only when imgUrl is null or
        // empty; for example, an imgUrl of "" shows localPreviewImagePath.
        String preview = TextUtils.isEmpty(msg.content.imgUrl) ? msg.content.localPreviewImagePath : msg.content.imgUrl;
        holder.setImageUrl(R.id.iv_video_preview, preview)
                .setTextString(R.id.tv_video_duration, msg.content.videoDuration);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public VideoContent convert(Map<String, Object> map, Map<String, String> ext) {
        // The ext map is ignored; only the raw map fills the content.
        return new VideoContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // TextUtils.equals makes a null type a non-match rather than an exception, and a null
        // message also returns false.
        return messageVO != null && TextUtils.equals(messageVO.type, "6");
    }
}
