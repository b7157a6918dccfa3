/*
 * Wraps the warehouse-address remote calls. Each public static method builds a string parameter
 * map, posts it through NetUtil.postDefaultMap under one of the API name constants, and parses the
 * JSON reply inside an anonymous AbsMtopListener. The parsed bean objects go to a caller-supplied
 * callback interface declared at the bottom, never back as return values. loadDefaultAddressEdit
 * and saveAddress form a round trip: the first turns the server's form elements into
 * WarehouseItemInfo rows plus a map position, and the second sends those rows' names and values
 * back with the position. Two methods also move an optional MultipleStatusView through its
 * loading, content and error states.
 */
package com.sc.lazada.me.warehouse.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.google.android.gms.maps.model.LatLng;
import com.sc.lazada.me.warehouse.bean.AddressQueryInfo;
import com.sc.lazada.me.warehouse.bean.AddressSearchTip;
import com.sc.lazada.me.warehouse.bean.Coordinate;
import com.sc.lazada.me.warehouse.bean.RCodeInfo;
import com.sc.lazada.me.warehouse.bean.WarehouseItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取仓库地址
 */

public class WarehouseNetUtils {

    /**
     * API names passed to NetUtil.postDefaultMap; each public method below posts to exactly one of
     * them.
     */
    private static final String MTOP_COUNTRY_LIST = "mtop.lazada.rc.warehouse.seller.country.list";
    private static final String MTOP_AUTO_COMPLETE_ADDRESS = "mtop.lazada.rc.multi.address.auto.complete";
    private static final String MTOP_QUERY_ADDRESS_BY_COORDINATE = "mtop.lazada.rc.multi.address.query.by.coordinate";
    private static final String MTOP_QUERY_RCODE_INFO_BY_LOCATION = "mtop.lazada.rc.multi.address.warehouse.location";
    private static final String MTOP_QUERY_COORDINATE_BY_GEO = "mtop.lazada.rc.multi.address.query.geo.by.address";
    private static final String MTOP_QUERY_ADDRESS_BY_POSTCODE = "mtop.lazada.rc.multi.address.query.by.postcode";
    private static final String MTOP_QUERY_WAREHOUSE_MEMBER_TYPE = "mtop.lazada.rc.multi.address.warehouse.list";
    /**
     * Posted by loadDefaultAddressEdit; its reply holds the form elements that are parsed there
     * into WarehouseItemInfo rows.
     */
    private static final String MTOP_QUERY_FEDDEX_LOCATION = "mtop.lazada.rc.default.address.edit";
    private static final String MTOP_SAVE_ADDRESS = "mtop.lazada.rc.multi.address.save";

    /**
     * Posts an empty parameter map and hands the caller's listener straight to NetUtil, so the
     * caller parses the country list itself; unlike the other methods, nothing is parsed here.
     */
    public static void loadCountryList(AbsMtopListener listener) {
        NetUtil.postDefaultMap(MTOP_COUNTRY_LIST, new HashMap<>(), listener);
    }

