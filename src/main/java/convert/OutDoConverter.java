package convert;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

/**
 * Reads a gateway answer's body (JSON) into the answer's class.
 */
public class OutDoConverter {

    public static <T> T convert(byte[] body, Class<T> outClass) {
        if (body == null || outClass == null) {
            return null;
        }
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8), outClass);
    }
}
