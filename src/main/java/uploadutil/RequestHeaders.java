package uploadutil;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.UUID;

import mtopsdk.mtop.domain.EnvModeEnum;
import okhttp3.Headers;

/** The values of a file upload's request headers, and a response's headers as a map. */
public class RequestHeaders {

    /** The security token; none without the security SDK's token service. */
    public static String getWua(Context context) {
        return "";
    }

    public static String getDeviceId(Context context) {
        return UTDevice.getUtdid(context);
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    /** The cookies the web store holds for host (the signed-in session's among them). */
    public static String getCookie(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String cookie = CookieManager.getInstance().getCookie("https://" + host);
        return cookie == null ? "" : cookie;
    }

    /** The flow-control plugin's version; none is known without the security SDK. */
    public static String getBxVersion(IFCComponent component) {
        return "";
    }

    /** The upload environment: 0 online, 1 pre-release, 2 test. */
    public static int getEnv() {
        EnvModeEnum mode = TelviLixSDK.getEnvMode();
        return mode == null ? EnvModeEnum.ONLINE.getEnvMode() : mode.getEnvMode();
    }

    public static String getNonce() {
        return UUID.randomUUID().toString();
    }

    /** Each header's (last) value by name; a whole-number value as a Long (so "bx-sleep: 5000" is 5000L). */
    public static HashMap<String, Object> toHeaderMap(Headers headers) {
        HashMap<String, Object> map = new HashMap<>();
        if (headers == null) {
            return map;
        }
        for (int i = 0; i < headers.size(); i++) {
            String value = headers.value(i);
            Object parsed = value;
            if (value != null && value.matches("-?\\d{1,18}")) {
                parsed = Long.parseLong(value);
            }
            map.put(headers.name(i), parsed);
        }
        return map;
    }
}
