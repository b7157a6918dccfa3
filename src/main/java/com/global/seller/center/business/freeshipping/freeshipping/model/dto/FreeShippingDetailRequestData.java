/*
 * Adds edit form values to the detail response; its regions and longTerm fields hide the parent
 * fields of the same names, which the parent's methods keep reading.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model.dto;

import com.global.seller.center.business.freeshipping.dto.FreeShippingRegionDto;

import java.util.ArrayList;
import java.util.List;

public class FreeShippingDetailRequestData extends FreeShippingDetailResponse {

    public String conditionType;
    public String conditionValue;
    public int longTerm;
    public List<FreeShippingRegionDto> originalRegions;
    public List<String> regions;

    /**
     * Makes new region objects from the code list, each with only its code set and marked
     * selected; a null list gives an empty result.
     */
    public List<FreeShippingRegionDto> codes2RegionList() {
        if (regions == null) {
            return new ArrayList<>();
        }
        List<FreeShippingRegionDto> result = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            FreeShippingRegionDto itemDto = new FreeShippingRegionDto();
            itemDto.regionCode = regions.get(i);
            itemDto.selected = true;
            result.add(itemDto);
        }
        return result;
    }

    public boolean isLongTermFreeShipping() {
        return longTerm == 1;
    }

    /**
     * Flags in place each original region whose code is listed and returns that same list;
     * unlisted entries keep their earlier flag, and a null or empty code list leaves every entry
     * untouched.
     */
    public List<FreeShippingRegionDto> obtainSelectedOriginalRegionList() {
        if (originalRegions == null) {
            originalRegions = new ArrayList<>();
        }
        if (regions == null || regions.isEmpty()) {
            return originalRegions;
        }
        for (int i = 0; i < originalRegions.size(); i++) {
            if (regions.contains(originalRegions.get(i).regionCode)) {
                originalRegions.get(i).selected = true;
            }
        }
        return originalRegions;
    }
}
