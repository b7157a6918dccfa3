package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order's detail as the order detail API answers it: header and info groups, its packages and
 * their items, and the actions and print operations the seller may take.
 */
public class OrderDetailModel implements Serializable {

    public List<InfoGroup> headerData;
    public List<InfoGroup> infoGroups;
    public List<OrderPackage> orderPackages;
    public Actions actions;
    public PrintOperations printOperations;
    public String printWarning;

    /** A button: what it does, its text, and how it is shown. */
    public static class Actions implements Serializable {

        public String action;
        public String text;
        public boolean highlight;
        public boolean suspension;
        public List<Actions> subActions;
    }

    /** One print the seller may choose. */
    public static class SubAction implements Serializable {

        public String action;
        public String text;
        public Params params;
    }

    public static class Params implements Serializable {

        public String printType;
    }

    public static class PrintOperations implements Serializable {

        public List<SubAction> subActions;
    }

    public static class OrderPackage implements Serializable {

        public String packageID;
        public String title;
        public String shippingDetailUrl;
        public List<ItemInfo> packageInfos;
        public List<Item> items = new ArrayList<>();
    }

    /** An order item with what may be done to it. */
    public static class Item implements Serializable {

        public long orderItemID;
        public String itemName;
        public String picUrl;
        public String shipType;
        public ItemInfo status;
        public List<ItemInfo> statusList;
        public List<ItemInfo> itemInfos;
        public boolean supportCancel;
        public boolean supportDelivered;
        public boolean supportFailedDelivered;
        public boolean supportRTS;
        public boolean supportUpdateTrackingNumber;
        public boolean supportPrintInvoice;
        public boolean supportPrintShippingLabel;
        public boolean supportPrintCarrierManifest;
        public boolean supportPrintChecklist;

        /** The item as the shared list rows show it. */
        public com.sc.lazada.order.detail.protocol.Item toCommonItem() {
            com.sc.lazada.order.detail.protocol.Item item = new com.sc.lazada.order.detail.protocol.Item();
            item.itemName = itemName;
            item.picUrl = picUrl;
            item.status = status;
            item.statusList = statusList;
            item.itemInfos = itemInfos;
            return item;
        }
    }

    /** The packages response: which items go in which package. */
    public static class Packages implements Serializable {

        public List<PackagesInfo> packagesInfoForRender;
    }

    public static class PackagesInfo implements Serializable {

        public String packageId;
        public String title;
        public List<ItemInfo> packageInfos;
        public List<String> items;
    }
}
