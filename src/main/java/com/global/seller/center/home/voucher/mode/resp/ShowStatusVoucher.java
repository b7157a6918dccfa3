/*
 * Voucher with server-supplied edit and display states, plus predicates the UI can query. editType
 * says how much of the voucher may be edited and showStatus says which lifecycle stage is shown;
 * the status predicates also require the inherited isActivated(). copyFrom and the Parcel methods
 * extend the superclass versions, so subclasses append their own fields after these three strings.
 */
package com.global.seller.center.home.voucher.mode.resp;

import android.os.Parcel;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import com.global.seller.center.home.voucher.mode.BaseVoucher;
import com.global.seller.center.home.voucher.mode.Voucher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 增加页面展示的属性
 */

@Keep
public class ShowStatusVoucher extends Voucher {

    /**
     * Only the three EDIT_TYPE values are expected; null or any other string makes every isCanEdit
     * predicate false.
     */
    @EditType
    public String editType;
    private static final String EDIT_TYPE_ALL = "beforeValidityPeriod";//有效期开始前
    private static final String EDIT_TYPE_PART = "duringValidityPeriod";//有效期内
    private static final String EDIT_TYPE_NO = "afterValidityPeriod";//有效期结束后

    @ShowStatus
    public String showStatus;
    public String showStatusDesc;
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @StringDef({EDIT_TYPE_ALL, EDIT_TYPE_PART, EDIT_TYPE_NO})
    public @interface EditType
    {
    }

    public static final String STATUS_DEACTIVATED = "deactivated";// 停用
    public static final String STATUS_NOT_STARTED = "notstarted";//未开始
    public static final String STATUS_ONGOING = "ongoing";//进行中
    public static final String STATUS_EXPIRED = "expired";//已过期


    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @StringDef({STATUS_NOT_STARTED, STATUS_ONGOING, STATUS_EXPIRED, STATUS_DEACTIVATED})
    public @interface ShowStatus
    {
    }


    @Override
    public void copyFrom(BaseVoucher other)
    {
        super.copyFrom(other);

        // When other is not a ShowStatusVoucher, only the superclass fields are copied and these
        // three keep their old values.
        if (other instanceof ShowStatusVoucher)
        {
            ShowStatusVoucher detail = (ShowStatusVoucher) other;
            editType = detail.editType;
            showStatus = detail.showStatus;
            showStatusDesc = detail.showStatusDesc;
        }

    }

    public boolean isCanEdit()
    {
        // True for editing before or during validity; afterValidityPeriod and null both give
        // false.
        return isCanEditPart() || isCanEditAll();
    }

    public boolean isCanEditAll()
    {
        return EDIT_TYPE_ALL.equals(editType);
    }

    public boolean isCanEditPart()
    {
        return EDIT_TYPE_PART.equals(editType);
    }

    public boolean isExpired()
    {
        // When isActivated() is false this returns false whatever showStatus holds.
        return isActivated() && STATUS_EXPIRED.equals(showStatus);
    }

    public boolean isNotStarted()
    {
        return isActivated() && STATUS_NOT_STARTED.equals(showStatus);
    }

    public boolean isOngoing() {
        return isActivated() && STATUS_ONGOING.equals(showStatus);
    }

    /**
     * Lets Android rebuild this exact type from a Parcel; subclasses declare their own CREATOR so
     * they are not read back as this class.
     */
    public static final Creator<ShowStatusVoucher> CREATOR = new Creator<ShowStatusVoucher>()
    {
        @Override
        public ShowStatusVoucher createFromParcel(Parcel source)
        {
            return new ShowStatusVoucher(source);
        }

        @Override
        public ShowStatusVoucher[] newArray(int size)
        {
            return new ShowStatusVoucher[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the read order in the Parcel constructor, after the superclass
        // fields.
        dest.writeString(editType);
        dest.writeString(showStatus);
        dest.writeString(showStatusDesc);
    }

    public ShowStatusVoucher() {
    }

    public ShowStatusVoucher(Parcel in) {
        super(in);
        this.editType = in.readString();
        this.showStatus = in.readString();
        this.showStatusDesc = in.readString();
    }
}
