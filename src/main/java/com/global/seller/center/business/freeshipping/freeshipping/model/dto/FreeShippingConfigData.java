/*
 * Serializable holder for free shipping setup values: currency, minimum order value, budget and
 * item quantity thresholds, and the list of available regions.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model.dto;

import com.global.seller.center.business.freeshipping.dto.FreeShippingRegionDto;

import java.io.Serializable;
import java.util.List;

public class FreeShippingConfigData implements Serializable {

    public String currency;
    public int minOrderValueThreshold;
    public int budgetMinThreshold;
    public int minItemQuantityThreshold;
    public List<FreeShippingRegionDto> regions;
}
