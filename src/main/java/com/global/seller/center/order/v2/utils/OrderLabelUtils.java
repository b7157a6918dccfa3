/*
 * Builds the list of display labels for one order. Each order flag or SKU condition that matches
 * adds a LabelInfo, and the list follows the fixed order of the checks in buildLabels. Titles come
 * from string resources through the global app context. The has* helpers scan a package's SKUs and
 * stop at the first match. Every package-derived label looks only at the first package of the
 * order.
 */
package com.global.seller.center.order.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.order.v2.api.bean.LabelInfo;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;

public class OrderLabelUtils {

    /**
     * Checks are independent, so one order can get many labels. A label's position depends only on
     * where its check sits here. Moving a block therefore changes the order of the list.
     */
    public static List<LabelInfo> buildLabels(OrderItem order) {
        Context context = AppContext2.getContext();
        List<LabelInfo> labelInfoList = new ArrayList<>();

        // 添加取消日新规标签
        if (order.isNewCancelLastWeek()) {
            // This is the only entry built with setNewCancellation(true). Every other label
            // carries only a title or a URL.
            LabelInfo labelInfo = new LabelInfo();
            labelInfo.setTitle(context.getString(R.string.order_v2_new_cancellation));
            labelInfo.setNewCancellation(true);
            labelInfoList.add(labelInfo);
        }

        // 如果包含MP3 订单，显示MP3订单
        boolean hasMp3Order = hasMp3Order(order.getPackages().get(0));
        if (hasMp3Order) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_mp3_order));
            labelInfoList.add(label);
        }

        if (order.isGuarantee()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_guarantee));
            labelInfoList.add(label);
        }

        // 处理“优先配送”标签
        if ("NEXT_DAY".equals(order.getLaneTags())) {
            // Reached only when the lane tag equals NEXT_DAY exactly, case-sensitive. Calling
            // equals on the literal means a null tag just skips this label.
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_priority_delivery));
            labelInfoList.add(label);
        }

        // 处理 instant delivery 标签
        if (order.isInstant()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_instant_delivery));
            labelInfoList.add(label);
        }

        boolean hasSemiManaged = hasSemiManaged(order.getPackages().get(0));
        if (hasSemiManaged) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_semi_management));
            labelInfoList.add(label);
        }

        if (order.isModa()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_moda));
            labelInfoList.add(label);
        }

        // Any non-empty tax code adds the label. TextUtils.isEmpty treats null and an empty string
        // the same way.
        if (!TextUtils.isEmpty(order.getTaxCode())) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_tax_id));
            labelInfoList.add(label);
        }

        // 处理Pre-Order 标签
        if (order.isPreOrder()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_pre_order));
            labelInfoList.add(label);
        }

        // 处理o2o标签
        if (order.isInStoreO2O()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_o2o));
            labelInfoList.add(label);
        }

        // 处理 COD 标签
        if (order.isCashOnDelivery()) {
            LabelInfo label = new LabelInfo();
            // COD_PLUS gets its own title. Any other payment method, null included, falls back to
            // the plain COD title, so a cash-on-delivery order gets exactly one COD label.
            if (TextUtils.equals("COD_PLUS", order.getPaymentMethod())) {
                label.setTitle(context.getString(R.string.order_v2_cod_plus));
            } else {
                label.setTitle(context.getString(R.string.order_v2_cod));
            }
            labelInfoList.add(label);
        }

        // presale
        if (order.isPreSale()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_list_presale));
            labelInfoList.add(label);
        }

        // Campaign
        boolean hasCampaign = hasCampaign(order.getPackages().get(0));
        if (hasCampaign) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_campaign));
            labelInfoList.add(label);
        }

        // Add on deals
        boolean hasAodMainProduct = hasAodMainProduct(order.getPackages().get(0));
        if (hasAodMainProduct) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_add_on_deals));
            labelInfoList.add(label);
        }

        // Shop promotions are shown under the flexi combo title string.
        if (order.isShopPromotion()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_flexi_combo));
            labelInfoList.add(label);
        }

        // Free gift
        if (order.isFreeGift()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_free_gift));
            labelInfoList.add(label);
        }

        // Express
        if (order.isExpress()) {
            LabelInfo label = new LabelInfo();
            label.setTitle(context.getString(R.string.order_v2_express));
            labelInfoList.add(label);
        }

        // white tag
        boolean hasWhiteTag = hasAutoCancelWhiteTag(order.getPackages().get(0));
        if (hasWhiteTag) {
            LabelInfo label = new LabelInfo();
            // This label is given an icon URL and no title, unlike every other entry built here.
            label.setUrl("https://gw.alicdn.com/imgextra/i4/O1CN017bdcUm1KudhLMzI8b_!!6000000001224-2-tps-32-32.png");
            labelInfoList.add(label);
        }

        return labelInfoList;
    }

    /**
     * Returns true at the first SKU marked as an add-on-deal main product. A null package, a null
     * SKU list or no match gives false.
     */
    public static boolean hasAodMainProduct(Package packageEntity) {
        if (packageEntity != null && packageEntity.getSkus() != null) {
            List<Sku> skus = packageEntity.getSkus();
            for (Sku sku : skus) {
                if (sku.isAODMainProduct()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A SKU counts as part of a campaign when its child campaign id is neither null nor empty.
     */
    public static boolean hasCampaign(Package packageEntity) {
        if (packageEntity != null && packageEntity.getSkus() != null) {
            List<Sku> skus = packageEntity.getSkus();
            for (Sku sku : skus) {
                if (!TextUtils.isEmpty(sku.getChildCampaignId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same scan as the other helpers: it stops at the first semi-managed SKU and returns
     * false on a null package, a null SKU list or no match.
     */
    public static boolean hasSemiManaged(Package packageEntity) {
        if (packageEntity != null && packageEntity.getSkus() != null) {
            List<Sku> skus = packageEntity.getSkus();
            for (Sku sku : skus) {
                if (sku.isSemiManaged()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * SKU flags are checked first. The package-level flag is consulted only when no SKU has the
     * tag, so either source is enough. For example, all SKUs false with the package flag true
     * gives true.
     */
    public static boolean hasAutoCancelWhiteTag(Package pack) {
        if (pack == null || pack.getSkus() == null) return false;

        boolean hasTag = false;
        for (Sku sku : pack.getSkus()) {
            if (sku.isAutoCancelWhiteTag()) {
                hasTag = true;
                break;
            }
        }
        // Only reached with a non-null package, because the null guard above returns false before
        // this point.
        if (!hasTag) hasTag = pack.isIncludeAutoCancelWhiteTag();
        return hasTag;
    }

    /**
     * Returns true if any SKU of the package is marked as an MP3 order, and false for a null
     * package or null SKU list.
     */
    public static boolean hasMp3Order(Package packageEntity) {
        if (packageEntity != null && packageEntity.getSkus() != null) {
            List<Sku> skus = packageEntity.getSkus();
            for (Sku sku : skus) {
                if (sku.isMp3Order()) {
                    return true;
                }
            }
        }
        return false;
    }
}
