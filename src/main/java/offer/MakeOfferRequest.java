package offer;

import android.text.TextUtils;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfigManager;

/**
 * The seller's answer to a buyer's offer in a chat (agree or reject), sent to the messaging
 * service's make-offer API as the message config names it.
 */
public class MakeOfferRequest {

    public static final String API_KEY = "make_offer_action_api_key";

    public void makeOfferRequestAction(String offerDetail, String conversationId, String action, String messageId, AbsMtopListener listener) {
        Map<String, String> apis = AppConfigManager.getInstance().getMessageConfig().getRemoteApis();
        String api = apis == null ? null : apis.get(API_KEY);
        if (TextUtils.isEmpty(api)) {
            listener.onResponseError(API_KEY, "API_NOT_CONFIGURED", new org.json.JSONObject());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("offerDetail", offerDetail);
        params.put("conversationId", conversationId);
        params.put("action", action);
        params.put("messageId", messageId);
        NetUtil.request(api, params, listener);
    }
}
