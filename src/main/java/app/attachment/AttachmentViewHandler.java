/*
 * Validates a bridge request that names attachments and, only if it passes, shows a loading dialog
 * over the stored Activity. handleRequest is the entry point: a null parameter object or a failed
 * validateParams ends the call with an error response sent through the stored BridgeCallback, and
 * only a passing request reaches showLoadingDialog and then finishRequest.
 */
package app.attachment;

import android.app.Activity;
import android.app.Dialog;

import app.toast.ToastUtils2;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.shop.sellercenter.R;

import app.context.AppContext2;

public class AttachmentViewHandler {

    public Activity activity;
    public BridgeCallback callback;


    public AttachmentViewHandler(Activity activity, BridgeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The loading dialog is shown only when validateParams passes.
     */
    public void handleRequest(JSONObject params) {
        if (null == params) {
            // Null is rejected here because validateParams reads fields from params without a null
            // check.
            callback.sendBridgeResponse(new BridgeResponse.Error(4002, "Parameter error"));
            return;
        }
        if (!validateParams(params)) {
            return;
        }
        showLoadingDialog();
        finishRequest();
    }

    /**
     *
     *{"uris":"<id>,<id>","format":0,"index":0}
     */
    public final boolean validateParams(JSONObject params) {
        String idsStr = params.getString("uris");
        String formatStr = params.getString("format");
        params.getString("index");

        String ids = null;
        // ids is filled only for format "0", and fastjson's getString turns a numeric 0 into "0",
        // so {"format":0} matches; for example uris "a,b" gives ids "a".
        if ("0".equals(formatStr) && idsStr != null) {
            String[] idArray = idsStr.split(",");

            if (idArray.length > 0) {
                ids = idArray[0];
            }
        }

        // Since ids is only ever taken from uris, this check fails only when uris itself is empty
        // per StringUtils2.isEmpty.
        if (StringUtils2.isEmpty(ids) && StringUtils2.isEmpty(idsStr)) {
            ToastUtils2.showShortResToast(AppContext2.getContext(), R.string.attachment_view_data_is_null);
            callback.sendBridgeResponse(new BridgeResponse.Error(4002, AppContext2.getContext().getString(R.string.attachment_view_data_is_null)));
            return false;
        }
        return true;
    }


    public final void finishRequest() {

    }


    public final void showLoadingDialog() {
        Dialog progressDlg = DialogUtil.showLoadingDialogById(activity, R.string.ecloud_preparing_data);
        // The dialog can be dismissed with the back button but not by touching outside it.
        progressDlg.setCancelable(true);
        progressDlg.setCanceledOnTouchOutside(false);

    }
}
