/*
 * Describes one shop voucher shown to the live host, with its discount, validity window and
 * display button, and passes it between components as a Parcelable that nests a DiscountBtn.
 * Identity rests on voucherId alone, the same id PromotionItem uses as its key.
 * getDiscountInfoString() renders the button's title and value in an order chosen by unitPattern.
 */
package com.zalnotra.live.anchor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherItem implements Parcelable {

    public static final Creator<VoucherItem> CREATOR = new Creator<VoucherItem>() {
        @Override
        public VoucherItem createFromParcel(Parcel in) {
            return new VoucherItem(in);
        }

        @Override
        public VoucherItem[] newArray(int size) {
            return new VoucherItem[size];
        }
    };

    public boolean fixed;

    public boolean selected;

    public DiscountBtn discountBtn;

    public int discountType;

    public long discountValue;

    public long endTimestamp;

    public long minOrderAmount;

    public long sellerId;

    public String shopLogo;

    public String spreadId;

    public long startTimestamp;

    public int status;

    public String timeline;

    public String title;

    public long voucherId;

    public int voucherType;

    public String voucherCode;

    public static final int VOUCHER_TYPE_CREDIT = 1;

    public static final int VOUCHER_TYPE_COUPON = 2;

    public static final int VOUCHER_TYPE_COLLECTIBLE_COUPON = 3;

    public VoucherItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field. DiscountBtn is written
        // first and may be null, and selected is packed as one byte.
        dest.writeParcelable(discountBtn, flags);
        dest.writeInt(discountType);
        dest.writeLong(discountValue);
        dest.writeLong(endTimestamp);
        dest.writeLong(minOrderAmount);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeLong(sellerId);
        dest.writeString(shopLogo);
        dest.writeString(spreadId);
        dest.writeLong(startTimestamp);
        dest.writeInt(status);
        dest.writeString(timeline);
        dest.writeString(title);
        dest.writeLong(voucherId);
        dest.writeInt(voucherType);
        dest.writeString(voucherCode);
    }

    public VoucherItem(Parcel in) {
        this.discountBtn = in.readParcelable(DiscountBtn.class.getClassLoader());
        this.discountType = in.readInt();
        this.discountValue = in.readLong();
        this.endTimestamp = in.readLong();
        this.minOrderAmount = in.readLong();
        // Any nonzero byte restores selected as true; writeToParcel only ever writes 1 or 0.
        this.selected = in.readByte() != 0;
        this.sellerId = in.readLong();
        this.shopLogo = in.readString();
        this.spreadId = in.readString();
        this.startTimestamp = in.readLong();
        this.status = in.readInt();
        this.timeline = in.readString();
        this.title = in.readString();
        this.voucherId = in.readLong();
        this.voucherType = in.readInt();
        this.voucherCode = in.readString();
    }

    /**
     * Holds the display data for the discount label: getDiscountInfoString() combines title and
     * value, and unitPattern decides which comes first.
     */
    public static class DiscountBtn implements Parcelable {

        public static final Creator<DiscountBtn> CREATOR = new Creator<DiscountBtn>() {
            @Override
            public DiscountBtn createFromParcel(Parcel in) {
                return new DiscountBtn(in);
            }

            @Override
            public DiscountBtn[] newArray(int size) {
                return new DiscountBtn[size];
            }
        };

        public String text;

        public String title;

        public int unitPattern;

        public String value;

        public DiscountBtn() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the DiscountBtn(Parcel) constructor: text, title,
            // unitPattern, value.
            dest.writeString(text);
            dest.writeString(title);
            dest.writeInt(unitPattern);
            dest.writeString(value);
        }

        public DiscountBtn(Parcel in) {
            this.text = in.readString();
            this.title = in.readString();
            this.unitPattern = in.readInt();
            this.value = in.readString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        VoucherItem that = (VoucherItem) o;

        // Two vouchers are equal when their ids match, whatever their other fields or selection
        // state.
        return voucherId == that.voucherId;

    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the id, as Long.hashCode does: id 5 gives 5, and id
        // 2^32 gives 1.
        return (int) (voucherId ^ (voucherId >>> 32));
    }

    public String getDiscountInfoString(){
        if (discountBtn != null) {
            // unitPattern 0 puts the title first. Title "OFF" with value "10%" gives "OFF 10%",
            // and any other pattern gives "10% OFF". A null part is printed as "null".
            if(discountBtn.unitPattern == 0) {
                return String.format("%s %s", discountBtn.title, discountBtn.value);
            } else {
                return String.format("%s %s", discountBtn.value, discountBtn.title);
            }
        }

        // Without button data, the literal "UNKNOWN" is shown rather than an empty string.
        return "UNKNOWN";
    }
}
