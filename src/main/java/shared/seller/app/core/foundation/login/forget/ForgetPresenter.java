package shared.seller.app.core.foundation.login.forget;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.forget.ForgetPasswordListener;
import com.global.seller.center.foundation.login.forget.OnForgetCallback;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;

/**
 * The forgotten-password page's request: a password reset for an email, sent in the page's country
 * and language; the answer reaches the page through {@link ForgetPasswordListener}.
 */
public class ForgetPresenter {

    public static final String RESET_PASSWORD_API = "mtop.global.seller.passwordManage.applyResetPassword";

    public void resetPassword(OnForgetCallback callback, String email, String country, String language) {
        JSONObject postData = new JSONObject();
        postData.put("email", email);
        LazNetUtils.requestMtopApiWithIds(RESET_PASSWORD_API, false, country, language, postData,
                new ForgetPasswordListener(callback));
    }
}
