// Stand-in for the live-room SDK's message codec (outside code that no registry serves): the payload bytes of a
// message object, written here as its JSON.
package common.serial.codec.util;

import com.alibaba.fastjson.JSON;

public class ProtoUtils {
    public static byte[] toByteArray(Object message) {
        return JSON.toJSONBytes(message);
    }
}
