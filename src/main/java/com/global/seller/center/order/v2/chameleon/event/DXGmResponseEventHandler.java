/*
 * Handles the response tap on a package. It logs a click, re-parses the first event argument into
 * a Package and shows a two-button dialog built from the rtscancel strings and the package's
 * cancel trigger date. Either button dismisses the dialog and calls confirmAction, which collects
 * the package's order item ids and posts the choice through OrderApi.auditRtsCancel. The reply is
 * reported as a toast, and a success reply with a first result also dispatches a local event.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import app.toast.DensityUtil;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.OrderDetailActivity;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import tracking.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import app.order.net.OrderApi;

import app.event2.LocalEventBus;

import java.util.List;

public class DXGmResponseEventHandler extends BaseDXEventHandler {

    /**
     * The click goes under the detail page name when the tap comes from OrderDetailActivity and
     * under the list page name otherwise, giving for example Page_order_list_new_click_response.
     */
    private void clickEvent(Context context){
        String pageName = "Page_order_list_new";
        if (context instanceof OrderDetailActivity){
            pageName = "Page_order_detail_new";
        }
        AnalyticsTracker.sendEventWithProperties(pageName, pageName+"_click_response", null);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        Context mContext = context.getContext();
        if (mContext != null && args.length >= 1) {
            clickEvent(mContext);
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) args[0];
            Package aPackage = JSON.parseObject(jsonObject.toJSONString(), Package.class);
            if (aPackage == null) {
                return;
            }
            // The template's context must be an Activity, because the dialog is created and shown
            // on it.
            showWardingDialog((Activity) mContext, aPackage);
        }

    }

    /**
     * Both buttons share one listener. The left button, labelled with the reject string, passes
     * true to confirmAction, and the right button, labelled with the agree string, passes false.
     * The dialog is dismissed before the request starts.
     */
    public static void showWardingDialog(final Activity context, final Package pac) {
        String title = context.getResources().getString(R.string.order_list_rtscancel_title);
        String desc = context.getResources().getString(R.string.order_list_rtscancel_content) + " <font color='#1A71FF'>" + pac.getCancelTriggerDate() + "<font>";
        Spanned spanned = Html.fromHtml(desc);
        String leftBtnTxt = context.getResources().getString(R.string.order_list_rtscancel_button_reject);
        String rightBtnTxt = context.getResources().getString(R.string.order_list_rtscancel_button_agree);
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {

            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
                confirmAction(context, pac, true);

            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                confirmAction(context, pac, false);
            }
        };
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(title);
        String content = context.getResources().getString(R.string.order_list_rtscancel_content) + " " + pac.getCancelTriggerDate();
        builder.setContent(content);
        builder.setConfirmButton(rightBtnTxt, listener);
        builder.setCancelButton(leftBtnTxt, listener);
        DialogImp dialog = builder.create(context);
        // Title size and content padding are set after create because they act on the built
        // dialog's views, with 12 dp converted to pixels for the current screen density.
        dialog.getTitleView().setTextSize(18);
        int dp = DensityUtil.dip2px(context, 12);
        dialog.getContentView().setPadding(dp, 0, dp, 0);
        // the plain content set on the builder is replaced by the highlighted version
        dialog.getContentView().setText(spanned);
        dialog.show();
    }

    /**
     * actionType goes straight to auditRtsCancel together with the order number, and the order
     * item ids are copied into an org.json array because that is the type the call takes.
     */
    private static void confirmAction(final Context context, Package pac, boolean actionType) {
        JSONArray jsonArray = new JSONArray();
        List<String> orderItemIds = OrderV2CommonUtils.collectOrderItemIds(pac.getSkus());
        for (String id : orderItemIds
        ) {
            jsonArray.put(id);
        }
        OrderApi.auditRtsCancel(actionType, pac.getOrderNumber(), jsonArray, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String version, JSONObject resp) {
                // The reply must nest data, then a data array, and only the content of the array's
                // first element is shown; a missing level at any step ends quietly with no toast
                // and no event.
                JSONObject data = resp.optJSONObject("data");
                if (data == null) {
                    return;
                }
                JSONArray dataArray = data.optJSONArray("data");
                if (dataArray == null || dataArray.length() == 0) {
                    return;
                }
                JSONObject firstData = dataArray.optJSONObject(0);
                if (firstData != null) {
                    String msg = firstData.optString("content");
                    ToastUtils2.showLongPostToastText(context, msg);
                    // The event is dispatched only when the reply held a first result, and never
                    // on error.
                    LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
                }
            }

            @Override
            public void onResponseError(String api, String data, JSONObject error) {
                // A null error object is treated as a network failure and gets the generic network
                // error text, while a server error with an empty errorMessage shows nothing.
                if (error == null) {
                    String networkErrTip = context.getString(R.string.lazada_global_network_error_title);
                    ToastUtils2.showLongPostToastText(context, networkErrTip);
                } else {
                    String errMsg = error.optString("errorMessage");
                    if (TextUtils.isEmpty(errMsg)) {
                        return;
                    }
                    Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
