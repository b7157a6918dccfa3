/*
 * setView stores the screen in the one field that every network callback reads. Each remote method
 * builds a request and looks its API name up by key in the kit's remote API table. It then sends
 * the request asynchronously over connection 1. Results come back later in listeners that act only
 * on code 200 while a view is still set, and silently drop anything else. The black list add and
 * delete calls share sendBlack and differ only in the request type and the flag reported back.
 */
package im.message.kit.core.chatsetting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.zalnotra.msg.ui.chatsetting.IChatSetting;
import com.zalnotra.msg.ui.chatsetting.bean.ProfileInfo;
import com.zalnotra.msg.ui.chatsetting.black.BlackListAddRequest;
import com.zalnotra.msg.ui.chatsetting.black.BlackListDeleteRequest;
import com.zalnotra.msg.ui.chatsetting.colortags.mtopreq.GetUserProfileRequest;

import java.util.Map;

/**
 * Loads the buyer's profile for the chat settings screen and sends the black list changes, with the
 * API names of the kit's remote API table. The profile answer's "result" is read into
 * {@link ProfileInfo}; a black list change is reported to the view once the gateway accepts it.
 */
public class ChatSettingPresenterImpl implements IChatSetting.IChatSettingPresenter {

    /**
     * This may be null, and it is read when results arrive rather than when requests are sent.
     * Setting it to null before a reply comes in means the reply is dropped.
     */
    private IChatSetting.IChatSettingView view;

    @Override
    public void setView(IChatSetting.IChatSettingView view) {
        this.view = view;
    }

    @Override
    public void remoteGetProfileInfo(ProfileInfo profileInfo) {
        GetUserProfileRequest request = new GetUserProfileRequest();
        request.setAPI_NAME(apiName("chatting_setting_get_userinfo_api_key"));
        // A null profileInfo still sends the request, only without a user id.
        if (profileInfo != null) {
            request.setUserId(profileInfo.getUserId());
        }
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> resultInfo) {
                // A non-200 code, a missing result map or a detached view ends here, and the view
                // is never told.
                if (200 != resultCode || resultInfo == null || view == null) {
                    return;
                }
                Object responseData = resultInfo.get("responseData");
                // The reply body has to be a non-empty JSON string under "responseData"; any other
                // type is ignored.
                if (!(responseData instanceof String) || TextUtils.isEmpty((String) responseData)) {
                    return;
                }
                try {
                    // Malformed JSON throws and is caught below. A reply with no "result" object
                    // leaves the view untouched.
                    JSONObject result = JSON.parseObject((String) responseData).getJSONObject("result");
                    if (result != null) {
                        view.refreshView(result.toJavaObject(ProfileInfo.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void remoteSetUserBlackOn(String accountId, String accountType) {
        BlackListAddRequest request = new BlackListAddRequest();
        request.setAPI_NAME(apiName("chatting_setting_user_blacklist_add"));
        request.setUserId(accountId);
        request.setUserType(accountType);
        sendBlack(request.toRequestMap(), true);
    }

    @Override
    public void remoteSetUserBlackOff(String accountId, String accountType) {
        BlackListDeleteRequest request = new BlackListDeleteRequest();
        request.setAPI_NAME(apiName("chatting_setting_user_blacklist_delete"));
        request.setUserId(accountId);
        request.setUserType(accountType);
        sendBlack(request.toRequestMap(), false);
    }

    /**
     * setOn tells the view which change the gateway accepted: true after an add, false after a
     * delete. A failed call reports nothing.
     */
    private void sendBlack(Map<String, Object> params, final boolean setOn) {
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> resultInfo) {
                if (200 == resultCode && view != null) {
                    view.onUserBlack(setOn);
                }
            }
        });
    }

    /**
     * A key missing from the table gives an empty API name rather than null.
     */
    private static String apiName(String key) {
        Object name = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get(key);
        return name == null ? "" : name.toString();
    }
}
