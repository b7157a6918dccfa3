package video;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.video.VideoContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

/**
 * Presenter of video messages: the card presenter's click report and long-click menu (the chat
 * screen adds the presenter that plays the video).
 */
public class VideoMessageDelegate extends MessageCardPresenter<VideoContent> {

    public final Context context;

    public VideoMessageDelegate(Context context, MessageActionDialog actionDialog) {
        super(actionDialog);
        this.context = context;
    }
}
