/*
 * Print menu action. Instead of printing, it opens an ActionListDialogV2 of print sub-actions, and
 * the chosen sub-action runs on the same orders or order package the menu was opened for. The
 * sub-action list comes from getCurrentPrintAction, which leaves out the AWB entries when every
 * order is MODA and adds a full-info AWB entry only in Malaysia or Singapore. The static helpers
 * are also called by RealPrintAction and PackAndPrintAction.
 */
package com.global.seller.center.order.v2.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.dialog.ActionListDialogV2;
import com.global.seller.center.order.v2.utils.OrderActionFactory;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintAction extends Action {

    @Override
    public void doJob(Activity activity, @NonNull List<OrderItem> list) {
        super.doJob(activity, list);
        // The callback forwards the original list, so the picked sub-action sees the whole
        // selection, not just its first order.
        new ActionListDialogV2(activity, getCurrentPrintAction(list), action -> action.doJob(activity, list)).show();
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        super.doJob(activity, orderItem, packageIndex);
        new ActionListDialogV2(activity, getCurrentPrintAction(orderItem), action -> action.doJob(activity, orderItem, packageIndex)).show();
    }

    @Override
    public String actionName() {
        return "print";
    }

    /**
     * Returns true only when the list is non-empty and every item isModa(); null or empty gives
     * false. Example: [moda, moda] gives true, and [moda, non-moda] stops at the second item and
     * gives false.
     */
    public static boolean MODAOrderOnly(List<OrderItem> list) {
        if (list != null && !list.isEmpty()) {
            for (OrderItem orderItem : list) {
                if (!orderItem.isModa()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static List<Action> getCurrentPrintAction(List<OrderItem> list) {
        boolean MODAOrderOnly = MODAOrderOnly(list);
        return getCurrentPrintAction(MODAOrderOnly);
    }

    public static List<Action> getCurrentPrintAction(OrderItem orderItem) {
        return getCurrentPrintAction(orderItem.isModa());
    }

    /**
     * When not MODA-only, AWB comes first, with AWB full info only in Malaysia or Singapore.
     * Invoice, pick list, manifest and print-all are always added in that order. So a MODA-only
     * selection gets 4 entries and a mixed one outside those countries gets 5.
     */
    public static List<Action> getCurrentPrintAction(boolean isMODAOnly) {
        List<Action> actions = new ArrayList<>();
        if (!isMODAOnly) {
            actions.add(OrderActionFactory.createPrintAwbAction());
            if (OrderV2CommonUtils.isMalaysiaOrSingapore()) {
                actions.add(OrderActionFactory.createPrintAwbFullInfoAction());
            }
        }
        actions.add(OrderActionFactory.createPrintInvoiceAction());
        actions.add(OrderActionFactory.createPrintPickListAction());
        actions.add(OrderActionFactory.createPrintManifestAction());
        actions.add(OrderActionFactory.createPrintAllAction());
        return actions;
    }
}
