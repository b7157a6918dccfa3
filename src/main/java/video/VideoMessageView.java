package video;

import videomessage.VideoMessageComponent;

/**
 * The chat fragment registers video messages (type 6) under this name; the chat screen looks the
 * same view up as a VideoMessageComponent.
 */
public class VideoMessageView extends VideoMessageComponent {

    public VideoMessageView(String tag) {
        super(tag);
    }
}
