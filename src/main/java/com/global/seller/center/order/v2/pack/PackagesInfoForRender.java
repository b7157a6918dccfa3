package com.global.seller.center.order.v2.pack;

import java.io.Serializable;
import java.util.List;

/**
 * One package shown on the create-package screen: its ids (with the buyer's), provider, tracking code and invoice
 * number (with the user's edited copy), its order item ids, and whether its SKU rows are folded.
 */
public class PackagesInfoForRender implements Serializable {
    public String packageId;
    public String orderId;
    public String buyerId;
    public String shipmentProviderName;
    public String trackingCode;
    public boolean hasTrackingId;
    public String invoiceNumber;
    public boolean hasInvoiceNumber;
    public String modifyInvoiceNumber;
    public List<String> orderItems;
    public boolean foldSku;
}
