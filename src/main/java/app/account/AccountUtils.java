package app.account;

import com.sc.lazada.me.profile.model.UserInfo;

import org.json.JSONObject;

/**
 * Reads the member service's answers about the signed-in account.
 */
public class AccountUtils {

    /**
     * The user info in a getUserInfo answer, or null without one. A missing hasPassword counts as
     * a password set.
     */
    public static UserInfo parseUserInfo(JSONObject data) {
        if (data == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setEmail(data.optString("email", null));
        userInfo.setPhone(data.optString("phone", null));
        userInfo.setPhonePrefixCode(data.optString("phonePrefixCode", null));
        userInfo.setHasPassword(data.optBoolean("hasPassword", true));
        return userInfo;
    }
}
