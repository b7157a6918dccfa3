/*
 * Sends the Me home render request: one static call puts a fixed bizName into a parameter map and
 * passes it through NetUtil to the unified-entrance API, and the caller's listener receives the
 * MeInfo result.
 */
package app.me;

import com.global.seller.center.middleware.net.NetUtil;
import com.sc.lazada.me.profile.utils.DefaultAbsMtopListenerImpl;
import com.sc.lazada.me.ui.model.MeInfo;

import java.util.HashMap;
import java.util.Map;

public class MeHomeRequest {

    public static void requestMeHome(DefaultAbsMtopListenerImpl<MeInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("bizName", "lazada.seller.app.me.home.render");
        NetUtil.request("mtop.lazada.global.merchant.app.unified.entrance", params, listener);
    }
}
