/*
 * Parcelable voucher model that holds the editable fields and turns them into request parameters.
 * Teasing and validity times arrive as strings in DATE_FORMAT. Each is parsed lazily, once, into
 * epoch milliseconds and a cached Date. Setters update the milliseconds and the Date but not the
 * strings, and getParams formats from the parsed values, so a time set through a setter is the one
 * that gets sent. Parceling carries the strings, the parsed milliseconds and their init flags; the
 * Date caches and the formatter are rebuilt on demand.
 */
package com.global.seller.center.home.voucher.mode;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 优惠券-基础信息
 */
@Keep
@SuppressWarnings("unused")
public class BaseVoucher implements Parcelable {

    /**
     * The pattern is used both to parse incoming time strings and to format them again in
     * getParams, in the default locale and time zone.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * getParams always puts this value, even when it is empty, unlike the optional strings below.
     */
    @NonNull
    public String name = "";

    public String voucherCode;
    public String voucherType;
    public String applyTo;

    public int channelType;
    public int discountType;
    public int discountValue;
    public int limitPerCustomer;
    public int minOrderAmount;
    /**
     * Boxed so that absence can be told apart from zero; getParams leaves it out when null.
     */
    public Integer maxDiscountAmount;
    public int usageLimit;
    public String teasingStartTime;
    public String validFromTime;
    public String validToTime;

    /**
     * Created by whichever parse or getParams call runs first; it is neither copied nor parceled.
     */
    private DateFormat mDateFormat;
    /**
     * Each init flag marks that its string has been parsed or a parse was attempted. Later getters
     * and setters therefore never parse again and overwrite a value set since then.
     */
    private transient boolean mTeasingStartTimeInit = false;
    private transient boolean mValidFromTimeInit = false;
    private transient boolean mValidToTimeInit = false;
    /**
     * Null means there is no teasing start time. The plain longs below use 0 for a time that is
     * unset or could not be parsed.
     */
    private transient Long mTeasingStartTimeLong;
    private transient long mValidFromTimeLong;
    private transient long mValidToTimeLong;
    private transient Date mTeasingStartDate;
    private transient Date mValidFromDate;
    private transient Date mValidToDate;

    public BaseVoucher() {
    }

    /**
     * Copies every field, parse state and cached times included, except the formatter, which is
     * recreated on demand.
     */
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    public void copyFrom(BaseVoucher other) {
        name = other.name;
        voucherCode = other.voucherCode;
        voucherType = other.voucherType;
        applyTo = other.applyTo;
        channelType = other.channelType;
        discountType = other.discountType;
        discountValue = other.discountValue;
        limitPerCustomer = other.limitPerCustomer;
        minOrderAmount = other.minOrderAmount;
        maxDiscountAmount = other.maxDiscountAmount;
        usageLimit = other.usageLimit;
        teasingStartTime = other.teasingStartTime;
        validFromTime = other.validFromTime;
        validToTime = other.validToTime;
        mTeasingStartTimeInit = other.mTeasingStartTimeInit;
        mValidFromTimeInit = other.mValidFromTimeInit;
        mValidToTimeInit = other.mValidToTimeInit;
        mTeasingStartTimeLong = other.mTeasingStartTimeLong;
        mValidFromTimeLong = other.mValidFromTimeLong;
        mValidToTimeLong = other.mValidToTimeLong;
        mTeasingStartDate = other.mTeasingStartDate;
        mValidFromDate = other.mValidFromDate;
        mValidToDate = other.mValidToDate;
    }

