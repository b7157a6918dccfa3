package app.dialog;

import android.content.Context;

import com.global.seller.center.order.returned.bean.list.ActionItem;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.ui.BaseOrderReturnedActivity;
import com.global.seller.center.order.returned.ui.action.forward.ForwardToAgentActivity;
import com.global.seller.center.order.returned.ui.action.reject.RejectActivity;
import com.global.seller.center.order.returned.ui.action.respond.RespondActivity;

import app.returnorder.ProcessRefundDialog;
import app.returnorder.RefundConfirmDialog;
import app.returnorder.RefundOnlyDialog;

/**
 * Opens the dialog or screen of an action picked on a returned line, by the action's type (the types
 * {@link ActionItem#getText()} labels): refund only, process refund, confirm, reject, forward to agent, respond.
 */
public class ActionDialogFactory {

    public static void show(Context context, SkuInfo skuInfo, ActionItem item) {
        String actionType = item.getActionType();
        if ("instantRefund".equals(actionType)) {
            new RefundOnlyDialog(context, skuInfo, actionType).show();
        } else if ("agreeRefund".equals(actionType)) {
            new ProcessRefundDialog(context, skuInfo, actionType).show();
        } else if ("agreeReturn".equals(actionType) || "confirmDelivery".equals(actionType)) {
            ConfirmDialogFactory.underBpo = skuInfo.getIsUnderBPO();
            new RefundConfirmDialog(context, skuInfo, actionType).show();
        } else if ("refuseReturn".equals(actionType) || "forwardBPO".equals(actionType) || "refuseRefund".equals(actionType)) {
            BaseOrderReturnedActivity.newInstance(context, RejectActivity.class, skuInfo, actionType);
        } else if ("startDispute".equals(actionType)) {
            BaseOrderReturnedActivity.newInstance(context, ForwardToAgentActivity.class, skuInfo, actionType);
        } else if ("disputeRespond".equals(actionType)) {
            BaseOrderReturnedActivity.newInstance(context, RespondActivity.class, skuInfo, actionType);
        }
    }
}
