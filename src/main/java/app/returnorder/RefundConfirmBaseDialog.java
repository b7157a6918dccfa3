/*
 * Shared base for the refund confirmation dialogs: it stores the action type and submits that
 * action for the dialog's SKU.
 */
package app.returnorder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;

import helper.ReturnDialogFactory;
import app.event2.LocalEventBus;
import tracking.AnalyticsTracker;

public class RefundConfirmBaseDialog extends BaseReturnDialog {

    public String actionType;

    public RefundConfirmBaseDialog(@NonNull Context context, SkuInfo skuInfo, String actionType) {
        super(context, skuInfo);
        this.actionType = actionType;
    }

    /**
     * Does nothing when either the SKU or the action type is missing. Otherwise it logs an event
     * whose name embeds the action type, so "refund" gives
     * page_order_returned_item_action_refund_confirm, and then submits the action for the SKU's
     * reverse order id and line id. Success and failure each broadcast a result on the local event
     * bus, with only the success message carrying the server text. Both paths dismiss, so the
     * dialog stays open until the request completes.
     */
    public void submitConfirm() {
        if(skuInfo==null||actionType==null)return;
        AnalyticsTracker.sendEvent("page_order_returned_item",
                "page_order_returned_item_action_" + actionType +
                        "_confirm");
        NetUtils.submitOrderAction(actionType,
                skuInfo.getReverseOrderId(),
                skuInfo.getReverseOrderLineId(), new NetCallback<String>() {
                    @Override
                    public void onSuccess(String code, String message, String data) {
                        LocalEventBus.getInstance().dispatchEvent(
                                ReturnDialogFactory.createResultMessage(false, skuInfo, actionType, message)
                        );
                        dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LocalEventBus.getInstance().dispatchEvent(
                                ReturnDialogFactory.createErrorMessage(true, skuInfo, actionType)
                        );
                        dismiss();
                    }
                });
    }

}
