/*
 * Opens a video player screen when a message's video content is clicked. onEvent routes click
 * events to playVideo, which logs an analytics click when the context is a UTtracer, then starts
 * VideoPlayActivity with the video id and local path if the content is playable video.
 */
package app.message;

import android.content.Context;
import android.content.Intent;

import com.global.seller.center.business.message.activity.VideoPlayActivity;
import com.zalnotra.msg.ui.component.messageflow.message.video.VideoContent;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

public class VideoCardPresenter extends MessagePresenter implements EventListener {

    public final Context context;

    public VideoCardPresenter(Context context) {
        this.context = context;
    }

    public final void playVideo(MessageVO<?> vo) {
        // The click is logged before the content is checked, so clicks on unplayable or non-video
        // content are logged too.
        if (context instanceof UTtracer) {
            UTtracer uTtracer = (UTtracer)context;
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "Page_IM_detail_video_card", null);
        }
        if (vo.content instanceof VideoContent) {
            VideoContent content = (VideoContent)vo.content;
            // 不能播放时忽略点击
            if (!content.canPlay) {
                return;
            }
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("key_video_id", content.videoId);
            intent.putExtra("key_video_path", content.localVideoPath);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onEvent(Event event) {
        // Clicks are reported as handled even when their object isn't a MessageVO; every other
        // event name returns false.
        switch (event.name) {
            case "message_click_content":
                if (event.object instanceof MessageVO) {
                    MessageVO messageVO = (MessageVO)event.object;
                    playVideo(messageVO);
                }
                return true;
            default:
                return false;
        }
    }
}
