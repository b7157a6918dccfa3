package rtm;

import returncard.ReturnMessageBinder;

/**
 * The chat fragment registers return cards (type 10008) under this name; the chat screen looks the
 * same view up as a ReturnMessageBinder.
 */
public class RtmMessageView extends ReturnMessageBinder {

    public RtmMessageView(String tag) {
        super(tag);
    }
}
