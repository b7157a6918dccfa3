/*
 * Marks JSAPI callbacks that UserLogUtils recognises as user-log traffic for interception with the
 * HANDLE_BY_USER_LOG flag. Separately, it turns a call context into a JSON reply that carries the
 * parsed log text.
 */
package com.alibaba.ariver.tools.biz.userlog;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

import userlog.UserLogResult;
import userlog.UserLogUtils;

@Keep
public class DorlaTraUserLogInterceptor extends JsApiCallbackInterceptorBase {

    /**
     * Only sets the intercept state. It always returns null, so no replacement response is built
     * here.
     */
    @Override
    public JSONObject interceptCallback(NativeCallContext context, JSONObject originJsResponse) {
        // 处理 userLog 消息
        if (UserLogUtils.shouldIntercept(context)) {
            setCanIntercept(true);
            setFlag(InterceptFlag.HANDLE_BY_USER_LOG);
        }
        return null;
    }

    /**
     * Returns an empty object when parsing fails. Otherwise it puts the string form of the parsed
     * data under "userLog". On success, data is assumed non-null, since toString is called on it
     * directly.
     */
    public static JSONObject formatUserLog(NativeCallContext context) {
        UserLogResult logResult = UserLogUtils.parse(context);
        if (!logResult.success) {
            return new JSONObject();
        }
        RVLogger.d("DorlaTra_DorlaTraUserLogInterceptor", "userLog: " + logResult.data.toString());
        String data = logResult.data.toString();
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        JSONObject response = new JSONObject();
        response.put("userLog", data);
        return response;
    }

}
