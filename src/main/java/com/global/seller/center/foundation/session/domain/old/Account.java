/*
 * Older, deprecated form of the account record, with the same public fields as the current Account
 * minus later additions such as email, country code and the supply-mode flag. Its parcel layout
 * differs from the current class: masterId, aliId and showNick are not parcelled, and shopId is
 * written last. A parcel written by one class would therefore be misread by the other.
 */
package com.global.seller.center.foundation.session.domain.old;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class Account implements Serializable, Parcelable {

    public String userName;
    public String userId;
    public String aliId;
    public String showNick;
    public String masterId;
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

    public long refreshTokenExpireTime;

    public int errorCount;

    public List<String> module;

    public String shorCode;

    public String realSellerId;

    public Account() {
    }

    @Override
    public String toString() {
        // Prints a fixed subset of fields under the label LoginAccountItem; aliId, showNick,
        // masterId, phone, needBinddingPhone, isMaster, errorCount and module are not shown.
        final StringBuilder sb = new StringBuilder("LoginAccountItem{");
        sb.append("userName='").append(userName).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", sellerId='").append(sellerId).append('\'');
        // Numbers are also wrapped in quotes, and only this entry has spaces around its equals
        // sign.
        sb.append(", shopId = '").append(shopId).append('\'');
        sb.append(", shopName='").append(shopName).append('\'');
        sb.append(", avatarUrl='").append(avatarUrl).append('\'');
        sb.append(", sid='").append(sid).append('\'');
        sb.append(", sidExpireTime='").append(sidExpireTime).append('\'');
        sb.append(", refreshToken='").append(refreshToken).append('\'');
        sb.append(", refreshTokenExpireTime='").append(refreshTokenExpireTime).append('\'');
        sb.append(", shorCode='").append(shorCode).append('\'');
        sb.append(", realSellerId='").append(realSellerId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these fields survive a parcel round trip; masterId, aliId and showNick come back null
     * after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.sellerId);
        dest.writeString(this.shopName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeByte(this.needBinddingPhone ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isMaster);
        dest.writeString(this.sid);
        dest.writeLong(this.sidExpireTime);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.refreshTokenExpireTime);
        dest.writeInt(this.errorCount);
        dest.writeStringList(this.module);
        dest.writeString(this.shorCode);
        dest.writeString(this.realSellerId);
        // shopId goes last here, unlike the current Account, where it follows sellerId.
        dest.writeLong(this.shopId);
    }

    /**
     * Must mirror writeToParcel field for field, ending with shopId.
     */
    public Account(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readString();
        this.sellerId = in.readString();
        this.shopName = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        this.needBinddingPhone = in.readByte() != 0;
        this.isMaster = in.readInt();
        this.sid = in.readString();
        this.sidExpireTime = in.readLong();
        this.refreshToken = in.readString();
        this.refreshTokenExpireTime = in.readLong();
        this.errorCount = in.readInt();
        this.module = in.createStringArrayList();
        this.shorCode = in.readString();
        this.realSellerId = in.readString();
        this.shopId = in.readLong();
    }

    /**
     * Rebuilds old accounts from parcels through the parcel constructor; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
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
