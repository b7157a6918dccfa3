/*
 * Gives Weex scripts the buyer's account and device identity, plus a way to start buyer login,
 * through LazLivePushSDKRuntime. getUserInfo gathers the login state, profile fields and device
 * ids into a string map and sends it through the callback. login starts the runtime's login flow
 * and, on success or failure, answers by calling getUserInfo with the same callback. The script
 * therefore receives the resulting state in the same map form either way. A throwable caught in
 * either method turns the reply into the string WX_FAILED.
 */
package com.zalnotra.live.weex.module;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.live.runtime.BuyerUserInfo;
import com.zalnotra.live.runtime.LazLivePushSDKRuntime;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class LazadaUserModule extends WXModule {

    /**
     * Keys of the map sent to the script; every value is a string, including "true" or "false" for
     * the login flag.
     */
    private static final String NICK = "nick";
    private static final String PHONE = "phone";
    private static final String USER_ID = "userId";
    private static final String EMAIL = "email";
    private static final String IS_LIVE_UP = "isLiveUp";
    private static final String IS_LOGIN = "isLogin";
    private static final String AVATAR = "avatar";
    private static final String DEVICE_ID = "deviceId";
    private static final String UTD_ID = "utdId";
    private static final String INSTALL_ID = "app_install_id";
    private static final String PHONE_PREFIX = "phone_prefix";
    private static final IntentFilter INTENT_FILTER = new IntentFilter();
    private static final String ACTION_AUTH_STARTED = "com.zalnotra.android.auth.AUTH_STARTED";
    private static final String ACTION_AUTH_ERROR = "com.zalnotra.android.auth.AUTH_ERROR";
    private static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
    private static final String ACTION_AUTH_SIGN_OUT = "com.zalnotra.android.auth.AUTH_SIGN_OUT";
    private static final String ACTION_AUTH_CANCEL = "com.zalnotra.android.auth.AUTH_CANCEL";

    static {
        INTENT_FILTER.addAction(ACTION_AUTH_STARTED);
        INTENT_FILTER.addAction(ACTION_AUTH_ERROR);
        INTENT_FILTER.addAction(ACTION_AUTH_SUCCESS);
        INTENT_FILTER.addAction(ACTION_AUTH_SIGN_OUT);
        INTENT_FILTER.addAction(ACTION_AUTH_CANCEL);
    }

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        // With no callback there is no one to reply to, so nothing is gathered.
        if (callback != null) {
            try {
                Context context = mWXSDKInstance.getContext();
                Map<String, String> params = new HashMap<>();

                // For a logged-in buyer, profile fields are added only when the runtime also
                // returns user info; otherwise isLogin is the only account entry.
                if (LazLivePushSDKRuntime.getInstance().isBuyerLogined()) {
                    BuyerUserInfo userInfo = LazLivePushSDKRuntime.getInstance().getBuyerUserInfo();
                    params.put(IS_LOGIN, "true");
                    if (userInfo != null) {
                        // If the login session or global user DTO is null, the call throws here
                        // and the catch below turns the whole reply into WX_FAILED.
                        params.put(USER_ID, userInfo.getLoginSession().getUserId());
                        params.put(NICK, userInfo.getGlobalUserDTO().getFullName());
                        params.put(EMAIL, userInfo.getGlobalUserDTO().getEmail());
                        params.put(AVATAR, userInfo.getGlobalUserDTO().getAvatar());
                    }
                } else {
                    params.put(IS_LOGIN, "false");
                }
                String googleAdid = DeviceIDTools.getGoogleAdid();
                // The device id is left out entirely when the advertising id is null or empty,
                // rather than sent as an empty value.
                if (!TextUtils.isEmpty(googleAdid)) {
                    params.put(DEVICE_ID, googleAdid);
                }
                // utdId is added whether or not the buyer is logged in.
                params.put(UTD_ID, UTDevice.getUtdid(context));
                callback.invoke(params);
            } catch (Throwable throwable) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    /**
     * 请求登录
     */
    @JSMethod
    public void login(String params, JSCallback callback) {
        try {
            // Both outcomes reuse getUserInfo, so the script reads the result from the isLogin
            // field rather than from a separate success flag.
            LazLivePushSDKRuntime.getInstance().loginBuyer(new LazLivePushSDKRuntime.IBuyerLoginListener() {
                @Override
                public void buyerLoginSucc() {
                    getUserInfo(callback);
                }

                @Override
                public void buyerLoginFail() {
                    getUserInfo(callback);
                }
            });
        } catch (Throwable throwable) {
            callback.invoke("WX_FAILED");
        }
    }

}
