/*
 * Builds the preconfigured Action objects used for order operations, and holds a page-event
 * logging helper. Each create method makes a new concrete Action subclass and sets its title from
 * a localized string resource through the application context; most also set value to a fixed key
 * string. The print variants share RealPrintAction and differ only in value and in label, a short
 * document name. The print-invoice title and the invoice label switch to alternate strings for
 * English in the "ph" country. The request-extension action alone reads order data, taking both
 * its title and its enabled state from the order's SLA extension quota.
 */
package com.global.seller.center.order.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.order.v2.action.CancelAction;
import com.global.seller.center.order.v2.action.FailedDeliveryAction;
import com.global.seller.center.order.v2.action.InputInvoiceNumberAction;
import com.global.seller.center.order.v2.action.LogisticStatusAction;
import com.global.seller.center.order.v2.action.PrintAction;
import com.global.seller.center.order.v2.action.RecreatePackageAction;
import com.global.seller.center.order.v2.action.RequestExtensionAction;
import com.global.seller.center.order.v2.action.SellerNoteAction;
import com.global.seller.center.order.v2.action.batch.RealPrintAction;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.shop.sellercenter.R;

import java.util.Map;

import tracking.AnalyticsTracker;
import app.context.AppContext2;
import app.locale2.CountryLocale;

public class OrderActionFactory {

    /**
     * Events go out under the "Page_OrderList" page; a null or empty page name drops the event
     * silently.
     */
    public static void logPageEvent(String pageName, Map<String, String> properties) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        AnalyticsTracker.sendEventWithProperties("Page_OrderList", pageName, properties);
    }

    public static Action createCancelAction() {
        // Each call returns a new instance, so a caller may change the returned action without
        // affecting other callers.
        Action action = new CancelAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_cancelOrder);
        action.value = "cancel";
        return action;
    }

    public static Action createFailedDeliveryAction() {
        Action action = new FailedDeliveryAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_v2_failed_delivery);
        action.value = "failed_delivery";
        return action;
    }

    public static Action createInputInvoiceNumberAction() {
        Action action = new InputInvoiceNumberAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_v2_input_invoice_number);
        action.value = "input_invoice_number";
        return action;
    }

    public static String getInvoiceLabel() {
        Context context = AppContext2.getContext();
        // Same locale rule as the print-invoice label: English together with "ph" selects the
        // alternate string.
        boolean isSpecialCountry = "en".equals(CountryLocale.getLanguageCode()) &&
                "ph".equals(CountryLocale.getCountryCode());
        return isSpecialCountry ?
                context.getResources().getString(R.string.order_v2_invoice_en_ph) :
                context.getResources().getString(R.string.order_v2_invoice);
    }

    public static Action createLogisticStatusAction() {
        Action action = new LogisticStatusAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_logisticStatus);
        action.value = "logistic_status";
        return action;
    }

    public static Action createPrintAction() {
        // Unlike the other print actions, this one leaves value and label unset.
        Action action = new PrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_print);
        return action;
    }

    public static Action createPrintAllAction() {
        // RealPrintAction is shared by every print variant below; only the value string ("all",
        // "awb", "invoice" and so on) and the label tell them apart.
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printAll);
        action.value = "all";
        return action;
    }

    public static Action createPrintAwbAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printAwb);
        action.value = "awb";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_awb);
        return action;
    }

    public static Action createPrintAwbFullInfoAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_print_awb_full_info);
        action.value = "awbFullItemList";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_awb_full_info);
        return action;
    }

    public static Action createPrintInvoiceAction() {
        Action action = new RealPrintAction();
        // Title and label come from locale-aware helpers instead of fixed resources, so both
        // follow the current language and country.
        action.title = InvoiceUtils.getPrintInvoiceLabel();
        action.value = "invoice";
        action.label = getInvoiceLabel();
        return action;
    }

    public static Action createPrintManifestAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printManifest);
        action.value = "carrier_manifest";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_manifest);
        return action;
    }

    public static Action createPrintPickListAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printPickList);
        action.value = "picklist";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_pick_list);
        return action;
    }

    public static Action createRecreatePackageAction() {
        Action action = new RecreatePackageAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_recreatePackage);
        action.value = "recreate_package";
        return action;
    }

    public static Action createRequestExtensionAction(OrderItem item) {
        Action action = new RequestExtensionAction();

        boolean hasSLAExtensionPrivilege = item.isHasSLAExtensionPrivilege();
        // Quota counts only with the privilege and unused quota; for example, total 3 and used 2
        // gives true, while total 3 and used 3 gives false.
        boolean hasQuota = hasSLAExtensionPrivilege && item.getSlaExtensionTotalQuota() > item.getSlaExtensionUsedQuota();

        // Without quota the title switches to the no-quota text, but the action is still returned,
        // only disabled.
        action.title = AppContext2.getContext().getResources().getString(
                hasQuota ? R.string.order_action_requestExtension : R.string.order_action_requestExtension_no_quota);
        action.value = "request_extension";
        // Even with quota, the action stays disabled while the order shows an SLA extension
        // status.
        action.enabled = hasQuota && !item.isShowSLAExtensionStatus();
        return action;
    }

    public static Action createSellerNoteAction() {
        Action action = new SellerNoteAction();
        // As with the generic print action, value is left unset.
        action.title = AppContext2.getContext().getResources().getString(R.string.order_v2_seller_note);
        return action;
    }

}
