/*
 * Maps a message's "messageType" string to a MessageType, either from an already parsed JSONObject
 * or from raw JSON text that fastjson parses first.
 */
package app.dorlatra.message;

import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MessageTypeParser {
    public static MessageType fromJson(JSONObject json) {
        String messageTypeStr = json.getString("messageType");
        return MessageType.stringToMessageType(messageTypeStr);
    }

    public static MessageType fromString(String messageJson) {
        JSONObject root = JSON.parseObject(messageJson);
        return fromJson(root);
    }
}
