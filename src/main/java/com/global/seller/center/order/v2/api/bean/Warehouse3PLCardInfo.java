package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shipping provider on the logistics card and its warehouses.
 */
public class Warehouse3PLCardInfo implements Serializable {

    public String shippingProviderName;
    public List<WarehouseCardInfo> warehouseCardInfoDTOList;
}