    /**
     * Sends the typed text as the single "address" parameter and turns each object in the reply's
     * data array into an AddressSearchTip. A null listener returns before any request is made, so
     * no request is sent without someone to receive the result.
     */
    public static void autoCompleteAddress(String address, final AddressAutoCompleteListener listener) {
        if (listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("address", address);

        NetUtil.postDefaultMap(MTOP_AUTO_COMPLETE_ADDRESS, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                // Created before parsing so that the listener gets an empty, non-null list when
                // the reply has no usable data, which matches the @NonNull contract of
                // AddressAutoCompleteListener.
                List<AddressSearchTip> list = new ArrayList<>();


                if (jsonObject != null) {

                    // optJSONArray gives null when data is missing or is not an array; in that
                    // case the empty list is still delivered.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Entries that are not objects come back as null from optJSONObject
                            // and are skipped, so the list can be shorter than the array.
                            JSONObject tipJson = jsonArray.optJSONObject(i);

                            if (tipJson != null) {

                                AddressSearchTip addressSearchTip = new AddressSearchTip();

                                // optString yields an empty string for a missing key, so the tip's
                                // text fields are never Java null even when the server leaves them
                                // out.
                                String address = tipJson.optString("address");
                                String addressDesc = tipJson.optString("addressDesc");
                                String addressTitle = tipJson.optString("addressTitle");

                                // Stays null when the tip has no geographyCoordinateDTO, so
                                // consumers must handle a tip without a position.
                                Coordinate coordinate = null;

                                JSONObject coordinateDTOJson = tipJson.optJSONObject("geographyCoordinateDTO");
                                if (coordinateDTOJson != null) {
                                    // optDouble gives NaN for a missing or non-numeric value, and
                                    // nothing here checks for it, so a Coordinate can hold NaN.
                                    double latitude = coordinateDTOJson.optDouble("latitude");
                                    double longitude = coordinateDTOJson.optDouble("longitude");

                                    coordinate = new Coordinate(latitude, longitude);
                                }

                                String placeId = tipJson.optString("placeId");

                                addressSearchTip.setAddress(address);
                                addressSearchTip.setAddressDesc(addressDesc);
                                addressSearchTip.setAddressTitle(addressTitle);
                                addressSearchTip.setPlaceId(placeId);
                                addressSearchTip.setCoordinate(coordinate);

                                list.add(addressSearchTip);
                            }
                        }
                    }
                }

                // Reached on every successful response, whether or not anything was parsed; error
                // responses are not passed on to this listener at all.
                listener.success(list);
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Reverse-geocodes a point: it sends latitude and longitude as decimal strings and reports
     * either one AddressQueryInfo or noResult.
     */
    public static void queryAddressByCoordinate(double latitude, double longitude,
                                                final AddressQueryByCoordinateListener listener) {
        if (listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // String.valueOf on a double gives Java's shortest round-trip text: 1.3521 becomes
        // "1.3521", and 100.0 stays "100.0".
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));

        NetUtil.postDefaultMap(MTOP_QUERY_ADDRESS_BY_COORDINATE, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                if (jsonObject != null) {

                    // optJSONObject returns null when data is missing or is not an object, which
                    // leads to the noResult call below.
                    JSONObject dataJson = jsonObject.optJSONObject("data");

                    if (dataJson != null) {

                        String address = dataJson.optString("address");
                        String addressTitle = dataJson.optString("addressTitle");
                        String countryLevelId = dataJson.optString("countryLevelId");
                        String countryLevelName = dataJson.optString("countryLevelName");
                        String locationLevel1 = dataJson.optString("locationLevel1");
                        String locationLevel1Label = dataJson.optString("locationLevel1Label");
                        String locationLevel2 = dataJson.optString("locationLevel2");
                        String locationLevel2Label = dataJson.optString("locationLevel2Label");
                        String locationLevel3 = dataJson.optString("locationLevel3");
                        String locationLevel3Label = dataJson.optString("locationLevel3Label");
                        String locationLevel4 = dataJson.optString("locationLevel4");
                        String locationLevel4Label = dataJson.optString("locationLevel4Label");

                        AddressQueryInfo addressQueryInfo = new AddressQueryInfo();
                        addressQueryInfo.setAddress(address);
                        addressQueryInfo.setAddressTitle(addressTitle);
                        addressQueryInfo.setCountryLevelId(countryLevelId);
                        addressQueryInfo.setCountryLevelName(countryLevelName);
                        addressQueryInfo.setLocationLevel1(locationLevel1);
                        addressQueryInfo.setLocationLevel1Label(locationLevel1Label);
                        addressQueryInfo.setLocationLevel2(locationLevel2);
                        addressQueryInfo.setLocationLevel2Label(locationLevel2Label);
                        addressQueryInfo.setLocationLevel3(locationLevel3);
                        addressQueryInfo.setLocationLevel3Label(locationLevel3Label);
                        addressQueryInfo.setLocationLevel4(locationLevel4);
                        addressQueryInfo.setLocationLevel4Label(locationLevel4Label);
                        // The stored position is the one that was asked for, taken from the
                        // enclosing method's parameters rather than from the reply, so the result
                        // matches the point that was queried.
                        addressQueryInfo.setLatitude(latitude);
                        addressQueryInfo.setLongitude(longitude);

                        listener.success(addressQueryInfo);
                        // The return skips the noResult call below, so only one callback fires per
                        // successful response.
                        return;
                    }
                }

                // Reached when the body or its data object is missing; an error response reaches
                // neither callback.
                listener.noResult();
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Lists the child locations of locationId as RCodeInfo entries and flags the one whose id
     * equals selectedId. The optional statusView shows loading before the request and shows
     * content or an error afterwards.
     */
    public static void queryRCodeInfoByLocation(final MultipleStatusView statusView,
                                                final String selectedId,
                                                String locationId,
                                                final LocationRCodeInfoListener listener) {
        if (listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("locationId", locationId);

        if (statusView != null) {
            // Switched to loading before posting, so the view is already in that state while the
            // request is under way.
            statusView.showLoading();
        }

        NetUtil.postDefaultMap(MTOP_QUERY_RCODE_INFO_BY_LOCATION, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                if (statusView != null) {
                    // Switched to content before parsing, so the view leaves its loading state
                    // even when the reply holds no data.
                    statusView.showContent();
                }

                List<RCodeInfo> list = new ArrayList<>();

                if (jsonObject != null) {
                    JSONArray dataJson = jsonObject.optJSONArray("data");

                    if (dataJson != null && dataJson.length() > 0) {
                        for (int i = 0; i < dataJson.length(); i++) {

                            JSONObject rCodeJson = dataJson.optJSONObject(i);
                            // This local locationId is each child's own id and shadows the method
                            // parameter of the same name; the check below compares it with
                            // selectedId, not with the parent id.
                            String locationId = rCodeJson.optString("locationId");
                            String nameLocal = rCodeJson.optString("nameLocal");

                            RCodeInfo rCodeInfo = new RCodeInfo();
                            rCodeInfo.setLocationId(locationId);
                            rCodeInfo.setNameLocal(nameLocal);

                            // equals is called on the non-null string from optString, so a null
                            // selectedId simply matches nothing. Example: with selectedId "R12"
                            // and children "R11" and "R12", only the second entry is flagged.
                            if (locationId.equals(selectedId)) {
                                rCodeInfo.setSelected(true);
                            }

                            list.add(rCodeInfo);
                        }

                        // Both success paths hand over a list; when there is no data, the list is
                        // empty but non-null.
                        listener.success(list);
                        return;
                    }
                }

                listener.success(list);
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                if (statusView != null) {
                    // On failure only the view changes and the listener gets no call, so a caller
                    // that passes no statusView sees no sign of the error.
                    statusView.showError();
                }
            }
        });
    }

    /**
     * Forward-geocodes free text, sent as the "address" parameter, into a single Coordinate.
     */
    public static void queryCoordinateByAddress(String address,
                                                final CoordinateQueryByGeoListener listener) {
        if (listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("address", address);

        NetUtil.postDefaultMap(MTOP_QUERY_COORDINATE_BY_GEO, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                if (jsonObject != null) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");

                    if (dataJson != null) {
                        // A missing latitude or longitude turns into NaN and is passed on
                        // unchecked. If the reply has no data object, success is not called, and
                        // no other callback exists to report it.
                        double latitude = dataJson.optDouble("latitude");
                        double longitude = dataJson.optDouble("longitude");

                        Coordinate coordinate = new Coordinate(latitude, longitude);
                        listener.success(coordinate);
                    }
                }
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Looks up an address by postal code. The reply nests the administrative levels under
     * geographyAddressTreeDTO and the position under geographyCoordinateDTO, and each part is
     * filled in only when it is present.
     */
    public static void queryAddressByPostCode(String postCode,
                                              final AddressQueryByPostCodeListener listener) {
        if (listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("postcode", postCode);

        NetUtil.postDefaultMap(MTOP_QUERY_ADDRESS_BY_POSTCODE, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                if (jsonObject != null) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");

                    if (dataJson != null) {

                        // Built before either sub-object is checked, so success can receive an
                        // object with only one part filled, or with neither when both are absent.
                        AddressQueryInfo addressQueryInfo = new AddressQueryInfo();

                        JSONObject dtoJson = dataJson.optJSONObject("geographyAddressTreeDTO");

                        if (dtoJson != null) {
                            String locationLevel1 = dtoJson.optString("locationLevel1");
                            String locationLevel2 = dtoJson.optString("locationLevel2");
                            String locationLevel3 = dtoJson.optString("locationLevel3");
                            String locationLevel4 = dtoJson.optString("locationLevel4");
                            String locationLevel1Label = dtoJson.optString("locationLevel1Label");
                            String locationLevel2Label = dtoJson.optString("locationLevel2Label");
                            String locationLevel3Label = dtoJson.optString("locationLevel3Label");
                            String locationLevel4Label = dtoJson.optString("locationLevel4Label");
                            String address = dtoJson.optString("address");
                            String addressTitle = dtoJson.optString("addressTitle");
                            String countryLevelId = dtoJson.optString("countryLevelId");
                            String countryLevelName = dtoJson.optString("countryLevelName");

                            addressQueryInfo.setLocationLevel1(locationLevel1);
                            addressQueryInfo.setLocationLevel2(locationLevel2);
                            addressQueryInfo.setLocationLevel3(locationLevel3);
                            addressQueryInfo.setLocationLevel4(locationLevel4);
                            addressQueryInfo.setLocationLevel1Label(locationLevel1Label);
                            addressQueryInfo.setLocationLevel2Label(locationLevel2Label);
                            addressQueryInfo.setLocationLevel3Label(locationLevel3Label);
                            addressQueryInfo.setLocationLevel4Label(locationLevel4Label);
                            addressQueryInfo.setCountryLevelId(countryLevelId);
                            addressQueryInfo.setCountryLevelName(countryLevelName);
                            addressQueryInfo.setAddress(address);
                            addressQueryInfo.setAddressTitle(addressTitle);
                        }

                        JSONObject coordinateDTOJson = dataJson.optJSONObject("geographyCoordinateDTO");

                        if (coordinateDTOJson != null) {
                            double latitude = coordinateDTOJson.optDouble("latitude");
                            double longitude = coordinateDTOJson.optDouble("longitude");

                            // These stay at AddressQueryInfo's defaults when the reply has no
                            // coordinate object.
                            addressQueryInfo.setLatitude(latitude);
                            addressQueryInfo.setLongitude(longitude);
                        }

                        // Fires only when a data object exists; otherwise nothing is reported.
                        listener.success(addressQueryInfo);
                    }
                }
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Classifies the seller's place in a warehouse group from the first entry of the dropshipping
     * warehouse list and reports it through one of three callbacks. Unlike the other methods, this
     * one does not check listener for null, so the listener must be non-null.
     */
    public static void queryWarehouseMemberType(final WarehouseAddressShowDialogListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("warehouseName", "dropshipping");
        // Asks for page 1 with up to 100 entries, but only index 0 of dataSource is examined
        // below.
        map.put("current", "1");
        map.put("pageSize", "100");

        NetUtil.postDefaultMap(MTOP_QUERY_WAREHOUSE_MEMBER_TYPE, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");

                    if (dataJson != null) {
                        JSONArray dataSourceJson = dataJson.optJSONArray("dataSource");

                        if (dataSourceJson != null && dataSourceJson.length() > 0) {
                            JSONObject memberDTOJson = dataSourceJson.optJSONObject(0).optJSONObject("warehouseGroupMemberDTO");

                            if (memberDTOJson != null) {
                                String memberType = memberDTOJson.optString("memberType");

                                // memberType "1" calls mainAccount and "2" calls subAccount, and
                                // each return keeps noGroup from also firing. Any other value,
                                // such as "3" or the empty string that a missing key gives, falls
                                // through to noGroup.
                                if ("1".equals(memberType)) {
                                    listener.mainAccount();
                                    return;
                                } else if ("2".equals(memberType)) {
                                    listener.subAccount();
                                    return;
                                }
                            }
                        }
                    }
                }

                listener.noGroup();
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                // A failed request is treated the same as having no group, so callers cannot tell
                // a network failure from an absent membership.
                listener.noGroup();
            }
        });
    }

    /**
     * Fetches the editable default-address form. Each element of the first data entry's elements
     * array becomes a WarehouseItemInfo row, and a map position is taken from the elements'
     * extData. The rows, the position and a top-level tips string go to the listener together, and
     * statusView is moved through its states around the request.
     */
    public static void loadDefaultAddressEdit(final MultipleStatusView statusView, final AddressEditListener listener) {

        if (listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The seller id comes from the login session, so this call needs a logged-in user;
        // saveAddress sends the same fixed groupId value.
        map.put("sellerId", LoginModule.getInstance().getRealSellerId());
        map.put("groupId", "7");

        if (statusView != null) {
            statusView.showLoading();
        }

        NetUtil.postDefaultMap(MTOP_QUERY_FEDDEX_LOCATION, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                List<WarehouseItemInfo> list = new ArrayList<>();
                // Defaults used when parts of the reply are missing: tips stays empty, and latLng
                // is replaced by (0,0) further down.
                String tips = "";
                LatLng latLng = null;

                if (jsonObject != null) {
                    // tips is read from the top-level response object, next to data rather than
                    // inside it.
                    tips = jsonObject.optString("tips");

                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Only the first data entry is read; any later entries are ignored.
                        JSONObject dataObject = jsonArray.optJSONObject(0);

                        if (dataObject != null) {
                            JSONArray elementsArray = dataObject.optJSONArray("elements");

                            if (elementsArray != null && elementsArray.length() > 0) {
                                for (int i = 0; i < elementsArray.length(); i++) {
                                    JSONObject elementsObject = elementsArray.optJSONObject(i);

                                    // Null or empty element objects are skipped, so the row list
                                    // can be shorter than the elements array.
                                    if (elementsObject != null && elementsObject.length() > 0) {

                                        String name = elementsObject.optString("name");
                                        String label = elementsObject.optString("label");
                                        // The required, visible and disabled flags are kept as the
                                        // raw strings the server sent, not parsed into booleans; a
                                        // missing key gives an empty string.
                                        String required = elementsObject.optString("required");
                                        String uiType = elementsObject.optString("uiType");
                                        String value = elementsObject.optString("value");
                                        String visible = elementsObject.optString("visible");
                                        String disable = elementsObject.optString("disabled");

                                        JSONObject extDataJson = elementsObject.optJSONObject("extData");

                                        WarehouseItemInfo warehouseItemInfo = new WarehouseItemInfo();

                                        if (extDataJson != null && extDataJson.length() > 0) {
                                            String countryLevelId = extDataJson.optString("countryLevelId");
                                            String countryLevelName = extDataJson.optString("countryLevelName");
                                            String locationLevel1 = extDataJson.optString("locationLevel1");
                                            String locationLevel2 = extDataJson.optString("locationLevel2");
                                            String locationLevel3 = extDataJson.optString("locationLevel3");
                                            String locationLevel4 = extDataJson.optString("locationLevel4");
                                            String locationLevel1Label = extDataJson.optString("locationLevel1Label");
                                            String locationLevel2Label = extDataJson.optString("locationLevel2Label");
                                            String locationLevel3Label = extDataJson.optString("locationLevel3Label");
                                            String locationLevel4Label = extDataJson.optString("locationLevel4Label");
                                            // These coordinates feed only the shared latLng below;
                                            // this code does not set them on the AddressQueryInfo
                                            // stored on the row.
                                            double extLatitude = extDataJson.optDouble("latitude");
                                            double extLongitude = extDataJson.optDouble("longitude");

                                            // A point counts only when both values are non-zero
                                            // and not NaN, so missing keys, which give NaN, are
                                            // rejected. The check runs for each element, so the
                                            // last valid point wins: (1.29, 103.85) followed by
                                            // (3.14, 101.69) leaves (3.14, 101.69).
                                            if (extLatitude != 0 && extLongitude != 0 && !Double.isNaN(extLatitude) && !Double.isNaN(extLongitude)) {
                                                latLng = new LatLng(extLatitude, extLongitude);
                                            }

                                            AddressQueryInfo addressQueryInfo = new AddressQueryInfo();
                                            addressQueryInfo.setCountryLevelId(countryLevelId);
                                            addressQueryInfo.setCountryLevelName(countryLevelName);
                                            addressQueryInfo.setLocationLevel1(locationLevel1);
                                            addressQueryInfo.setLocationLevel2(locationLevel2);
                                            addressQueryInfo.setLocationLevel3(locationLevel3);
                                            addressQueryInfo.setLocationLevel4(locationLevel4);
                                            addressQueryInfo.setLocationLevel1Label(locationLevel1Label);
                                            addressQueryInfo.setLocationLevel2Label(locationLevel2Label);
                                            addressQueryInfo.setLocationLevel3Label(locationLevel3Label);
                                            addressQueryInfo.setLocationLevel4Label(locationLevel4Label);

                                            // Rows without extData are left without this object,
                                            // and saveAddress checks for that before it reads any
                                            // location levels.
                                            warehouseItemInfo.setExtData(addressQueryInfo);
                                        }

                                        warehouseItemInfo.setLabel(label);
                                        warehouseItemInfo.setRequired(required);
                                        warehouseItemInfo.setUiType(uiType);
                                        warehouseItemInfo.setValue(value);
                                        warehouseItemInfo.setVisible(visible);
                                        warehouseItemInfo.setName(name);
                                        warehouseItemInfo.setDisabled(disable);

                                        list.add(warehouseItemInfo);
                                    }

                                }
                            }
                        }
                    }
                }

                if (statusView != null) {
                    // Content is shown after parsing here, the opposite order from
                    // queryRCodeInfoByLocation.
                    statusView.showContent();
                }

                if (latLng == null) {
                    // (0,0) marks that no element had a usable point, in line with the zero check
                    // above, so the listener never receives a null LatLng.
                    latLng = new LatLng(0.0, 0.0);
                }

                listener.success(latLng, list, tips);
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                // Errors only switch the view to its error state; the listener is not called.
                if (statusView != null) {
                    statusView.showError();
                }
            }
        });
    }

