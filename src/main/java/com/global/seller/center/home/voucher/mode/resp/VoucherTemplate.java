/*
 * Ready-made voucher template that extends VoucherDetail with a one-step category and its display
 * texts. Its Parcel layout is the full VoucherDetail layout followed by these three strings in a
 * fixed order.
 */
package com.global.seller.center.home.voucher.mode.resp;

import android.os.Parcel;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
public class VoucherTemplate extends VoucherDetail
{

    public String oneStepType;
    public String oneStepTypeDesc;
    public String validtyDesc;


    /**
     * The constants live inside the annotation, so callers write OneStepType.MOST_CREATED, and the
     * value check is done by lint only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @StringDef({OneStepType.MOST_CREATED, OneStepType.RECOMMENDED})
    public @interface OneStepType
    {
        String MOST_CREATED = "mostCreated";
        String RECOMMENDED = "recommended";
    }

    public static final Creator<VoucherTemplate> CREATOR = new Creator<VoucherTemplate>()
    {
        @Override
        public VoucherTemplate createFromParcel(Parcel source)
        {
            return new VoucherTemplate(source);
        }

        @Override
        public VoucherTemplate[] newArray(int size)
        {
            return new VoucherTemplate[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first because the Parcel constructor calls super(in) before
        // reading these strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.oneStepType);
        dest.writeString(this.oneStepTypeDesc);
        dest.writeString(this.validtyDesc);
    }

    public VoucherTemplate() {
    }

    public VoucherTemplate(Parcel in) {
        super(in);
        this.oneStepType = in.readString();
        this.oneStepTypeDesc = in.readString();
        this.validtyDesc = in.readString();
    }
}
