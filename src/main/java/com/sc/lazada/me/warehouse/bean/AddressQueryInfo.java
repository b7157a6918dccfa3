/*
 * Carries a found address between Android components as a Parcelable. The twelve text fields go
 * through the parcel as one string array, followed by latitude and longitude as doubles. The
 * parcel constructor reads them back in exactly that order, so writeToParcel and the constructor
 * must be changed together. The country id is kept in a public field named country and is also
 * reached through getCountryLevelId and setCountryLevelId.
 */
package com.sc.lazada.me.warehouse.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address found for a map point: its text, its point, and the location ids and names of each
 * level of the address tree.
 */
public class AddressQueryInfo implements Parcelable {

    /**
     * Public like the four location ids, so these five fields can be set directly as well as
     * through their accessors.
     */
    public String country;
    public String locationLevel1;
    public String locationLevel2;
    public String locationLevel3;
    public String locationLevel4;
    private String countryLevelName;
    private String locationLevel1Label;
    private String locationLevel2Label;
    private String locationLevel3Label;
    private String locationLevel4Label;
    private String address;
    private String addressTitle;
    private double latitude;
    private double longitude;

    /**
     * Builds an empty object to fill through setters; the parcel constructor is the other way to
     * build one.
     */
    public AddressQueryInfo() {
    }

    public String getCountryLevelId() { return country; }
    public void setCountryLevelId(String countryLevelId) { this.country = countryLevelId; }
    public String getCountryLevelName() { return countryLevelName; }
    public void setCountryLevelName(String countryLevelName) { this.countryLevelName = countryLevelName; }
    public String getLocationLevel1() { return locationLevel1; }
    public void setLocationLevel1(String v) { this.locationLevel1 = v; }
    public String getLocationLevel2() { return locationLevel2; }
    public void setLocationLevel2(String v) { this.locationLevel2 = v; }
    public String getLocationLevel3() { return locationLevel3; }
    public void setLocationLevel3(String v) { this.locationLevel3 = v; }
    public String getLocationLevel4() { return locationLevel4; }
    public void setLocationLevel4(String v) { this.locationLevel4 = v; }
    public String getLocationLevel1Label() { return locationLevel1Label; }
    public void setLocationLevel1Label(String v) { this.locationLevel1Label = v; }
    public String getLocationLevel2Label() { return locationLevel2Label; }
    public void setLocationLevel2Label(String v) { this.locationLevel2Label = v; }
    public String getLocationLevel3Label() { return locationLevel3Label; }
    public void setLocationLevel3Label(String v) { this.locationLevel3Label = v; }
    public String getLocationLevel4Label() { return locationLevel4Label; }
    public void setLocationLevel4Label(String v) { this.locationLevel4Label = v; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressTitle() { return addressTitle; }
    public void setAddressTitle(String addressTitle) { this.addressTitle = addressTitle; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    protected AddressQueryInfo(Parcel in) {
        // readStringArray fills this array in place and fails if the written length differs. This
        // size must therefore stay equal to the twelve entries writeToParcel writes.
        String[] s = new String[12];
        in.readStringArray(s);
        // Indexes follow the write order: 0 is the country, 1 to 4 the location ids, 5 the country
        // name, 6 to 9 the location labels, 10 the address and 11 the title.
        country = s[0]; locationLevel1 = s[1]; locationLevel2 = s[2]; locationLevel3 = s[3]; locationLevel4 = s[4];
        countryLevelName = s[5]; locationLevel1Label = s[6]; locationLevel2Label = s[7]; locationLevel3Label = s[8];
        locationLevel4Label = s[9]; address = s[10]; addressTitle = s[11];
        // The doubles come after the array in the order they were written: latitude first, then
        // longitude.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array may hold null entries, since each string is written one by one and a null
        // reads back as null.
        dest.writeStringArray(new String[]{country, locationLevel1, locationLevel2, locationLevel3, locationLevel4,
                countryLevelName, locationLevel1Label, locationLevel2Label, locationLevel3Label, locationLevel4Label,
                address, addressTitle});
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android rebuilds the object through this public static CREATOR field, so the field must keep
     * this name.
     */
    public static final Creator<AddressQueryInfo> CREATOR = new Creator<AddressQueryInfo>() {
        @Override
        public AddressQueryInfo createFromParcel(Parcel in) {
            return new AddressQueryInfo(in);
        }

        @Override
        public AddressQueryInfo[] newArray(int size) {
            // Returns a sized but empty array, as the Parcelable contract asks.
            return new AddressQueryInfo[size];
        }
    };
}