    /**
     * Sends an edited form back: the fixed groupId and platform, the map position, each row's name
     * and value, and extra location fields taken from rows that carry extData. latLng must be
     * non-null, because its fields are read directly.
     */
    public static void saveAddress(LatLng latLng, List<WarehouseItemInfo> list, final AddressSaveListener listener) {
        if(listener == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("groupId", "7");
        map.put("modifyPlatform", "Android");
        map.put("latitude", String.valueOf(latLng.latitude));
        map.put("longitude", String.valueOf(latLng.longitude));

        for (WarehouseItemInfo itemInfo : list) {
            // Rows are written after the fixed keys, so a row named groupId, latitude or longitude
            // would replace that key's value; when two rows share a name, the later row wins.
            map.put(itemInfo.getName(), itemInfo.getValue());

            // extData
            if ("district".equals(itemInfo.getName()) || "countryRegion".equals(itemInfo.getName())) {
                // Only the district and countryRegion rows add their extData, and only non-empty
                // values are added. If both rows carry extData, the row later in the list supplies
                // the final value for each level they both set: a district locationLevel3 of "A"
                // after a countryRegion one of "B" leaves "A".
                if (itemInfo.getExtData() != null) {
                    AddressQueryInfo addressQueryInfo = itemInfo.getExtData();

                    // TextUtils.isEmpty treats both null and "" as empty, so an unset field is
                    // left out of the request rather than sent as a blank value.
                    if (!TextUtils.isEmpty(addressQueryInfo.country)) {
                        map.put("country", addressQueryInfo.country);
                    }

                    if (!TextUtils.isEmpty(addressQueryInfo.locationLevel1)) {
                        map.put("locationLevel1", addressQueryInfo.locationLevel1);
                    }

                    if (!TextUtils.isEmpty(addressQueryInfo.locationLevel2)) {
                        map.put("locationLevel2", addressQueryInfo.locationLevel2);
                    }

                    if (!TextUtils.isEmpty(addressQueryInfo.locationLevel3)) {
                        map.put("locationLevel3", addressQueryInfo.locationLevel3);
                    }

                    if (!TextUtils.isEmpty(addressQueryInfo.locationLevel4)) {
                        map.put("locationLevel4", addressQueryInfo.locationLevel4);
                    }
                }
            }
        }

        NetUtil.postDefaultMap(MTOP_SAVE_ADDRESS, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String retCode, JSONObject data) {
                // Any successful response counts as saved; the reply body is not inspected.
                listener.success();
            }

            @Override
            public void onResponseError(String api, String retCode, JSONObject data) {
                if(data != null) {
                    try {
                        // getString throws JSONException when the key is absent, which goes to the
                        // catch and then to the retCode fallback. Example: {"error":"Invalid
                        // postcode"} gives fail(api, "Invalid postcode"), while a body without an
                        // error key gives fail(api, retCode).
                        String msg = data.getString("error");

                        if(!TextUtils.isEmpty(msg)) {
                            // The return keeps the retCode fallback from also firing, so fail runs
                            // once for each error.
                            listener.fail(api, msg);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                listener.fail(api, retCode);
            }
        });
    }

    /**
     * Receives every parsed tip, possibly as an empty list, after each successful auto-complete
     * reply.
     */
    public interface AddressAutoCompleteListener {
        void success(@NonNull List<AddressSearchTip> list);
    }

    /**
     * One of these fires for each successful reverse-geocode reply: success with the parsed
     * address, or noResult when data is absent.
     */
    public interface AddressQueryByCoordinateListener {
        void success(@NonNull AddressQueryInfo addressSearchTip);
        void noResult();
    }

    /**
     * Receives the child locations with the selected flag already set; the list may be empty.
     */
    public interface LocationRCodeInfoListener {
        void success(@NonNull List<RCodeInfo> list);
    }

    /**
     * Called only when the reply holds a data object; the coordinate values may be NaN.
     */
    public interface CoordinateQueryByGeoListener {
        void success(@NonNull Coordinate coordinate);
    }

    /**
     * Called only when the reply holds a data object; parts missing from the reply stay unset.
     */
    public interface AddressQueryByPostCodeListener {
        void success(@NonNull AddressQueryInfo addressQueryInfo);
    }

    /**
     * One of these is called for each request, including failed ones, which call noGroup.
     */
    public interface WarehouseAddressShowDialogListener {
        void noGroup();
        void mainAccount();
        void subAccount();
    }

    /**
     * latLng is (0,0) when no usable point was found, and tipsStr is empty when the reply had no
     * tips.
     */
    public interface AddressEditListener {
        void success(LatLng latLng, @NonNull List<WarehouseItemInfo> list, String tipsStr);
    }

    /**
     * fail receives the API name and either the server's error text or, when there is none, the
     * return code.
     */
    public interface AddressSaveListener {
        void success();
        void fail(String apiName, String message);
    }
}
