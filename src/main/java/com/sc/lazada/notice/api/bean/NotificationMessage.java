/*
 * Notification message payload that can travel by Java serialization or by Android Parcel, with
 * value equality over all of its fields.
 */
package com.sc.lazada.notice.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class NotificationMessage implements Serializable, Parcelable {
    public String description;
    public boolean mark;
    public String src;
    public String picture;
    public String title;
    public String categoryCode;
    public long categoryId;

    public NotificationMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two messages are equal only when all seven fields match; string fields compare null-safely,
     * so two null titles count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NotificationMessage that = (NotificationMessage) o;
        return mark == that.mark && categoryId == that.categoryId && Objects
                .equals(description, that.description) && Objects.equals(src, that.src) && Objects
                .equals(picture, that.picture) && Objects.equals(title, that.title) && Objects
                .equals(categoryCode, that.categoryCode);
    }

    /**
     * Hashes the same seven fields as equals, so equal messages always produce equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects
                .hash(description, mark, src, picture, title, categoryCode, categoryId);
    }

    /**
     * Field order here is the wire format; the Parcel constructor must read in exactly this order,
     * or later fields receive shifted values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        // mark is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.mark ? (byte) 1 : (byte) 0);
        dest.writeString(this.src);
        dest.writeString(this.picture);
        dest.writeString(this.title);
        dest.writeString(this.categoryCode);
        dest.writeLong(this.categoryId);
    }

    public NotificationMessage(Parcel in) {
        this.description = in.readString();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        this.mark = in.readByte() != 0;
        this.src = in.readString();
        this.picture = in.readString();
        this.title = in.readString();
        this.categoryCode = in.readString();
        this.categoryId = in.readLong();
    }

    /**
     * Required by Parcelable to rebuild messages, either one at a time through the Parcel
     * constructor or as a sized empty array.
     */
    public static final Parcelable.Creator<NotificationMessage> CREATOR = new Parcelable.Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
