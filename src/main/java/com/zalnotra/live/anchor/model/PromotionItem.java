/*
 * Models one promotional resource pinned in a live room, built here from a voucher, and carries it
 * between Android components as a Parcelable. create() fills the identity fields from a
 * VoucherItem, and setFixed() and isFixed() convert between a boolean and the FIXED/UNFIXED status
 * string. Equality depends only on resourceKey and type, so copies of the same voucher collapse in
 * sets and lists.
 */
package com.zalnotra.live.anchor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionItem implements Parcelable {

    public static final Creator<PromotionItem> CREATOR = new Creator<PromotionItem>() {
        @Override
        public PromotionItem createFromParcel(Parcel in) {
            return new PromotionItem(in);
        }

        @Override
        public PromotionItem[] newArray(int size) {
            return new PromotionItem[size];
        }
    };

    private static final String FIX_STATUS_FIXED = "FIXED";

    private static final String FIX_STATUS_UNFIXED = "UNFIXED";

    public static final String RESOURCE_TYPE_VOUCHER = "VOUCHER";

    public String resourceKey;

    public String liveUuid;

    public String fixStatus;

    public String type;

    public VoucherItem voucher;

    public PromotionItem() {

    }

    public static PromotionItem create(VoucherItem voucher, String liveUuid, boolean autoFixed) {
        PromotionItem item = new PromotionItem();
        // The key is the decimal voucher id, so voucherId 42 gives "42". fixStatus is left null,
        // so isFixed() reports false until setFixed() runs.
        item.resourceKey = String.valueOf(voucher.voucherId);
        item.liveUuid = liveUuid;
        item.type = RESOURCE_TYPE_VOUCHER;
        item.voucher = voucher;
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PromotionItem that = (PromotionItem) o;

        // Only resourceKey and type decide equality; liveUuid, fixStatus and voucher are ignored,
        // and two null keys count as equal.
        if (resourceKey != null ? !resourceKey.equals(that.resourceKey) : that.resourceKey != null)
            return false;
        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        int result = resourceKey != null ? resourceKey.hashCode() : 0;
        // Uses the usual 31-multiplier combination that matches equals: key "7" (hash 55) with a
        // null type gives 31*55 = 1705.
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public boolean isFixed() {
        // Any status other than exactly "FIXED", including null, reads as not fixed.
        return FIX_STATUS_FIXED.equals(fixStatus);
    }

    public void setFixed(boolean fixed) {
        this.fixStatus = fixed ? FIX_STATUS_FIXED : FIX_STATUS_UNFIXED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. The nested voucher goes last
        // and is read back with VoucherItem's class loader.
        dest.writeString(resourceKey);
        dest.writeString(liveUuid);
        dest.writeString(fixStatus);
        dest.writeString(type);
        dest.writeParcelable(voucher, flags);
    }

    public PromotionItem(Parcel in) {
        this.resourceKey = in.readString();
        this.liveUuid = in.readString();
        this.fixStatus = in.readString();
        this.type = in.readString();
        this.voucher = in.readParcelable(VoucherItem.class.getClassLoader());
    }
}
