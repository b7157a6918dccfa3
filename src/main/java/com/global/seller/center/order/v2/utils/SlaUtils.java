/*
 * Resolves an order's SLA fields by searching three levels in turn: the order itself, then each
 * package in list order, then the SKUs of each package. Each resolver takes the first non-empty
 * string or the first true flag it finds. resolveSlaFields writes all five results back onto the
 * order. When no level has a value, each resolver returns the order's own value, so a string stays
 * null or empty and a boolean stays false.
 */
package com.global.seller.center.order.v2.utils;

import android.text.TextUtils;

import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.api.bean.Sku;

import java.util.List;

public class SlaUtils {

    /**
     * In effect this ORs the flag over the order, its packages and all their SKUs. For example, if
     * the order and all packages are false but one SKU is true, the result is true.
     */
    public static boolean resolveEnableSotBreached(OrderItem item) {
        if (item.isEnableSotBreached()) {
            return item.isEnableSotBreached();
        }

        List<Package> packages = item.getPackages();
        // With no packages there is nothing to fall back to, so the order's own false is returned.
        if (packages == null || packages.isEmpty()) {
            return item.isEnableSotBreached();
        }

        for (Package pack : packages) {
            if (pack.isEnableSotBreached()) {
                return pack.isEnableSotBreached();
            }
        }

        for (Package pack : packages) {
            // A package with a null or empty SKU list is skipped, and the search carries on with
            // the next package.
            if (pack.getSkus() == null || pack.getSkus().isEmpty()) continue;

            List<Sku> skus = pack.getSkus();
            for (Sku sku : skus) {
                if (sku.isEnableSotBreached()) {
                    return sku.isEnableSotBreached();
                }
            }
        }

        return item.isEnableSotBreached();
    }

    /**
     * For strings, the search order decides the result. The order's value wins first, then the
     * first package with a value, and only then the first SKU with one. For example, an empty
     * order with packages [empty, A] and a SKU holding B yields A.
     */
    public static String resolveSlaCountDownInfo(OrderItem item) {
        if (!TextUtils.isEmpty(item.getSlaCountDownInfo())) {
            return item.getSlaCountDownInfo();
        }

        List<Package> packages = item.getPackages();
        if (packages == null || packages.isEmpty()) {
            return item.getSlaCountDownInfo();
        }

        // Every package is tried before any SKU, so a later package's value beats an earlier
        // package's SKU value.
        for (Package pack : packages) {
            if (!TextUtils.isEmpty(pack.getSlaCountDownInfo())) {
                return pack.getSlaCountDownInfo();
            }
        }

        for (Package pack : packages) {
            if (pack.getSkus() == null || pack.getSkus().isEmpty()) continue;

            List<Sku> skus = pack.getSkus();
            for (Sku sku : skus) {
                if (!TextUtils.isEmpty(sku.getSlaCountDownInfo())) {
                    return sku.getSlaCountDownInfo();
                }
            }
        }

        // Reached when no level has a value. It returns the order's own value, which is null or
        // empty here.
        return item.getSlaCountDownInfo();
    }

    /**
     * ORs the buyer-agreed flag over the order, packages and SKUs, in the same fallback order as
     * resolveEnableSotBreached.
     */
    public static boolean resolveSlaExtensionBuyerAgreed(OrderItem item) {
        if (item.isSlaExtensionBuyerAgreed()) {
            return item.isSlaExtensionBuyerAgreed();
        }

        List<Package> packages = item.getPackages();
        if (packages == null || packages.isEmpty()) {
            return item.isSlaExtensionBuyerAgreed();
        }

        for (Package pack : packages) {
            if (pack.isSlaExtensionBuyerAgreed()) {
                return pack.isSlaExtensionBuyerAgreed();
            }
        }

        for (Package pack : packages) {
            if (pack.getSkus() == null || pack.getSkus().isEmpty()) continue;

            List<Sku> skus = pack.getSkus();
            for (Sku sku : skus) {
                if (sku.isSlaExtensionBuyerAgreed()) {
                    return sku.isSlaExtensionBuyerAgreed();
                }
            }
        }

        return item.isSlaExtensionBuyerAgreed();
    }

    /**
     * ORs the buyer-confirm-timeout flag over the order, packages and SKUs. A true at any level
     * makes the result true.
     */
    public static boolean resolveSlaExtensionBuyerConfirmTimeout(OrderItem item) {
        if (item.isSlaExtensionBuyerConfirmTimeout()) {
            return item.isSlaExtensionBuyerConfirmTimeout();
        }

        List<Package> packages = item.getPackages();
        if (packages == null || packages.isEmpty()) {
            return item.isSlaExtensionBuyerConfirmTimeout();
        }

        for (Package pack : packages) {
            if (pack.isSlaExtensionBuyerConfirmTimeout()) {
                return pack.isSlaExtensionBuyerConfirmTimeout();
            }
        }

        for (Package pack : packages) {
            if (pack.getSkus() == null || pack.getSkus().isEmpty()) continue;

            List<Sku> skus = pack.getSkus();
            for (Sku sku : skus) {
                if (sku.isSlaExtensionBuyerConfirmTimeout()) {
                    return sku.isSlaExtensionBuyerConfirmTimeout();
                }
            }
        }

        return item.isSlaExtensionBuyerConfirmTimeout();
    }

    /**
     * Uses the same precedence as resolveSlaCountDownInfo, applied to the rule info string.
     */
    public static String resolveSlaRuleInfo(OrderItem item) {
        if (!TextUtils.isEmpty(item.getSlaRuleInfo())) {
            return item.getSlaRuleInfo();
        }

        List<Package> packages = item.getPackages();
        if (packages == null || packages.isEmpty()) {
            return item.getSlaRuleInfo();
        }

        for (Package pack : packages) {
            if (!TextUtils.isEmpty(pack.getSlaRuleInfo())) {
                return pack.getSlaRuleInfo();
            }
        }

        for (Package pack : packages) {
            if (pack.getSkus() == null || pack.getSkus().isEmpty()) continue;

            List<Sku> skus = pack.getSkus();
            for (Sku sku : skus) {
                if (!TextUtils.isEmpty(sku.getSlaRuleInfo())) {
                    return sku.getSlaRuleInfo();
                }
            }
        }

        return item.getSlaRuleInfo();
    }

    /**
     * Changes the order in place. Each resolver reads the order's current value first, so running
     * this a second time gives the same values. The five fields are independent, so the order of
     * these calls does not change the result.
     */
    public static void resolveSlaFields(OrderItem item) {
        item.setSlaCountDownInfo(resolveSlaCountDownInfo(item));
        item.setSlaRuleInfo(resolveSlaRuleInfo(item));
        item.setEnableSotBreached(resolveEnableSotBreached(item));
        item.setSlaExtensionBuyerAgreed(resolveSlaExtensionBuyerAgreed(item));
        item.setSlaExtensionBuyerConfirmTimeout(resolveSlaExtensionBuyerConfirmTimeout(item));
    }
}
