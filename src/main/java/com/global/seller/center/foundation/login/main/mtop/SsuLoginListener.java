/*
 * Turns the server's answer to a login request into an Account and reports the outcome to an
 * OnLoginCallback. An error answer picks a message and reports failure. A success answer first
 * looks for a captcha step. It then requires the user and session objects and fills the Account
 * from the seller, user and session data. It chooses the account identifier from email or phone by
 * accountType, hands the result to ILoginService and posts success on the UI thread. setCallback
 * and setLoginAccountType should be called before the answer arrives. The answer itself can move
 * accountType from 0 to 1, and that value stays for later answers on the same listener.
 */
package com.global.seller.center.foundation.login.main.mtop;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import service.ServiceLocator;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsuLoginListener extends DegradeMtopListener {

    /**
     * Null until setCallback is called; every report checks it first, so with no callback the
     * answer is handled silently.
     */
    private OnLoginCallback mCallback;

    // 0: email account, 1: phone account
    private int accountType = 0;
    private String mAccount;


    @Override
    public void onResponseError(String retCode, String retMsg, JSONObject data) {
        // Message priority: the server's errorCode.displayMessage, which is also toasted, then
        // retMsg, then a fixed text. If errorCode is not a JSON object, retMsg or the fixed text
        // is used.
        JSONObject errorCode = data == null ? null : data.optJSONObject("errorCode");
        if (errorCode != null) {
            // optString gives an empty string when displayMessage is missing, so the toast and the
            // failure can carry empty text.
            String msg = errorCode.optString("displayMessage");
            ToastUtils2.showToast(AppContextHolder.getContext(), msg);
            if (mCallback != null) {
                mCallback.onLoginFailure(retCode, 0, 1, msg);
            }
        } else if (!TextUtils.isEmpty(retMsg)) {
            if (mCallback != null) {
                mCallback.onLoginFailure(retCode, 0, 1, retMsg);
            }
        } else {
            if (mCallback != null) {
                mCallback.onLoginFailure(retCode, 0, 1, "login error");
            }

        }
    }

    @Override
    public void onResponseSuccess(String retCode, String retType, JSONObject dataJson) {
        // This failure and the others below are reported on the calling thread, while captcha and
        // success are posted to the UI thread.
        if (dataJson == null) {
            if (mCallback != null) {
                mCallback.onLoginFailure(retCode, 0, 1, "login data is empty");
            }
            return;
        }

        // For the NC_AUTH step no account is built; the callback is only asked to open the
        // captcha, and it is checked again inside the task because it may be replaced before the
        // task runs.
        if (!dataJson.isNull("loginNextStepAction") && TextUtils.equals("NC_AUTH", dataJson.optString("loginNextStepAction"))) {
            AppContextHolder.runOnUiThread(() -> {
                if (mCallback != null) {
                    mCallback.onOpenSecureCaptcha();
                }
            });
            return;
        }
        Account account = new Account();

        // Both objects are checked before any field is read, so a partial account is never
        // dispatched.
        if (dataJson.isNull("loginUserDTO") || dataJson.isNull("loginSession")) {
            if (mCallback != null) {
                mCallback.onLoginFailure(retCode, 0, 1, "user data is empty");
            }
            return;
        }
        // The seller block is optional; without it the four seller fields keep their defaults.
        if (!dataJson.isNull("globalSellerDTO")) {
            JSONObject globalSellerData = dataJson.optJSONObject("globalSellerDTO");
            account.newSeller = globalSellerData.optString("newSeller");
            account.realSellerId = globalSellerData.optString("sellerId");
            account.shorCode = globalSellerData.optString("shortCode");
            account.userId = globalSellerData.optString("sellerAccountId");
        }

        JSONObject userData = dataJson.optJSONObject("loginUserDTO");
        JSONObject sessionData = dataJson.optJSONObject("loginSession");

        // Cleared on each answer so an identifier from an earlier answer on this listener cannot
        // leak into this one.
        mAccount = null;
        String email = userData.isNull("email") ? null : userData.optString("email");
        if (StringUtils2.isNotBlank(email) && accountType == 0) {
            mAccount = email;
        }
        //不指定邮箱登录，同时服务器未返回邮箱,尝试用手机登录 //只有首次email登陆时候
        if (accountType == 0 && TextUtils.isEmpty(email)) {
            accountType = 1;
        }

        String nickName = userData.isNull("userName") ? null : userData.optString("userName");
        account.userName = nickName;
        account.showNick = nickName;

        // Any non-null phone sets needBinddingPhone and is stored, but it becomes the identifier
        // only for phone logins.
        if (userData.has("phone") && !userData.isNull("phone")) {
            account.needBinddingPhone = true;
            String phone = userData.optString("phone");
            account.phone = phone;
            //phone登陆 一定phone为account
            if (accountType == 1) {
                mAccount = phone;
            }
        }

        // Fallback for a phone login with no phone: accountType 1, no phone, email present gives
        // mAccount the email. With neither value, mAccount stays null.
        if (TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(email)) {
            mAccount = email;
        }
        if (userData.has("avatarImgUrl") && !userData.isNull("avatarImgUrl")) {
            account.avatarUrl = userData.optString("avatarImgUrl");
        }
        account.sid = sessionData.isNull("sid") ? null : sessionData.optString("sid");
        account.refreshToken = sessionData.isNull("refreshToken") ? null : sessionData.optString("refreshToken");

        // optLong yields 0 when sessionExpiredTime is absent.
        LoginModule.updateTokenExpireTime(account, sessionData.optLong("sessionExpiredTime"), 0L);

        // When cookieList is absent, module is left unset. Otherwise module is the same list that
        // is filled below, and empty entries are skipped.
        JSONArray cookieList = sessionData.optJSONArray("cookieList");
        if (cookieList != null) {
            List cookies = new ArrayList();
            account.module = (ArrayList<String>) cookies;
            int len = cookieList.length();
            for (int i = 0; i < len; i++) {
                String item = cookieList.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    cookies.add(item);
                }
            }
        }

        // Dispatch happens only when a login service is registered; the monitor success below is
        // committed either way.
        ILoginService service = ServiceLocator.getInstance().getService(ILoginService.class);
        if (service != null) {
            AccountInfo loginResult = new AccountInfo(account, mAccount, LoginAccountStore.getCurrentCountry(), LoginAccountStore.getCurrentLocale());
            service.dispatchLoginSuccess(mAccount, loginResult);
        }

        AppMonitor.Alarm.commitSuccess("Page_login", "login");

        // 登录成功
        if (mCallback != null) {
            // Posted to the UI thread, with a second null check because the callback can change
            // before the task runs.
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoginSuccess();
                    }
                }
            });
        }
    }

    public void setCallback(OnLoginCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 0 selects email and 1 selects phone, as the field comment says; other values match neither
     * branch.
     */
    public void setLoginAccountType(int loginAccountType) {
        this.accountType = loginAccountType;
    }

}
