/*
 * Adds three display description strings to ShowStatusVoucher and makes the voucher usable as a
 * list row through TypeData. copyFrom and the Parcel methods each handle the parent fields first
 * and then these three, in a fixed order.
 */
package com.global.seller.center.home.voucher.mode.resp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;
import com.global.seller.center.home.voucher.mode.BaseVoucher;

/**
 * 增加页面展示的属性
 */

@Keep
public class ShowVoucher extends ShowStatusVoucher implements TypeData, Parcelable
{
    public String applyToDesc;
    public String channelTypeDesc;
    public String discountTypeDesc;

    @Override
    public void copyFrom(BaseVoucher other)
    {
        super.copyFrom(other);

        // The descriptions are copied only from another ShowVoucher; a VoucherDetail source leaves
        // them unchanged.
        if (other instanceof ShowVoucher)
        {
            ShowVoucher detail = (ShowVoucher) other;
            applyToDesc = detail.applyToDesc;
            channelTypeDesc = detail.channelTypeDesc;
            discountTypeDesc = detail.discountTypeDesc;
        }
    }

    @Override
    public int getDataType()
    {
        // Every ShowVoucher reports the same data type, 0.
        return 0;
    }

    public static final Creator<ShowVoucher> CREATOR = new Creator<ShowVoucher>()
    {
        @Override
        public ShowVoucher createFromParcel(Parcel source)
        {
            return new ShowVoucher(source);
        }

        @Override
        public ShowVoucher[] newArray(int size)
        {
            return new ShowVoucher[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These three strings follow the ShowStatusVoucher fields, and the Parcel constructor must
        // read them in the same order.
        dest.writeString(applyToDesc);
        dest.writeString(channelTypeDesc);
        dest.writeString(discountTypeDesc);
    }

    public ShowVoucher() {
    }

    public ShowVoucher(Parcel in) {
        super(in);
        this.applyToDesc = in.readString();
        this.channelTypeDesc = in.readString();
        this.discountTypeDesc = in.readString();
    }
}
