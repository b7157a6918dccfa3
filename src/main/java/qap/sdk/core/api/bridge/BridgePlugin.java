package qap.sdk.core.api.bridge;

import android.content.Context;
import android.content.Intent;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.container.IPageContext;

/**
 * A QAP bridge plugin. The bridge calls its public (String) or (String, CallbackContext) methods by
 * name and passes on the page's lifecycle and activity results.
 */
public abstract class BridgePlugin {
    protected Context mContext;
    protected IPageContext mPageContext;

    public void initialize(Context context, IPageContext pageContext) {
        this.mContext = context;
        this.mPageContext = pageContext;
    }

    /** The request code of the activity the last call started, or -1 when it started none. */
    public int getCacheRequestCode() {
        return -1;
    }

    public void onActivityResult(CallbackContext callbackContext, int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
