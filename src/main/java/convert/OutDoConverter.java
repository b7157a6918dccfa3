package convert;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reads a gateway answer's body (JSON) into the answer's class.
 */
public class OutDoConverter {

    public static BaseOutDo convert(byte[] body, Class<?> outClass) {
        if (body == null || outClass == null) {
            return null;
        }
        return (BaseOutDo) JSON.parseObject(new String(body, StandardCharsets.UTF_8), outClass);
    }
}
