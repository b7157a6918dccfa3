/*
 * Serializable shipment summary. MyShipmentLayout shows its texts, picks colors by timeAreaType,
 * builds its badge from haveParcelShippingProviderNum and opens detailUrl or linkUrl on tap.
 */
package com.global.seller.center.home.widgets.home_order;

import java.io.Serializable;

public class MyShipment implements Serializable {
    public String id;
    public String firstMileType;
    public String timeAreaWording;
    public String timeAreaType;
    public String parcelsWording;
    public int parcelsNum;
    public String shippingProviderName;
    public int haveParcelShippingProviderNum;
    public String warehouseName;
    public String tipWording;
    public int totalParcels;
    public String detailUrl;
    public String linkUrl;
}
