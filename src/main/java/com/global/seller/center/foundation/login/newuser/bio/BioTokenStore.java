/*
 * Keeps the stored biometric login token and the per-user "first login" prompt flag in the
 * "biometric_login" preferences. The token is a JSON string parsed as BiometricDecryptionInfo. Its
 * userId and countryName are compared with the current user and country to decide whether it can
 * be used. Clearing the token writes an empty string, so every check that reads it treats a
 * cleared token as absent.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.newuser.bio.android.BiometricDecryptionInfo;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.session.LoginModule;

import prefs.UserPreferences;

import app.locale2.CountryLocale;

public class BioTokenStore {

    //是否绑定了指纹信息到当前用户ID
    public static boolean isBioBoundToCurrentUser(){
        // An empty or cleared token means no binding.
        String bioToken=BioTokenStore.getBioToken();
        if(TextUtils.isEmpty(bioToken)){
            return false;
        }
        // The stored userId must match exactly. A null userId in the token never matches.
        BiometricDecryptionInfo info=JSON.parseObject(bioToken, BiometricDecryptionInfo.class);
        String encUId= info.userId;
        return encUId!=null && encUId.equals(getCurrentUserId());
    }

    //指纹绑定维度的国家和当前国家是否一致
    public static boolean isBioCountryMatched(){
        String bioToken=BioTokenStore.getBioToken();
        if(TextUtils.isEmpty(bioToken)){
            return false;
        }
        BiometricDecryptionInfo info=JSON.parseObject(bioToken, BiometricDecryptionInfo.class);
        String bioCountry = info.countryName;
        // Compares the country name saved in the token with the current country name, not with the
        // country code.
        String curCountry=LoginAccountStore.getCurrentCountry();
        return bioCountry!=null && bioCountry.equals(curCountry);
    }

    public static boolean isFirstLoginBioNeeded(){
        String key=getFirstLoginBioKey();
        // Needed until markFirstLoginBioShown writes "1" under this key. A missing key reads as ""
        // and counts as needed.
        String value = UserPreferences.get("biometric_login").getString(key, "");
        return TextUtils.isEmpty(value);
    }

    public static String getFirstLoginBioKey(){
        String countryCode = CountryLocale.getCountryCode();
        String userId=getCurrentUserId();
        // The flag is kept separately for each country code and user id. For example, country "SG"
        // and user "123" give "first_login_need_bio_SG_123".
        return "first_login_need_bio_"+countryCode+"_"+userId;
    }

    public static String getCurrentUserId(){
        String countryCode = CountryLocale.getCountryCode();
        //没取到userId时，再取本地保存的备用值
        String userId= LoginModule.getInstance().getUserId();
        // Falls back to the last login user id saved for the current country code.
        if(TextUtils.isEmpty(userId)){
            userId=LoginAccountStore.getLastLoginUserId(countryCode);
        }
        return userId;
    }

    public static String getBioToken(){
        // Returns "" when no token has been saved or after clearBioToken.
        return UserPreferences.get("biometric_login").getString("bio_token", "");
    }

    public static void clearBioToken(){
        // Writes an empty string instead of removing the key. getBioToken then returns "", which
        // the callers read as no token.
        UserPreferences.get("biometric_login").putString("bio_token", "");
    }

    public static void saveBioToken(String token){
        UserPreferences.get("biometric_login").putString("bio_token", token);
    }

    public static void markFirstLoginBioShown(){
        String key=BioTokenStore.getFirstLoginBioKey();
        // Uses the same country and user key as isFirstLoginBioNeeded, so the prompt counts as
        // shown only for this user in this country.
        UserPreferences.get("biometric_login").putString(key, "1");
    }

}
