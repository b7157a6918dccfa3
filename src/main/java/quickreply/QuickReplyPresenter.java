/*
 * Presenter that fetches the quick-reply buttons for a target account and handles taps on them.
 * remoteGetDatas sends an asynchronous request on connection 1, parses the "result" array into
 * QuickReplyInfo objects and hands them to the view. remoteOnQuickReplyClicked either opens a link
 * through the page handler or posts an action request, then on success starts a message sync and
 * shows a toast. Both requests share the same map layout, with the request body serialized as a
 * JSON string.
 */
package quickreply;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyInterface;
import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.shop.sellercenter.R;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;

import app.environment.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷回复按钮的P
 */
public class QuickReplyPresenter implements QuickReplyInterface.IQuickReplyPresener {
    /**
     * 上下文
     */
    public Context context;
    
    /**
     * 快捷回复的V
     */
    public QuickReplyInterface.IQuickReplyView view;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public QuickReplyPresenter(Context context) {
        this.context = context;
    }
    
    /**
     * 快捷回复的V
     * @param quickReplyPresenter 快捷回复的P
     */
    public static QuickReplyInterface.IQuickReplyView getView(QuickReplyPresenter quickReplyPresenter) {
		// These static accessors let the anonymous listeners below reach the presenter's view and
		// context.
		return quickReplyPresenter.view;
	}

    /**
     * 上下文
     * @param quickReplyPresenter 快捷回复的P
     */
    public static Context getContext(QuickReplyPresenter quickReplyPresenter) {
        return quickReplyPresenter.context;
    }
  

    @Override
    public void remoteGetDatas(String targetAccountId, final String fromCode) {
        // A fresh list for each call, filled inside the callback, so replies from separate calls
        // never mix.
        final List<QuickReplyInfo> quickReplies = new ArrayList<>();

        Map<String, Object> requestParams = new HashMap<>();
        // The request is described by these map entries plus requestData, which is sent as a JSON
        // string rather than as an object.
        requestParams.put("apiName", "mtop.global.im.app.buyer.button.get");
        requestParams.put("apiVersion", "1.0");
        requestParams.put("needEcode", true);
        requestParams.put("needSession", true);

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("lang", I18NUtil.getCurrentLanguage().getCode());

            requestData.put("targetAccountId", targetAccountId);
            requestData.put("fromCode", fromCode);
        } catch (JSONException e) {
            // A failure here is only logged; the request is still sent with whichever fields were
            // set.
            e.printStackTrace();
        }
        requestParams.put("requestData", requestData.toString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requestParams, new IResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> resultInfo) {
                // Only result code 200 is handled; any other code leaves the view unchanged.
                if (200 == resultCode) {

                    // An empty result clears the list by passing null, while a missing
                    // responseData below returns without touching the view.
                    if (resultInfo == null || resultInfo.isEmpty()) {
                        getView(QuickReplyPresenter.this).refreshListView(null);
                        return;
                    }

                    String responseStr = (String) resultInfo.get("responseData");
                    if (TextUtils.isEmpty(responseStr)) {
                        return;
                    }

                    //将接口返回的数据解析成对象
                    try {
                        JSONObject resultJsonObject = new JSONObject(responseStr);
                        JSONArray jsonArray = resultJsonObject.optJSONArray("result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject yields null for entries that are not objects, so
                                // they are skipped instead of throwing.
                                final JSONObject obj = jsonArray.optJSONObject(i);
                                if (obj != null) {
                                    QuickReplyInfo quickReply = new QuickReplyInfo(obj);
                                    quickReplies.add(quickReply);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure still refreshes the view, with the replies collected
                        // before the failure.
                        e.printStackTrace();
                    }

                    // 刷新列表的数据
                    getView(QuickReplyPresenter.this).refreshListView(quickReplies);
                }
            }
        });

    }

    @Override
    public void remoteOnQuickReplyClicked(final String identifier, final PageHandler pageHandler, QuickReplyInfo quickReplyInfo, final String targetAccountId) {
        if (quickReplyInfo == null) {
            return;
        }

        final String code = quickReplyInfo.getActionCode();

        // "href" actions, matched ignoring case, only open the link and send no request; nothing
        // happens when pageHandler is null.
        if ("href".equalsIgnoreCase(quickReplyInfo.getActionType())) {
            // 触发跳转
            if (pageHandler != null) {
                PageInfo pageInfo = new PageInfo(Uri.parse(quickReplyInfo.getHref()), null);

                pageHandler.open(pageInfo, null);
            }
        } else {
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("apiName", "mtop.global.im.app.buyer.action");
            requestParams.put("apiVersion", "1.0");
            requestParams.put("needEcode", true);
            requestParams.put("needSession", true);

            JSONObject requestData = new JSONObject();
            try {
                requestData.put("actionCode", code);
                requestData.put("targetAccountId", targetAccountId);
                requestData.put("lang", I18NUtil.getCurrentLanguage().getCode());
                // The account types mirror each other: a seller logs in as 2 and targets 1, and
                // any other user logs in as 1 and targets 2.
                if (AppEnvironment.getInstance().isSeller()) {
                    requestData.put("loginAccountType", 2);
                } else {
                    requestData.put("loginAccountType", 1);
                }
                
                if (AppEnvironment.getInstance().isSeller()) {
                    requestData.put("targetAccountType", 1);
                } else {
                    requestData.put("targetAccountType", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestParams.put("requestData", requestData.toString());

            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requestParams, new IResultListener() {
                @Override
                public void onResult(int resultCode, Map<String, Object> resultInfo) {
                    // The sync for the conversation identifier starts on every 200 response,
                    // before the result is checked, so it runs even when no toast is shown.
                    if (200 == resultCode) {
                        // 执行同步
                        MessageSyncFacade.getInstance().syncByIdentifier(
                                identifier,
                                0
                        );
                        
                        if (resultInfo == null || resultInfo.isEmpty()) {
                            return;
                        }

                        String message = null;
                        // String.valueOf turns a missing responseData into the text "null". That
                        // text is not a JSON object, so parsing throws, the exception is caught
                        // and the default message is shown.
                        String success = String.valueOf(resultInfo.get("responseData"));
                        if (!TextUtils.isEmpty(success)) {
                            try {
                                JSONObject obj = new JSONObject(success);
                                message = obj.optString("successMessage");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // optString gives an empty string when successMessage is absent, and that
                        // also selects the built-in success text.
                        if (TextUtils.isEmpty(message)) {
                            Toast.makeText(context, context.getResources().getString(R.string.global_im_action_success), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    @Override
	public void setView(QuickReplyInterface.IQuickReplyView iQuickReplyImpl) {
		// The view must be set before any response arrives, because both callbacks call it without
		// a null check.
		this.view = iQuickReplyImpl;
	}
}
