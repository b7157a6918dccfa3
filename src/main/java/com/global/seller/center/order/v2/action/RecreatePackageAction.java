/*
 * Recreate-package action for one package. The flow runs showRecreatePackageDialog, then repack on
 * confirm, then handleRePackResult when the request returns, then showConfirmDialog on success.
 * Each step is started by a user click or a network callback, not called in sequence.
 * Acknowledging the final dialog dispatches LocalMessage(33) on LocalEventBus. The host activity
 * must also be an AbsBaseLoading, because repack casts it to show a loading indicator.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.dialog.CommonAlertDialog;
import com.shop.sellercenter.R;

import java.util.List;

import app.order.net.OrderApi;

import app.event2.LocalEventBus;

public class RecreatePackageAction extends Action {

    /**
     * Only the first entry of the response's data array is read, and its success flag picks
     * between a toast with errorMessage and the confirmation dialog. A null or empty data array,
     * or a failure without errorMessage, ends with no feedback at all.
     */
    private void handleRePackResult(Activity activity, String json) {
        com.alibaba.fastjson.JSONArray array = JSON.parseObject(json).getJSONArray("data");
        if (array != null && !array.isEmpty()) {
            JSONObject o = (JSONObject) array.get(0);
            boolean isSuccess = o.getBooleanValue("success");
            if (!isSuccess) {
                String errorMessage = o.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils2.showShortToast(activity, errorMessage);
                }
            } else {
                showConfirmDialog(activity);
            }
        }

    }

    private void repack(Activity activity, Package aPackage) {
        // The cast throws ClassCastException if the activity does not implement AbsBaseLoading.
        AbsBaseLoading loading = (AbsBaseLoading) activity;
        loading.showLazLoading();
        OrderApi.repackPackage(aPackage.getPackageId(), new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject errorData) {
                // A request error only hides the loading indicator; no message is shown to the
                // user.
                loading.hideLazLoading();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject successData) {
                loading.hideLazLoading();
                // successData is an org.json object, so it is turned back into text for fastjson
                // to parse in handleRePackResult.
                handleRePackResult(activity, successData.toString());
            }
        });
    }

    /**
     * Only a confirm button is set on this dialog; onCancel still dismisses it if the dialog
     * reports a cancel.
     */
    private void showConfirmDialog(Activity act) {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                // The event is dispatched only after the user confirms; a cancel dismisses the
                // dialog without dispatching anything.
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(act.getString(R.string.order_v2_recreate_package_confirm));
        builder.setConfirmButton(act.getString(R.string.lazada_global_confirm), listener);
        builder.create(act).show();
    }

    /**
     * Confirm dismisses the dialog before starting repack, and the captured aPackage is what gets
     * repacked. Cancel only dismisses and sends no request.
     */
    private void showRecreatePackageDialog(final Activity activity, final Package aPackage) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        builder.setTitle(activity.getString(R.string.order_action_recreatePackage));
        builder.setContentText(activity.getString(R.string.order_v2_recreate_package_hint));
        builder.setCancelText(activity.getString(R.string.order_cancel_btn));
        builder.setConfirmText(activity.getString(R.string.order_action_recreatePackage));
        builder.setListener(new CommonAlertDialog.DialogOnClickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                repack(activity, aPackage);
            }
        });
        builder.create(activity).show();
    }

    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        // 只支持单订单选中才能Recreate
        doJob(activity, list.get(0), 0);
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        // packageIndex must be a valid index into getPackages(); the batch entry always passes 0.
        showRecreatePackageDialog(activity, orderItem.getPackages().get(packageIndex));
    }

    @Override
    public String actionName() {
        return "RecreatePackage";
    }
}
