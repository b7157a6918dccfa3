/*
 * Static helpers for warehouse address screens. They build display strings from address levels and
 * location lists, map the current country code to a default region identifier and a phone dialing
 * prefix, check phone and postcode lengths per country, and parse a region list from JSON. Several
 * results depend on whether the logged-in account is cross-border, read from LoginModule, which
 * changes separators, skipped entries and length limits.
 */
package com.sc.lazada.me.warehouse.utils;

import android.Manifest;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.locale2.CountryLocale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.session.LoginModule;
import com.google.android.gms.maps.model.LatLng;
import com.sc.lazada.me.warehouse.bean.AddressQueryInfo;
import com.sc.lazada.me.warehouse.bean.RCodeInfo;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarehouseUtils {

    /**
     * Coarse and fine location permissions, in that order.
     */
    public static String[] LOCATION_PERMISSIONS =
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

    /**
     * Joins the label getters from country down to level 4 with "-", skipping empty ones, and
     * includes the country name only for cross-border accounts. Country C, province P, city T with
     * empty region and street give "C-P-T" cross-border and "P-T" otherwise.
     */
    public static String formatFullAddress(AddressQueryInfo addressData){
        String countryLevelName = addressData.getCountryLevelName();
        String provinceName = addressData.getLocationLevel1Label();
        String cityName = addressData.getLocationLevel2Label();
        String regionName = addressData.getLocationLevel3Label();
        String streetName = addressData.getLocationLevel4Label();

        StringBuilder builder = new StringBuilder();

        if ( !TextUtils.isEmpty(countryLevelName) && LoginModule.getInstance().getCrossBoard() ) {
            builder.append(countryLevelName);
        }

        if (!TextUtils.isEmpty(provinceName)) {
            // The dash before the province is needed only when a country name may precede it,
            // which is the cross-border case.
            if ( LoginModule.getInstance().getCrossBoard() ) builder.append("-");
            builder.append(provinceName);
        }

        if (!TextUtils.isEmpty(cityName)) {
            builder.append("-");
            builder.append(cityName);
        }

        if (!TextUtils.isEmpty(regionName)) {
            builder.append("-");
            builder.append(regionName);
        }

        if (!TextUtils.isEmpty(streetName)) {
            builder.append("-");
            builder.append(streetName);
        }

        return builder.toString();
    }

    /**
     * Both finders cast the view with the fixed id inside the given layout, and return null when
     * the layout has none.
     */
    public static EditText findEditText(LinearLayout linearLayout) {
        return (EditText) linearLayout.findViewById(R.id.edit_text);
    }

    public static TextView findTextView(LinearLayout linearLayout) {
        return (TextView) linearLayout.findViewById(R.id.text);
    }

    /**
     * Every entry's flag is rewritten: only entries whose id equals locationId end up selected,
     * and all others are cleared. Each entry's location id must be non-null, because equals is
     * called on it.
     */
    public static void selectLocation(String locationId, List<RCodeInfo> locationList) {
        for (RCodeInfo locationInfo : locationList) {
            locationInfo.setSelected(locationInfo.getLocationId().equals(locationId));
        }
    }

    /**
     * True only for the codes my, th, vn and sg.
     */
    public static boolean isSpecialLocale() {
        String locale = CountryLocale.getCountryCode();
        return "my".equals(locale) || "th".equals(locale) || "vn".equals(locale) || "sg".equals(locale);
    }

    /**
     * Reads the "data" array and keeps only locationId and nameLocal from each item. A missing
     * array gives an empty list, never null.
     */
    public static ArrayList<RCodeInfo> parseRegionList(@NonNull JSONObject data) {
        JSONArray jsonArray = data.getJSONArray("data");
        ArrayList<RCodeInfo> regionList = new ArrayList<>();
        if ( jsonArray != null ) {
            for (int index = 0; index < jsonArray.size(); index++) {
                JSONObject itemObject = jsonArray.getJSONObject(index);
                String locationId = itemObject.getString("locationId");
                String nameLocal = itemObject.getString("nameLocal");
                RCodeInfo region = new RCodeInfo();
                region.setLocationId(locationId);
                region.setNameLocal(nameLocal);
                regionList.add(region);
            }
        }
        return regionList;
    }

    /**
     * Returns an entry marked selected, with the country's region identifier and the country name
     * capitalised, so "mALAYSIA" becomes "Malaysia". The name must have at least one character or
     * substring throws.
     */
    public static RCodeInfo createDefaultRegion() {
        RCodeInfo regionInfo = new RCodeInfo();
        regionInfo.setSelected(true);
        regionInfo.setLocationId(getCountryRegionCode());
        String countryDisplayName = CountryLocale.getCountry();
        regionInfo.setNameLocal(
                countryDisplayName.substring(0, 1).toUpperCase() + countryDisplayName.substring(1).toLowerCase());
        return regionInfo;
    }

    public static String formatLocationNames(List<RCodeInfo> locationList) {
        StringBuilder builder = new StringBuilder();
        int startIndex = 0;
        // For non-cross-border accounts the first entry is skipped, so [Country, Province, City]
        // gives "Province-City", while cross-border accounts keep all three.
        if ( !LoginModule.getInstance().getCrossBoard() ) {
            startIndex = 1;
        }
        for (int index = startIndex; index < locationList.size(); index++) {
            RCodeInfo locationInfo = locationList.get(index);
            builder.append(locationInfo.getNameLocal());
            if (index != locationList.size() - 1) {
                builder.append("-");
            }
        }
        return builder.toString();
    }

    /**
     * Unlike formatFullAddress, it always starts from the country field and uses the plain level
     * getters rather than the label ones. A null country makes the StringBuilder constructor
     * throw.
     */
    public static String formatAddressLevels(AddressQueryInfo address) {
        String countryName = address.country;
        StringBuilder builder = new StringBuilder(countryName);
        String provinceName = address.getLocationLevel1();
        String cityName = address.getLocationLevel2();
        String regionName = address.getLocationLevel3();
        String streetName = address.getLocationLevel4();
        if (!TextUtils.isEmpty(provinceName)) {
            builder.append("-");
            builder.append(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            builder.append("-");
            builder.append(cityName);
        }
        if (!TextUtils.isEmpty(regionName)) {
            builder.append("-");
            builder.append(regionName);
        }
        if (!TextUtils.isEmpty(streetName)) {
            builder.append("-");
            builder.append(streetName);
        }
        return builder.toString();
    }

    /**
     * Returns a fixed region identifier for each listed country code, which createDefaultRegion
     * uses as the default location id. Any other code gives an empty string.
     */
    public static String getCountryRegionCode() {
        String locale = CountryLocale.getCountryCode();
        if ("sg".equals(locale)) {
            return "R536780";
        } else if ("vn".equals(locale)) {
            return "R49915";
        } else if ("th".equals(locale)) {
            return "R2067731";
        } else if ("ph".equals(locale)) {
            return "R443174";
        } else if ("my".equals(locale)) {
            return "R2108121";
        } else if ("id".equals(locale)) {
            return "R304751";
        } else if ("pk".equals(locale)) {
            return "R307573";
        } else if ("bd".equals(locale)) {
            return "R184640";
        } else if ("mm".equals(locale)) {
            return "R50371";
        } else if ("np".equals(locale)) {
            return "R184633";
        } else if ("lk".equals(locale)) {
            return "R536807";
        }
        return "";
    }

    /**
     * Joins the ids in list order with "-", so ids A, B, C give "A-B-C", and an empty list gives
     * an empty string.
     */
    public static String joinLocationIds(List<RCodeInfo> locationList) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < locationList.size(); index++) {
            RCodeInfo locationInfo = locationList.get(index);
            builder.append(locationInfo.getLocationId());
            if (index != locationList.size() - 1) {
                builder.append("-");
            }
        }
        return builder.toString();
    }

    /**
     * International dialing prefix for the current country, or an empty string for any code not
     * listed.
     */
    public static String getPhoneCountryCode() {
        String locale = CountryLocale.getCountryCode();
        if ("id".equals(locale)) {
            return "+62";
        } else if ("my".equals(locale)) {
            return "+60";
        } else if ("ph".equals(locale)) {
            return "+63";
        } else if ("sg".equals(locale)) {
            return "+65";
        } else if ("th".equals(locale)) {
            return "+66";
        } else if ("vn".equals(locale)) {
            return "+84";
        } else if ("pk".equals(locale)) {
            return "+92";
        } else if ("bd".equals(locale)) {
            return "+880";
        } else if ("mm".equals(locale)) {
            return "+95";
        } else if ("np".equals(locale)) {
            return "+977";
        } else if ("lk".equals(locale)) {
            return "+94";
        }
        return "";
    }

    /**
     * True if any character anywhere in the string is an ASCII digit 0 to 9. The pattern is
     * compiled again on each call.
     */
    public static boolean containsDigit(String inputStr) {
        String regex = "[0-9]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.find();
    }

    /**
     * Returns true when the length is wrong, and checks length only, not characters. Cross-border
     * accounts and unlisted countries reject 20 or more characters. A 9-character number passes in
     * th (8 to 10) but fails in sg, which needs exactly 8.
     */
    public static boolean isPhoneLengthInvalid(String phone) {
        if ( LoginModule.getInstance().getCrossBoard() ) {
            return phone.length() >= 20;
        }
        switch (CountryLocale.getCountryCode()) {
            case "th":
                return phone.length() < 8 || phone.length() > 10;
            case "ph":
            case "my":
                return phone.length() < 9 || phone.length() > 10;
            case "id":
                return phone.length() < 9 || phone.length() > 13;
            case "sg":
                return phone.length() != 8;
            case "vn":
                return phone.length() < 8 || phone.length() > 11;
            default:
                return phone.length() >= 20;
        }
    }

    /**
     * Returns true when the postcode is acceptable, the opposite sense to isPhoneLengthInvalid.
     * Cross-border accounts allow up to 50 characters and unlisted countries accept anything. For
     * th and id the postcode needs five characters not starting with "0", so "10110" passes and
     * "01234" fails.
     */
    public static boolean isValidPostcode(String postcode) {
        if ( LoginModule.getInstance().getCrossBoard() ) {
            return !(postcode.length() > 50);
        }
        switch (CountryLocale.getCountryCode()) {
            case "sg":
                return !(postcode.length() != 6);
            case "my":
                return !(postcode.length() != 5);
            case "ph":
                return !(postcode.length() != 4);
            case "th":
            case "id":
                return !(postcode.length() != 5 || postcode.startsWith("0"));
            default:
                return true;
        }
    }

    public static boolean isSingapore() {
        return "sg".equals(CountryLocale.getCountryCode());
    }

    /**
     * Callback pair: request receives an array of permission names and success takes no arguments.
     */
    public interface PermissionListener {
        void request(String[] perms);

        void success();
    }

    /**
     * Single callback that receives a position as a LatLng.
     */
    public interface GetLocationListener {
        void success(LatLng latLng);
    }
}
