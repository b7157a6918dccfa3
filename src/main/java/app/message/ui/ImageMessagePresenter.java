/*
 * Opens the image detail screen when an image message in a message flow is clicked, if the message
 * carries a local, remote or web image URL.
 */
package app.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.business.message.activity.ImageDetailActivity;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

/**
 * Message item interaction
 */
public class ImageMessagePresenter extends MessagePresenter implements EventListener {

    public Context context;

    public ImageMessagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent(Event event) {
        // Only "message_click_content" is acted on, and every path returns false, whether the
        // event was handled or not.
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO)event.object;
                if (messageVO != null && messageVO.content != null) {
                    // content is cast to ImageContent without a check, so any other content type
                    // throws ClassCastException. The three URLs are tried in order, but each
                    // non-empty one leads to the same start call.
                    if (!TextUtils.isEmpty(((ImageContent)messageVO.content).localUrl)) {
                        ImageDetailActivity.start(context, messageVO);
                    } else if (!TextUtils.isEmpty(((ImageContent)messageVO.content).imageUrl)) {
                        ImageDetailActivity.start(context, messageVO);
                    } else if (!TextUtils.isEmpty(((ImageContent)messageVO.content).webImgUrl)) {
                        ImageDetailActivity.start(context, messageVO);
                    }
                }
                break;
            default:
                return false;
            }

        return false;
    }
}
