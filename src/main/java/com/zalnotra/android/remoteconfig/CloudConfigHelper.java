/*
 * Turns the app's environment country into a single-bit country flag used to match remote config
 * buckets. getClientCountryCodeVal reads the country from I18NMgt, lowercases its code, compares
 * it against six Country constants and returns the matching Flag bit, or -1 when nothing matches.
 */
package com.zalnotra.android.remoteconfig;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CloudConfigHelper {
	
    /**
     * 根据国家代表值-[1,2,4,8,0x10,32]
     */
	public static @Flag int getClientCountryCodeVal() {
		// -1 stays when there is no country, its code is empty, or it is none of the six listed;
		// the Orange bucket comparator treats -1 as matching every bucket.
		int val = -1;
    	Country country = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry();
    	if (country != null) {
    		String countryCode = country.getCode();
    		if (!TextUtils.isEmpty(countryCode)) {
    			// Only the client code is lowercased; the Country constants' codes are compared
    			// exactly as returned.
    			countryCode = countryCode.toLowerCase();
    			if (TextUtils.equals(countryCode, Country.TH.getCode())) {
    				val = Flag.MASK_COUNTRY_TH;
    			} else if (TextUtils.equals(countryCode, Country.SG.getCode())) {
    				val = Flag.MASK_COUNTRY_SG;
				} else if (TextUtils.equals(countryCode, Country.MY.getCode())) {
    				val = Flag.MASK_COUNTRY_MY;
				} else if (TextUtils.equals(countryCode, Country.ID.getCode())) {
    				val = Flag.MASK_COUNTRY_ID;
				} else if (TextUtils.equals(countryCode, Country.VN.getCode())) {
    				val = Flag.MASK_COUNTRY_VN;
				} else if (TextUtils.equals(countryCode, Country.PH.getCode())) {
    				val = Flag.MASK_COUNTRY_PH;
				}
    		}
    	}
    	return val;
    }
    /**
	 * Bucket bitmask values; MASK_TW (0x80) matches every client.
	 */
	@IntDef(value = {
        Flag.MASK_COUNTRY_SG,
        Flag.MASK_COUNTRY_MY,
        Flag.MASK_COUNTRY_TH,
        Flag.MASK_COUNTRY_ID,
        Flag.MASK_COUNTRY_VN,
        Flag.MASK_COUNTRY_PH,
        Flag.MASK_TW
	})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Flag{
		// Each value is a distinct single bit (SG 1, TH 2, VN 4, ID 8, MY 16, PH 32, TW 128), so a
		// bucket mask can combine countries with OR.
		int MASK_TW         = 0x80;
		int MASK_COUNTRY_SG = 0x01;
		int MASK_COUNTRY_MY = 0x10;
		int MASK_COUNTRY_TH = 0x02;
		int MASK_COUNTRY_ID = 0x8;
		int MASK_COUNTRY_VN = 0x4;
		int MASK_COUNTRY_PH = 0x20;
	}
}
