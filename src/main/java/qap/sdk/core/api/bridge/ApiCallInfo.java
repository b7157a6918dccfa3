package qap.sdk.core.api.bridge;

import android.content.Intent;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;

/**
 * One bridge call on its way to a plugin: the request, the callback, the plugin chosen for it, an
 * activity result it passes on, and an intent carrying a failure's detail or the result's data.
 */
public class ApiCallInfo {
    public RequestContext requestContext;
    public CallbackContext callbackContext;
    public Object plugin;
    public Intent intent;
    public int requestCode;
    public int resultCode;
}
