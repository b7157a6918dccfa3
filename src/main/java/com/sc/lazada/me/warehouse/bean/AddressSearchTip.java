/*
 * Plain holder for one address suggestion: three display texts, a place id and a Coordinate. The
 * Coordinate is null until set.
 */
package com.sc.lazada.me.warehouse.bean;

/**
 * An address the search suggests for what the user typed.
 */
public class AddressSearchTip {

    private String address;
    private String addressDesc;
    private String addressTitle;
    /**
     * An identifier kept alongside the texts; nothing here parses it.
     */
    private String placeId;
    private Coordinate coordinate;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressDesc() { return addressDesc; }
    public void setAddressDesc(String addressDesc) { this.addressDesc = addressDesc; }
    public String getAddressTitle() { return addressTitle; }
    public void setAddressTitle(String addressTitle) { this.addressTitle = addressTitle; }
    public String getPlaceId() { return placeId; }
    public void setPlaceId(String placeId) { this.placeId = placeId; }
    public Coordinate getCoordinate() { return coordinate; }
    public void setCoordinate(Coordinate coordinate) { this.coordinate = coordinate; }
}
