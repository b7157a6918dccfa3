/*
 * Handles a DX event that fetches a product's hidden reason and shows it in an alert. The event
 * must carry exactly two String arguments. The first goes straight to the repository. The second
 * is a JSON string whose "request" object, or the whole object when that key is absent, becomes
 * the request parameters. When the context is an AbsBaseActivity, a loading indicator is shown
 * during the request and hidden again on a parse failure, an error response or a success. On
 * success, the first hiddenReason entry under data.value supplies the dialog's title and message.
 */
package com.global.seller.center.products.handler;

import android.content.Context;
import android.text.TextUtils;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products_v2.dialog.CommonAlertDialog;
import com.global.seller.center.products_v2.repository.IProductRepository;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import product.ProductRepositoryImpl;

public class DXGmProductsHiddenPopupActionEventHandler extends com.taobao.android.dinamicx.DXAbsEventHandler {

    /**
     * Created once per handler in the constructor and reused for every hidden-reason request this
     * handler sends.
     */
    public final IProductRepository repository;

    public DXGmProductsHiddenPopupActionEventHandler() {
        repository = new ProductRepositoryImpl();
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects,
                            DXRuntimeContext dxRuntimeContext) {

        // Any other argument shape is ignored silently, before the loading indicator is shown.
        if (objects.length != 2 || !(objects[0] instanceof String) || !(objects[1] instanceof String)) {
            return;

        }
        final Context cxt = dxRuntimeContext.getContext();
        if (cxt instanceof AbsBaseActivity) {
            AbsBaseActivity activity = (AbsBaseActivity) cxt;
            activity.showLazLoading();
        }
        String suspensionReason = (String)objects[1];
        // Stays null when parsing throws or yields no object, and the event then ends below after
        // the loading indicator is hidden.
        JSONObject paramsObj = null;
        try {
            JSONObject requestObj = JSON.parseObject(suspensionReason);
            if (requestObj != null && requestObj.containsKey("request")) {
                paramsObj = requestObj.getJSONObject("request");
            } else {
                paramsObj = requestObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == paramsObj) {
            if (cxt instanceof AbsBaseActivity) {
                AbsBaseActivity activity = (AbsBaseActivity) cxt;
                activity.hideLazLoading();
            }
            return;
        }
        repository.hiddenReason((String)objects[0], paramsObj.toJSONString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, org.json.JSONObject data) {
                // The error toast appears only when the context is an AbsBaseActivity and the
                // server message is non-empty.
                if (cxt instanceof AbsBaseActivity) {
                    AbsBaseActivity activity = (AbsBaseActivity) cxt;
                    activity.hideLazLoading();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showShortPostToastText(cxt, errorMsg);
                    }
                }
            }

            @Override
            public void onResponseSuccess(String api, String v, org.json.JSONObject data) {
                if (cxt instanceof AbsBaseActivity) {
                    AbsBaseActivity activity = (AbsBaseActivity) cxt;
                    activity.hideLazLoading();
                }
                // Converts the org.json response into a fastjson object so the nested fields can
                // be walked below.
                JSONObject hiddenInfo = JSON.parseObject(data.toString());
                // A missing level in data.value.hiddenReason, or an empty array, makes a call
                // below throw inside this try, so the error is only logged and no dialog appears.
                try {
                    JSONObject info = hiddenInfo.getJSONObject("data")
                            .getJSONObject("value")
                            .getJSONArray("hiddenReason")
                            .getJSONObject(0);
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
                    String title = info.getString("hiddenReasonTitle");
                    // An empty title falls back to fixed English text, while the detail message is
                    // used exactly as returned.
                    if (TextUtils.isEmpty(title)) {
                        title = "Hidden Reason";
                    }
                    builder.setConfirmText(cxt.getString(R.string.lazada_globalui_permission_ok))
                            .setTitle(title)
                            .setMessage(info.getString("hiddenReasonDetail"));
                    builder.create(cxt).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void prepareBindEventWithArgs(Object[] varList, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(varList, dxRuntimeContext);
    }
}
