package app.message;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessageBody;

/**
 * Reads pushes into {@link AgooPushMessage} and tells which of them the app handles.
 */
public final class MessageFilter {

    private MessageFilter() {
    }

    /**
     * Parses the body; one that is empty or not JSON gives a message without a body.
     */
    public static AgooPushMessage parseMessage(String messageId, String body) {
        try {
            return buildMessage(messageId, body);
        } catch (Exception e) {
            return new AgooPushMessage(messageId, null);
        }
    }

    /**
     * The push an intent carries under "id" and "body".
     */
    public static AgooPushMessage parseMessage(Intent intent) {
        if (intent == null) {
            return new AgooPushMessage(null, null);
        }
        return parseMessage(intent.getStringExtra("id"), intent.getStringExtra("body"));
    }

    /**
     * Like {@link #parseMessage(String, String)}, but a body that is not JSON throws.
     */
    public static AgooPushMessage buildMessage(String messageId, String body) {
        AgooPushMessageBody messageBody = TextUtils.isEmpty(body) ? null : JSON.parseObject(body, AgooPushMessageBody.class);
        return new AgooPushMessage(messageId, messageBody);
    }

    /** A push without a body is not handed on to the IM sync. */
    public static boolean isFiltered(AgooPushMessage message) {
        return message == null || message.getBody() == null;
    }

    /** A push with a body is shown and dispatched. */
    public static boolean accept(AgooPushMessage message) {
        return message != null && message.getBody() != null;
    }

    /** Only pushes whose body carries "exts" can be tracked. */
    public static boolean isTrackable(AgooPushMessage message) {
        return accept(message) && message.getBody().getExts() != null;
    }
}
