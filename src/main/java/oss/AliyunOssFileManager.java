package oss;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Turns a request object (its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields and its other
 * fields as data) into a gateway request.
 */
public class AliyunOssFileManager {

    public static MtopRequest buildRequest(IMTOPDataObject input) {
        MtopRequest request = new MtopRequest();
        JSONObject data = new JSONObject();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getName().equals(field.getName().toUpperCase())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(input);
                    switch (field.getName()) {
                        case "API_NAME":
                            request.setApiName(String.valueOf(value));
                            break;
                        case "VERSION":
                            request.setVersion(String.valueOf(value));
                            break;
                        case "NEED_ECODE":
                            request.setNeedEcode(Boolean.TRUE.equals(value));
                            break;
                        case "NEED_SESSION":
                            request.setNeedSession(Boolean.TRUE.equals(value));
                            break;
                        default:
                            if (!Modifier.isStatic(field.getModifiers()) && value != null) {
                                data.put(field.getName(), value);
                            }
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        request.setData(JSON.toJSONString(data));
        return request;
    }

    /** dp in pixels at the system display density. */
    public static int dp(int value) {
        return Math.round(value * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Called by the monitoring before it listens for events. Requests are built on demand from
     * their objects, so nothing needs setting up first.
     */
    public static void init() {
    }
}
