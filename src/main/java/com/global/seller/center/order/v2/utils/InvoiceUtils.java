/*
 * Looks up a package's invoice number on an order and decides whether invoice printing must first
 * ask for one. getPackageInvoice is the single lookup: the package's own invoice wins, otherwise
 * the first non-empty SKU invoice, otherwise an empty string. getFirstInvoice and isInvoiceMissing
 * build on that lookup. printInvoiceWithCheck either prints at once or opens the invoice-number
 * dialog and prints from its listener. The print action comes from OrderActionFactory, whose title
 * in turn comes from getPrintInvoiceLabel.
 */
package com.global.seller.center.order.v2.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.order.v2.action.invoice.InvoiceNumberDialog;
import com.global.seller.center.order.v2.action.print.PrintAction2;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.locale2.CountryLocale;

public class InvoiceUtils {

    /**
     * Walks the packages in order and returns the first non-empty invoice from getPackageInvoice;
     * a null order, a null package list or no invoice anywhere gives "".
     */
    public static String getFirstInvoice(OrderItem orderItem) {
        if (orderItem == null || orderItem.getPackages() == null) {
            return "";
        }
        for (int i = 0; i < orderItem.getPackages().size(); i++) {
            String invoice = getPackageInvoice(orderItem, i);
            if (!TextUtils.isEmpty(invoice)) {
                return invoice;
            }
        }
        return "";
    }

    /**
     * get invoice in package.
     */
    public static String getPackageInvoice(OrderItem orderItem, int packageIndex) {
        // A negative or out-of-range index returns "" instead of throwing, so callers may pass any
        // index.
        if (orderItem == null || packageIndex < 0 || orderItem.getPackages() == null
                || packageIndex >= orderItem.getPackages().size()) {
            return "";
        }
        com.global.seller.center.order.v2.api.bean.Package packageItem = orderItem.getPackages().get(packageIndex);
        if (packageItem == null) {
            return "";
        }
        String invoice = packageItem.getInvoice();
        if (!TextUtils.isEmpty(invoice)) {
            return invoice;
        }
        // Fallback when the package has no invoice of its own; for example, SKU invoices null and
        // "INV-2" return "INV-2".
        if (packageItem.getSkus() != null) {
            for (Sku sku : packageItem.getSkus()) {
                String skuInvoice = sku.getInvoice();
                if (!TextUtils.isEmpty(skuInvoice)) {
                    return skuInvoice;
                }
            }
        }
        return "";
    }

    public static String getPrintInvoiceLabel() {
        Context context = AppContext2.getContext();
        // Only English in the "ph" country gets the alternate label; every other language and
        // country pair uses the default string.
        boolean isSpecialCountry = "en".equals(CountryLocale.getLanguageCode()) &&
                "ph".equals(CountryLocale.getCountryCode());
        return isSpecialCountry ?
                context.getResources().getString(R.string.order_action_printInvoice_en_ph) :
                context.getResources().getString(R.string.order_action_printInvoice);
    }

    public static void printInvoice(Context context, OrderItem orderItem) {
        new PrintAction2.PrintActionBuilder((Activity) context)
                .withAction(OrderActionFactory.createPrintInvoiceAction())
                .withOrderItem(orderItem).build().print();
    }

    public static void printInvoiceWithCheck(Context context, OrderItem orderItem,
                                             int packageIndex) {
        if (isInvoiceMissing(orderItem, packageIndex)) {
            // Printing is passed as the dialog listener, so it runs only when the dialog invokes
            // it, not right away.
            showInvoiceNumberDialog(context, orderItem, packageIndex,
                    () -> printInvoice(context, orderItem));
        } else {
            printInvoice(context, orderItem);
        }
    }

    public static boolean needsInvoiceNumber(OrderItem orderItem) {
        // Checks only the first package.
        return isInvoiceMissing(orderItem, 0);
    }

    public static boolean isInvoiceMissing(OrderItem orderItem, int packageIndex) {
        // An invoice counts as missing only when the package has none and the country is not "ph";
        // in "ph" an empty invoice still lets printing skip the dialog.
        return TextUtils.isEmpty(getPackageInvoice(orderItem, packageIndex))
                && !"ph".equals(CountryLocale.getCountryCode());
    }

    public static void showInvoiceNumberDialog(Context context, OrderItem orderItem,
                                               int packageIndex,
                                               InvoiceNumberDialog.InvoiceNumberListener listener) {
        // The current invoice, possibly "", is handed to the dialog as its starting value.
        new InvoiceNumberDialog(context, orderItem, packageIndex,
                getPackageInvoice(orderItem, packageIndex), listener).show();
    }

}
