/*
 * Notification list item that can be passed either by Java serialization or as a Parcelable.
 * equals and hashCode use every field except content, so two items that differ only in content
 * count as equal. The parcel format writes fields in a fixed order, and the Parcel constructor
 * reads them back in the same order. content is not written, so it is null after unparceling.
 */
package com.sc.lazada.notice.revamp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sc.lazada.notice.api.bean.NotificationMessage;

import java.io.Serializable;
import java.util.Objects;

public class NotificationItemInfo implements Serializable, Parcelable {

    public String businessId;
    public String businessPart;
    public String fkTemplateId;
    public String requirementId;
    public String detailUrl;
    public String displayName;
    public long gmtCreate;
    public long categoryId;
    public String id;
    public String time;
    public String viewDetail;
    public boolean expand;
    /**
     * The nested message is compared with its own equals. It is parceled with writeParcelable and
     * restored with NotificationMessage's class loader.
     */
    public NotificationMessage message;
    public String content;

    /**
     * No-argument constructor for filling fields one by one, alongside the Parcel constructor used
     * by CREATOR.
     */
    public NotificationItemInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        NotificationItemInfo that = (NotificationItemInfo) obj;
        // Primitive fields are compared with ==. Object fields use Objects.equals, so two null
        // values match.
        return gmtCreate == that.gmtCreate &&
                categoryId == that.categoryId &&
                expand == that.expand &&
                Objects.equals(businessId, that.businessId) &&
                Objects.equals(businessPart, that.businessPart) &&
                Objects.equals(fkTemplateId, that.fkTemplateId) &&
                Objects.equals(requirementId, that.requirementId) &&
                Objects.equals(detailUrl, that.detailUrl) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(id, that.id) &&
                Objects.equals(time, that.time) &&
                Objects.equals(viewDetail, that.viewDetail) &&
                Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal items always get equal hashes.
        return Objects.hash(
                businessId,
                businessPart,
                fkTemplateId,
                requirementId,
                detailUrl,
                displayName,
                gmtCreate,
                categoryId,
                id,
                time,
                viewDetail,
                expand,
                message
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessId);
        dest.writeString(this.businessPart);
        dest.writeString(this.fkTemplateId);
        dest.writeString(this.requirementId);
        dest.writeString(this.detailUrl);
        dest.writeString(this.displayName);
        dest.writeLong(this.gmtCreate);
        dest.writeLong(this.categoryId);
        dest.writeString(this.id);
        dest.writeString(this.time);
        dest.writeString(this.viewDetail);
        // Parcel.writeBoolean and readBoolean exist only from Android API level 29.
        dest.writeBoolean(this.expand);
        dest.writeParcelable(this.message, flags);
    }

    /**
     * Reads fields in exactly the write order; content stays null.
     */
    public NotificationItemInfo(Parcel in) {
        this.businessId = in.readString();
        this.businessPart = in.readString();
        this.fkTemplateId = in.readString();
        this.requirementId = in.readString();
        this.detailUrl = in.readString();
        this.displayName = in.readString();
        this.gmtCreate = in.readLong();
        this.categoryId = in.readLong();
        this.id = in.readString();
        this.time = in.readString();
        this.viewDetail = in.readString();
        this.expand = in.readBoolean();
        this.message = in.readParcelable(NotificationMessage.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NotificationItemInfo> CREATOR = new Parcelable.Creator<NotificationItemInfo>() {
        @Override
        public NotificationItemInfo createFromParcel(Parcel source) {
            return new NotificationItemInfo(source);
        }

        @Override
        public NotificationItemInfo[] newArray(int size) {
            return new NotificationItemInfo[size];
        }
    };
}
