package com.global.seller.center.home.store_profile;

import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the profile from the response's "model" object (keyed as the profile update API keys
 * them); a response without one is an error.
 */
public class ProfileBasicInfoParser implements IParser<ProfileBasicInfo> {
    @Override
    public ProfileBasicInfo parse(JSONObject dataJsonObject) throws JSONException {
        JSONObject model = dataJsonObject.getJSONObject("model");
        ProfileBasicInfo info = new ProfileBasicInfo();
        info.shopLogo = model.optString("shopLogo", null);
        info.shopName = model.optString("shopName", null);
        info.shopNameEn = model.optString("shopNameEn", null);
        return info;
    }
}
