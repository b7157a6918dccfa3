/*
 * Holds one free shipping promotion's details and offers helpers over them. Delivery option
 * strings are read and edited through DeliveryOption names, the integer status is resolved through
 * FreeShippingStatus, and region selection is read from each region object's selected flag. The
 * delivery setters only add a name when it is absent or remove one when present, so they never add
 * a second copy.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model.dto;

import com.global.seller.center.business.freeshipping.dto.FreeShippingRegionDto;
import com.global.seller.center.business.freeshipping.freeshipping.model.constant.DeliveryOption;
import com.global.seller.center.business.freeshipping.freeshipping.model.constant.FreeShippingStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreeShippingDetailResponse implements Serializable {

    public String sellerId;
    public String promotionId;
    public String name;
    public String startTime;
    public String endTime;
    /**
     * Integer status code; read it as a constant through getStatus.
     */
    public int status;
    public long createdAt;//create time
    public long updateAt;//update time
    public int regionType;
    public List<FreeShippingRegionDto> regions;
    public int rangeType;
    public List<String> skuIds;
    public List<ConditionThresholdsBean> conditionThresholds;
    /**
     * Delivery option strings such as "EXPRESS"; edited through setExpressDelivery and
     * setStandardDelivery.
     */
    public List<String> deliveryOptions;
    public ConditionBean condition;
    public String currency;
    public double budgetMinThreshold;
    public String budget;
    public boolean longTerm;
    public boolean isDataCallback = false;


    /**
     * rangeType 0 means the whole shop is in range; any other value means it is not.
     */
    public boolean isSelectRangeEntireShop() {
        return rangeType == 0;
    }

    /**
     * Entries are mapped through DeliveryOption.getOption, so unknown strings count as neither
     * option; the scan stops at the first Express match.
     */
    public boolean isExpressDelivery() {
        boolean isHas = false;
        if (deliveryOptions == null || deliveryOptions.isEmpty()) {
            return isHas;
        }
        for (int i = 0; i < deliveryOptions.size(); i++) {
            if (DeliveryOption.getOption(deliveryOptions.get(i)) == DeliveryOption.Express) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Same scan as isExpressDelivery, looking for the STANDARD string instead.
     */
    public boolean isStandardDelivery() {
        boolean isHas = false;
        if (deliveryOptions == null || deliveryOptions.isEmpty()) {
            return isHas;
        }
        for (int i = 0; i < deliveryOptions.size(); i++) {
            if (DeliveryOption.getOption(deliveryOptions.get(i)) == DeliveryOption.Standard) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Returns the codes of regions whose selected flag is set, in list order; a null list gives an
     * empty result.
     */
    public List<String> obtainSelectedRegionCodes() {

        List<String> selectedRegionCodes = new ArrayList<>();
        if (regions == null) {
            return selectedRegionCodes;
        }
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).selected) {
                selectedRegionCodes.add(regions.get(i).regionCode);
            }
        }
        return selectedRegionCodes;

    }

    /**
     * A code outside the known range resolves to SUSPENDED.
     */
    public FreeShippingStatus getStatus() {
        return FreeShippingStatus.getStatusByCode(status);
    }

    /**
     * Creates the list on first use; checking adds "EXPRESS" only if absent, unchecking removes
     * one occurrence only if present.
     */
    public void setExpressDelivery(boolean checked) {
        if (deliveryOptions == null) {
            deliveryOptions = new ArrayList<>();
        }
        if (checked) {
            if (deliveryOptions.contains(DeliveryOption.Express.getName())) {
                return;
            }
            deliveryOptions.add(DeliveryOption.Express.getName());
        } else {
            if (!deliveryOptions.contains(DeliveryOption.Express.getName())) {
                return;
            }
            deliveryOptions.remove(DeliveryOption.Express.getName());
        }
    }


    /**
     * Mirror of setExpressDelivery for the "STANDARD" string.
     */
    public void setStandardDelivery(boolean checked) {
        if (deliveryOptions == null) {
            deliveryOptions = new ArrayList<>();
        }
        if (checked) {
            if (deliveryOptions.contains(DeliveryOption.Standard.getName())) {
                return;
            }
            deliveryOptions.add(DeliveryOption.Standard.getName());
        } else {
            if (!deliveryOptions.contains(DeliveryOption.Standard.getName())) {
                return;
            }
            deliveryOptions.remove(DeliveryOption.Standard.getName());
        }
    }


    /**
     * One condition threshold: its type string and maximum value.
     */
    public static class ConditionThresholdsBean implements Serializable {

        public String type;
        public int maxThreshold;
    }

    public static class ConditionBean implements Serializable {

        public String type;
        public String value;
    }


    /**
     * regionType 0 means all regions apply; any other value means they do not.
     */
    public boolean isRegionAll() {
        return regionType == 0;
    }

}
