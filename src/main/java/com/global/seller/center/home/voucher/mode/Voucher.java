/*
 * Voucher model that adds promotion, seller, currency, share and status data to the base fields.
 * copyFrom and the Parcel pair each run the base version first and then handle the fields declared
 * here, in the same order.
 */
package com.global.seller.center.home.voucher.mode;

import android.os.Parcel;

import androidx.annotation.Keep;

/**
 * 优惠券-基础信息
 */
@Keep
public class Voucher extends BaseVoucher {

    public long promotionId;
    public String currency;
    public String productCode;
    public long sellerId;
    public String shareUrl;
    public String slogan;
    public boolean showOnPDP;
    public int status;
    public boolean changeStatusAble;
    public boolean shareAble;

    public Voucher() {
    }

    @Override
    public void copyFrom(BaseVoucher other) {
        super.copyFrom(other);

        if (other instanceof Voucher) {
            Voucher voucher = (Voucher) other;
            this.promotionId = voucher.promotionId;
            this.currency = voucher.currency;
            this.productCode = voucher.productCode;
            this.sellerId = voucher.sellerId;
            this.shareUrl = voucher.shareUrl;
            this.slogan = voucher.slogan;
            this.showOnPDP = voucher.showOnPDP;
            this.status = voucher.status;
            this.changeStatusAble = voucher.changeStatusAble;
            this.shareAble = voucher.shareAble;
        }
    }

    /**
     * Only status 1 counts as active; isDeactivated is true for every other value, including the
     * default 0.
     */
    public boolean isActivated() {
        return status == 1;
    }

    public boolean isDeactivated() {
        return !isActivated();
    }

    /**
     * Appends after the base fields; the Voucher(Parcel) constructor must read them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.promotionId);
        dest.writeString(this.currency);
        dest.writeString(this.productCode);
        dest.writeLong(this.sellerId);
        dest.writeString(this.shareUrl);
        dest.writeString(this.slogan);
        dest.writeByte(this.showOnPDP ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeByte(this.changeStatusAble ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shareAble ? (byte) 1 : (byte) 0);
    }

    public Voucher(Parcel in) {
        // The base fields are read first, matching writeToParcel, before the ones declared here.
        super(in);
        this.promotionId = in.readLong();
        this.currency = in.readString();
        this.productCode = in.readString();
        this.sellerId = in.readLong();
        this.shareUrl = in.readString();
        this.slogan = in.readString();
        this.showOnPDP = in.readByte() != 0;
        this.status = in.readInt();
        this.changeStatusAble = in.readByte() != 0;
        this.shareAble = in.readByte() != 0;
    }

    /**
     * Hides BaseVoucher.CREATOR, so a parcel written by a Voucher must be read through this
     * creator to recover the extra fields.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
