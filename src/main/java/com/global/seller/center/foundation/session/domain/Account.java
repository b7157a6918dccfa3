/*
 * Holds one logged-in seller account's profile, shop, session and token data as public fields. It
 * can be passed between Android components as a Parcelable or stored through Java serialization.
 * writeToParcel and the parcel constructor form a matched pair, so any field added, removed or
 * moved must change in both. A few helpers derive a login account, taking the phone before the
 * email, and a country-prefixed user key.
 */
package com.global.seller.center.foundation.session.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class Account implements Serializable, Parcelable {
    public String userName;
    public String userId;
    public String aliId;
    public String showNick;
    public String masterId;
    /**
     * Still parcelled; the getSellerId methods in this package return the module's real seller id
     * instead.
     */
    @Deprecated
    public String sellerId;
    public long shopId;
    public String shopName;
    public String avatarUrl;
    public String phone;
    public boolean needBinddingPhone;
    public int isMaster;
    public String sid;
    public long sidExpireTime;
    public String refreshToken;
    /**
     * Stored and parcelled, but getDrzLoginAccount does not read it.
     */
    public String drzLoginAccount;

    public long refreshTokenExpireTime;

    public int errorCount;

    public List<String> module;

    public String shorCode;

    public String newSeller;

    public String realSellerId;

    public String email;

    public int passwordStatus;

    public String crossboard;

    public String lazPayTag;

    public String countryCode;

    public boolean isSupplyModeSeller;

    /**
     * Joins the two parts with an underscore without null checks, so a null part shows as the text
     * null; e.g. SG and 1001 give SG_1001.
     */
    public static String buildDrzUserInfo(String countryCode, String userId) {
        return countryCode + "_" + userId;
    }

    /**
     * Computed from phone and email rather than from the stored drzLoginAccount field; a null or
     * empty phone falls back to email, which may itself be null.
     */
    public String getDrzLoginAccount() {
        if (!TextUtils.isEmpty(phone))
            return phone;

        return email;
    }

    public String getDrzUserInfo() {
        return buildDrzUserInfo(countryCode, userId);
    }

    public boolean isSupplyModeSeller() {
        return isSupplyModeSeller;
    }

    public Account() {
    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. It differs from the declaration order, with
     * masterId before aliId, and each boolean goes as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(masterId);
        dest.writeString(aliId);
        dest.writeString(showNick);
        dest.writeString(sellerId);
        dest.writeLong(shopId);
        dest.writeString(shopName);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        dest.writeByte((byte) (needBinddingPhone ? 1 : 0));
        dest.writeInt(isMaster);
        dest.writeString(sid);
        dest.writeLong(sidExpireTime);
        dest.writeString(refreshToken);
        dest.writeLong(refreshTokenExpireTime);
        dest.writeInt(errorCount);
        dest.writeStringList(module);
        dest.writeString(shorCode);
        dest.writeString(realSellerId);
        dest.writeInt(passwordStatus);
        dest.writeString(email);
        dest.writeString(crossboard);
        dest.writeString(lazPayTag);
        dest.writeByte((byte) (isSupplyModeSeller ? 1 : 0));
        dest.writeString(countryCode);
        dest.writeString(drzLoginAccount);
    }

    /**
     * Reads in the same order as writeToParcel; any mismatch would shift every later value into
     * the wrong field.
     */
    public Account(Parcel in) {
        userName = in.readString();
        userId = in.readString();
        masterId = in.readString();
        aliId = in.readString();
        showNick = in.readString();
        sellerId = in.readString();
        shopId = in.readLong();
        shopName = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        needBinddingPhone = in.readByte() != 0;
        isMaster = in.readInt();
        sid = in.readString();
        sidExpireTime = in.readLong();
        refreshToken = in.readString();
        refreshTokenExpireTime = in.readLong();
        errorCount = in.readInt();
        // Gives null when a null list was written, matching writeStringList.
        module = in.createStringArrayList();
        shorCode = in.readString();
        realSellerId = in.readString();
        passwordStatus = in.readInt();
        email = in.readString();
        crossboard = in.readString();
        lazPayTag = in.readString();
        isSupplyModeSeller = in.readByte() != 0;
        countryCode = in.readString();
        drzLoginAccount = in.readString();
    }

    /**
     * Used by Android to rebuild accounts from parcels; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

}
