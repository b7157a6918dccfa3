/*
 * Holds the MessageType of an outgoing message; getType returns that type's string form through
 * MessageType.getType.
 */
package app.dorlatra.message;

import com.alibaba.ariver.tools.message.MessageType;

public class BaseMessage {
    public MessageType messageType;

    public BaseMessage(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getType() {
        return messageType.getType();
    }
}
