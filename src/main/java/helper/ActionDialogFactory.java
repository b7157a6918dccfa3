package helper;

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
import dialog.ConfirmDialogFactory;

/**
 * Reading of the actions offered on a returned line, and the dialog or screen each opens.
 */
public class ActionDialogFactory {

    /** The actions shown under the reject label ({@link ActionItem#getText()}). */
    public static boolean isRejectAction(ActionItem actionItem) {
        String type = actionItem == null ? null : actionItem.getActionType();
        return "refuseReturn".equals(type) || "forwardBPO".equals(type);
    }

    /** Whether the line offers any action (its action bar shows). */
    public static boolean hasActions(SkuInfo skuInfo) {
        return skuInfo != null && skuInfo.getActions() != null && !skuInfo.getActions().isEmpty();
    }

    /**
     * Opens the dialog or screen of an action picked on a returned line, by the action's type. The tree doesn't
     * spell this choice out: it is inferred from the labels {@link ActionItem#getText()} gives each type and from
     * the dialogs' and screens' names (refund only, process refund, confirm, reject, forward to agent, respond).
     */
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
