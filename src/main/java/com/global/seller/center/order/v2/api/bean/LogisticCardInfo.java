package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logistics card of the order list: parcel counts by state, the pick-up and drop-off
 * providers. A card made with {@code invalidate} true stands for one that could not be read.
 */
public class LogisticCardInfo implements Serializable {

    public int successParcelCount;
    public int failedParcelCount;
    public int pendingParcelCount;
    public int duePickupTodayCount;
    public List<Warehouse3PLCardInfo> pickupWarehouse3plCardInfoList;
    public List<Warehouse3PLCardInfo> dropOffWarehouse3plCardInfoList;

    private boolean invalidate;

    public LogisticCardInfo() {
    }

    public LogisticCardInfo(boolean invalidate) {
        this.invalidate = invalidate;
    }

    public boolean isInvalidate() {
        return invalidate;
    }

    /** How many providers the card lists, pick-up and drop-off together. */
    public int getShippingProviderCount() {
        int count = 0;
        if (pickupWarehouse3plCardInfoList != null) {
            count += pickupWarehouse3plCardInfoList.size();
        }
        if (dropOffWarehouse3plCardInfoList != null) {
            count += dropOffWarehouse3plCardInfoList.size();
        }
        return count;
    }
}
