package pushremind;

import com.global.seller.center.business.message.strongnotification.IPushReminderRepository;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the push-reminder request for one conversation. The API name is a guess from the callers:
 * nothing in the tree names the reminder request. A null listener sends without hearing back.
 */
public class PushReminderRepository implements IPushReminderRepository {

    public static final String API_PUSH_REMIND = "mtop.lazada.im.app.seller.push.remind";

    @Override
    public void pushRemind(String conversationId, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("conversationId", conversationId);
        NetUtil.postDefaultMap(API_PUSH_REMIND, params, listener != null ? listener : new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJsonObject) {
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJsonObject) {
            }
        });
    }
}
