package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;

/**
 * A warehouse's parcel counts on the logistics card.
 */
public class WarehouseCardInfo implements Serializable {

    public int successParcelCount;
    public int failedParcelCount;
    public int pendingParcelCount;
}
