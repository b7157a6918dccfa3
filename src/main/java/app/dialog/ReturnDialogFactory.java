package app.dialog;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.order.returned.bean.list.SkuInfo;

/**
 * The action-result event of the refund dialogs, in the form the returned-order screens read
 * ({@link helper.ReturnDialogFactory}); the flag says whether the action failed.
 */
public class ReturnDialogFactory {

    public static LocalMessage createResultMessage(boolean failed, SkuInfo skuInfo, String actionType, String message) {
        return helper.ReturnDialogFactory.createActionEventWithMessage(!failed, skuInfo, actionType, message);
    }

    public static LocalMessage createErrorMessage(boolean failed, SkuInfo skuInfo, String actionType) {
        return helper.ReturnDialogFactory.createActionEvent(!failed, skuInfo, actionType);
    }
}
