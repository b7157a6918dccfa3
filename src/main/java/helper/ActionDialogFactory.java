package helper;

import com.global.seller.center.order.returned.bean.list.ActionItem;
import com.global.seller.center.order.returned.bean.list.SkuInfo;

/**
 * Reading of the actions offered on a returned line.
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
}