    @NonNull
    public Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("name", name);
        if (voucherCode != null) {
            params.put("voucherCode", voucherCode);
        }
        if (voucherType != null) {
            params.put("voucherType", voucherType);
        }
        if (applyTo != null) {
            params.put("applyTo", applyTo);
        }
        params.put("channelType", String.valueOf(channelType));
        params.put("discountType", String.valueOf(discountType));
        params.put("discountValue", String.valueOf(discountValue));
        params.put("limitPerCustomer", String.valueOf(limitPerCustomer));
        params.put("minOrderAmount", String.valueOf(minOrderAmount));
        if (maxDiscountAmount != null) {
            params.put("maxDiscountAmount", String.valueOf(maxDiscountAmount));
        }
        params.put("usageLimit", String.valueOf(usageLimit));
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        }
        if (getTeasingStartTimeLong() != null) {
            params.put("teasingStartTime", mDateFormat.format(getTeasingStartDate()));
        }
        params.put("validFromTime", mDateFormat.format(getValidFromDate()));
        params.put("validToTime", mDateFormat.format(getValidToDate()));
        return params;
    }

    private void initTeasingStartTimeLongIfNeed() {
        if (mTeasingStartTimeInit) {
            return;
        }
        // The flag is raised before parsing, so a failed parse is not retried and the value stays
        // null.
        mTeasingStartTimeInit = true;
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        }
        try {
            if (teasingStartTime != null) {
                // A string that does not match DATE_FORMAT throws ParseException, which is only
                // logged.
                Date date = mDateFormat.parse(teasingStartTime);
                if (date != null) {
                    mTeasingStartTimeLong = date.getTime();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initValidFromTimeLongIfNeed() {
        if (mValidFromTimeInit) {
            return;
        }
        // Same lazy pattern as above; on a missing or failed parse, the time stays 0.
        mValidFromTimeInit = true;
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        }
        try {
            if (validFromTime != null) {
                Date date = mDateFormat.parse(validFromTime);
                if (date != null) {
                    mValidFromTimeLong = date.getTime();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initValidToTimeLongIfNeed() {
        if (mValidToTimeInit) {
            return;
        }
        mValidToTimeInit = true;
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        }
        try {
            if (validToTime != null) {
                Date date = mDateFormat.parse(validToTime);
                if (date != null) {
                    mValidToTimeLong = date.getTime();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the string is absent, could not be parsed, or was cleared through the setter.
     */
    @Nullable
    public Long getTeasingStartTimeLong() {
        initTeasingStartTimeLongIfNeed();
        return mTeasingStartTimeLong;
    }

    public long getValidFromTimeLong() {
        initValidFromTimeLongIfNeed();
        return mValidFromTimeLong;
    }

    public long getValidToTimeLong() {
        initValidToTimeLongIfNeed();
        return mValidToTimeLong;
    }

    /**
     * Returns the epoch instant when no teasing time is set; getParams checks
     * getTeasingStartTimeLong before calling this. The Date is built once and afterwards updated
     * in place by the setter.
     */
    public Date getTeasingStartDate() {
        initTeasingStartTimeLongIfNeed();
        if (mTeasingStartDate == null) {
            mTeasingStartDate = new Date(mTeasingStartTimeLong == null ? 0 : mTeasingStartTimeLong);
        }
        return mTeasingStartDate;
    }

    /**
     * The Date is cached and changed in place by setValidFromTimeLong, so a caller that keeps it
     * sees later changes.
     */
    public Date getValidFromDate() {
        initValidFromTimeLongIfNeed();
        if (mValidFromDate == null) {
            mValidFromDate = new Date(mValidFromTimeLong);
        }
        return mValidFromDate;
    }

    public Date getValidToDate() {
        initValidToTimeLongIfNeed();
        if (mValidToDate == null) {
            mValidToDate = new Date(mValidToTimeLong);
        }
        return mValidToDate;
    }

    public void setTeasingStartTimeLong(Long teasingStartTimeLong) {
        // Running the parse first marks the string as used, so a later getter does not replace
        // this value with the parsed string.
        initTeasingStartTimeLongIfNeed();
        // Clearing keeps any cached Date but resets it to 0, which matches what
        // getTeasingStartDate returns when nothing is set.
        if (teasingStartTimeLong == null) {
            mTeasingStartTimeLong = null;
            if (mTeasingStartDate != null) {
                mTeasingStartDate.setTime(0);
            }
            return;
        }
        if (mTeasingStartTimeLong == null || !mTeasingStartTimeLong.equals(teasingStartTimeLong)) {
            mTeasingStartTimeLong = teasingStartTimeLong;
            if (mTeasingStartDate != null) {
                mTeasingStartDate.setTime(teasingStartTimeLong);
            }
        }
    }

    public void setValidFromTimeLong(long validFromTimeLong) {
        initValidFromTimeLongIfNeed();
        if (mValidFromTimeLong != validFromTimeLong) {
            mValidFromTimeLong = validFromTimeLong;
            if (mValidFromDate != null) {
                mValidFromDate.setTime(validFromTimeLong);
            }
        }
    }

    public void setValidToTimeLong(long validToTimeLong) {
        initValidToTimeLongIfNeed();
        // an end time that is not after a set start time is cleared
        if (getValidFromTimeLong() > 0 && validToTimeLong <= getValidFromTimeLong()) {
            // For example, with a start of 1000, an end of 1000 or 500 is stored as 0; with a
            // start of 0, any end is kept.
            validToTimeLong = 0;
        }
        if (mValidToTimeLong != validToTimeLong) {
            mValidToTimeLong = validToTimeLong;
            if (mValidToDate != null) {
                mValidToDate.setTime(validToTimeLong);
            }
        }
    }

    public boolean isCollectable() {
        return "collectable".equals(voucherType);
    }

    public boolean isApplyToSku() {
        return "sku".equals(applyTo);
    }

    /**
     * True only for discountType 2; any other value, including the default 0, gives false.
     */
    public boolean isPercentage() {
        return discountType == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.voucherCode);
        dest.writeString(this.voucherType);
        dest.writeString(this.applyTo);
        dest.writeInt(this.channelType);
        dest.writeInt(this.discountType);
        dest.writeInt(this.discountValue);
        dest.writeInt(this.limitPerCustomer);
        dest.writeInt(this.minOrderAmount);
        dest.writeValue(this.maxDiscountAmount);
        dest.writeInt(this.usageLimit);
        dest.writeString(this.teasingStartTime);
        dest.writeString(this.validFromTime);
        dest.writeString(this.validToTime);
        dest.writeByte(this.mTeasingStartTimeInit ? (byte) 1 : (byte) 0);
        // writeValue handles the nullable Long, so a missing teasing time survives the round trip
        // as null.
        dest.writeValue(this.mTeasingStartTimeLong);
        dest.writeByte(this.mValidFromTimeInit ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mValidFromTimeLong);
        dest.writeByte(this.mValidToTimeInit ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mValidToTimeLong);
    }

    public BaseVoucher(Parcel in) {
        // These resets are overwritten by the flags read below, so parsed values carried in the
        // parcel are not parsed again.
        this.mTeasingStartTimeInit = false;
        this.mValidFromTimeInit = false;
        this.mValidToTimeInit = false;
        this.name = in.readString();
        this.voucherCode = in.readString();
        this.voucherType = in.readString();
        this.applyTo = in.readString();
        this.channelType = in.readInt();
        this.discountType = in.readInt();
        this.discountValue = in.readInt();
        this.limitPerCustomer = in.readInt();
        this.minOrderAmount = in.readInt();
        this.maxDiscountAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.usageLimit = in.readInt();
        this.teasingStartTime = in.readString();
        this.validFromTime = in.readString();
        this.validToTime = in.readString();
        this.mTeasingStartTimeInit = in.readByte() != 0;
        this.mTeasingStartTimeLong = (Long) in.readValue(Long.class.getClassLoader());
        this.mValidFromTimeInit = in.readByte() != 0;
        this.mValidFromTimeLong = in.readLong();
        this.mValidToTimeInit = in.readByte() != 0;
        this.mValidToTimeLong = in.readLong();
    }

    /**
     * Always builds a BaseVoucher; a subclass such as Voucher needs its own CREATOR to read its
     * extra fields.
     */
    public static final Creator<BaseVoucher> CREATOR = new Creator<BaseVoucher>() {
        @Override
        public BaseVoucher createFromParcel(Parcel source) {
            return new BaseVoucher(source);
        }

        @Override
        public BaseVoucher[] newArray(int size) {
            return new BaseVoucher[size];
        }
    };
}
