/*
 * Maps fixed placeholder tokens to live values: country and language codes from CountryLocale, the
 * device UTDID and the logged-in user id. tryTransform compares a string against each token and,
 * on a hit, returns the value read at call time.
 */
package com.global.seller.center.chameleon.event;

import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;
import com.ut.device.UTDevice;

import app.context.AppContext2;
import app.locale2.CountryLocale;

/**
 * 转换参数
 */
public enum DXLazTransformableParam {

    COUNTRY("@country"),
    LANGUAGE("@lang"),
    UTDID("@utdid"),
    USERID("@uid");

    private String symbol;

    DXLazTransformableParam(String s) {
        this.symbol = s;
    }

    /**
     * 尝试转换
     */
    public static String tryTransform(String value) {
        // The match is exact and case-sensitive, so "@lang" resolves but "@Lang" is returned
        // unchanged. A null value matches nothing and comes back as null.
        for (DXLazTransformableParam dto : DXLazTransformableParam.values()) {
            if (TextUtils.equals(dto.symbol, value)) {
                return dto.getTransformData();
            }
        }
        return value;
    }

    /**
     * 转换
     */
    public String getTransformData() {
        switch (this) {
            case COUNTRY:
                return CountryLocale.getCountryCode();
            case LANGUAGE:
                return CountryLocale.getLanguageCode();
            case UTDID:
            	return UTDevice.getUtdid(AppContext2.getApplication());
            case USERID:
                return LoginModule.getInstance().getUserId();
            default:
                return "";
        }
    }
}
