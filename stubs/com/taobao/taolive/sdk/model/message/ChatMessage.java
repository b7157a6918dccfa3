// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): a line of a room's chat.
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ChatMessage {
    public enum MessageType {
        TXT, ENTER, FOLLOW
    }

    private static final AtomicLong NEXT_ID = new AtomicLong();

    public MessageType mType = MessageType.TXT;
    public long mMessageId;
    public String mUserNick;
    public String mContent;
    /** A colour resource id for the nick. */
    public int mNickColor = android.R.color.darker_gray;
    public ArrayList<UserAvatar> mEnterUsers = new ArrayList<>();

    /** A text line the app adds itself, in the name of nick. */
    public static ChatMessage createConventionMessage(String nick, String content) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.TXT;
        message.mMessageId = NEXT_ID.incrementAndGet();
        message.mUserNick = nick;
        message.mContent = content;
        return message;
    }
}
