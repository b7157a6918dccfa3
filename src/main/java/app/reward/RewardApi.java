/*
 * Posts the given request string as the single "request" parameter to the reward operation API
 * through NetUtil, with the reply going to listener.
 */
package app.reward;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

public class RewardApi {
    public static void requestReward(String request, AbsMtopListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("request", request);
        NetUtil.postDefaultMap("mtop.global.merchant.platform.reward.operation", map, listener);
    }
}
