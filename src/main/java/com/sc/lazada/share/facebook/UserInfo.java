/*
 * Carries the signed-in user's id, access token and name through a Parcel, so the object can
 * travel in an intent or bundle. The id and token are fixed at construction; the name is set
 * afterwards through the public field.
 */
package com.sc.lazada.share.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;

/**
 * The Facebook user signed in for sharing: id, name and access token.
 */
public class UserInfo implements Parcelable {

    public final String userId;
    public final AccessToken accessToken;
    public String userName;

    public UserInfo(String userId, AccessToken accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, token, name; createFromParcel reads in that same order, so the
        // two must change together.
        dest.writeString(userId);
        dest.writeParcelable(accessToken, flags);
        dest.writeString(userName);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // The token is read with AccessToken's class loader so its parcelable class can be
            // found.
            UserInfo info = new UserInfo(in.readString(), in.readParcelable(AccessToken.class.getClassLoader()));
            info.userName = in.readString();
            return info;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
