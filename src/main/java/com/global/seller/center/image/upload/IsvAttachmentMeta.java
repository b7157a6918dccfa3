/*
 * Describes an attachment as one of four kinds (local file, inline base64 data, web URL or cloud
 * file) and converts it to and from a query-like URI string and a Parcel. parseFromUriString picks
 * the kind from the string's prefix and pulls each value out with getParam, while toUriString
 * writes the same keys back for the kind that is set. writeToParcel and CREATOR write and read
 * every field in one fixed order, including width, height and size, which the URI string never
 * carries.
 */
package com.global.seller.center.image.upload;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

public class IsvAttachmentMeta implements Parcelable {

    private static String getParam(String uriString, String key) {
        int index = uriString.indexOf(key + "=");
        if (index < 0) {
            index = uriString.indexOf(key + "%3d");
        }

        if (index >= 0) {
            int end = uriString.indexOf("&", index);
            int end2 = uriString.indexOf("?", index);
            // The "?" becomes the end when no "&" follows the key, or when the "?" comes before
            // the "&".
            if ((end < 0 && end2 > 0) || (end2 < end && end2 > index)) {
                end = end2;
            }

            try {
                // The value starts one character past the key; an end of zero or below means no
                // delimiter was found, so the value runs to the string's end.
                return Uri.decode(uriString.substring(index + key.length() + 1, end <= 0 ? uriString.length() : end));
            } catch (Exception e) {
                // Invalid encoding...
            }
        }
        return null;
    }

    /**
     * Returns null for a null string, an unknown prefix, or any parse failure, such as a
     * non-numeric fileid throwing NumberFormatException.
     */
    public static IsvAttachmentMeta parseFromUriString(String uriStr) {

        if (uriStr == null) {
            return null;
        }

        IsvAttachmentMeta isvAttachment = new IsvAttachmentMeta();
        try {
            AttachmentType type = null;
            if (uriStr.startsWith("cloud")) {
                type = AttachmentType.ECLOUD;
                String fileidStr = getParam(uriStr, "fileid");
                String spaceidStr = getParam(uriStr, "spaceid");
                // A missing fileid or spaceid becomes 0 instead of failing.
                isvAttachment.setFileId(Long.parseLong(fileidStr == null ? "0" : fileidStr));
                isvAttachment.setSpaceId(Long.parseLong(spaceidStr == null ? "0" : spaceidStr));

                String cloudFileType = getParam(uriStr, "type");
                // An absent or empty type leaves cloudFileType at its default of 0.
                if(!TextUtils.isEmpty(cloudFileType)){
                    isvAttachment.setCloudFileType(Integer.parseInt(cloudFileType));
                }
                isvAttachment.setShortLink(getParam(uriStr, "shortlink"));
            } else if (uriStr.startsWith("file")) {
                type = AttachmentType.LOCAL;
                isvAttachment.setLocalPath(getParam(uriStr,"localpath"));
                String mimeType = getParam(uriStr,"mimetype");
                // "image/jpg" is normalised to "image/jpeg"; any other value, null included,
                // passes through unchanged.
                isvAttachment.setMimeType("image/jpg".equals(mimeType) ? "image/jpeg" : mimeType);
            } else if (uriStr.startsWith("stream")) {
                type = AttachmentType.BIN;
                isvAttachment.setBase64ImgData(getParam(uriStr, "data"));
                isvAttachment.setMimeType(getParam(uriStr, "mimetype"));
            } else if (uriStr.startsWith("web")) {
                type = AttachmentType.WEBHTTP;
                isvAttachment.setUrl(getParam(uriStr, "url"));
            } else {
                return null;
            }
            isvAttachment.setAttachmentType(type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return isvAttachment;
    }

    public enum AttachmentType {

        /**
         * The stored numbers, not the ordinals, go into the Parcel; ECLOUD is 1 though declared
         * last. Reordering the constants keeps parcels readable, but changing a number breaks
         * parcels written with the old one.
         */
        LOCAL(0), BIN(2), WEBHTTP(3), ECLOUD(1);

        private int value;

        /**
         * Linear search over the four constants; an unknown number gives null.
         */
        public static AttachmentType typeOf(int value) {
            for (AttachmentType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return null;
        }

        AttachmentType(int n) {
            this.value = n;
        }
    }

    private AttachmentType attachmentType;
    private String base64ImgData;
    private int cloudFileType;
    private long fileId;
    private int height;
    private String localPath;
    private String mimeType;
    private String shortLink;
    private long size;
    private long spaceId;
    private String url;
    private int width;

    public IsvAttachmentMeta() {
    }

    public static final Creator<IsvAttachmentMeta> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<IsvAttachmentMeta>() {

        @Override
        public IsvAttachmentMeta createFromParcel(Parcel in, ClassLoader loader) {
            // Reads must follow exactly the order writeToParcel writes, since Parcel values carry
            // no names.
            IsvAttachmentMeta meta = new IsvAttachmentMeta();
            meta.setFileId(in.readLong());
            meta.setSpaceId(in.readLong());
            meta.setLocalPath(in.readString());
            meta.setAttachmentType(AttachmentType.typeOf(in.readInt()));
            meta.setBase64ImgData(in.readString());
            meta.setUrl(in.readString());
            meta.setMimeType(in.readString());
            meta.setCloudFileType(in.readInt());
            meta.setShortLink(in.readString());

            meta.setWidth(in.readInt());
            meta.setHeight(in.readInt());
            meta.setSize(in.readLong());
            return meta;
        }

        @Override
        public IsvAttachmentMeta[] newArray(int size) {
            return new IsvAttachmentMeta[size];
        }
    });

    @Override
    public int describeContents() {
        return 0;
    }

    public AttachmentType getAttachmentType() {
        return this.attachmentType;
    }

    public String getBase64ImgData() {
        return this.base64ImgData;
    }

    public int getCloudFileType() {
        return this.cloudFileType;
    }

    public long getFileId() {
        return this.fileId;
    }

    public int getHeight() {
        return this.height;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getShortLink() {
        return this.shortLink;
    }

    public long getSize() {
        return this.size;
    }

    public long getSpaceId() {
        return this.spaceId;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setBase64ImgData(String base64ImgData) {
        this.base64ImgData = base64ImgData;
    }

    public void setCloudFileType(int cloudFileType) {
        this.cloudFileType = cloudFileType;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns the Uri-encoded local path without changing any field; an exception yields an empty
     * string.
     */
    public String setLocalPathEncode(){
        try {
            return Uri.encode(localPath);
        } catch (Exception e) {
        }
        return "";
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String toUriString() {
        String uriStr = null;
        try {
            switch (attachmentType) {
                case LOCAL:
                    uriStr = "file://localpath=" + Uri.encode(this.localPath);
                    // mimetype is appended only when set, so parsing such a string gives a null
                    // mime type.
                    if(this.mimeType != null){
                        uriStr += ("&mimetype=" + Uri.encode(this.mimeType));
                    }
                    break;
                case BIN:
                    uriStr = "stream://data=" + Uri.encode(this.base64ImgData);
                    if(this.mimeType != null){
                        uriStr += ("&mimetype=" + Uri.encode(this.mimeType));
                    }
                    break;
                case WEBHTTP:
                    uriStr = "web://url=" + Uri.encode(this.url);
                    break;
                case ECLOUD:
                    uriStr = "cloud://fileid=" + Uri.encode(String.valueOf(this.fileId))
                        + "&spaceid=" + Uri.encode(String.valueOf(this.spaceId))
                        + "&type=" + Uri.encode(String.valueOf(this.cloudFileType));
                    // shortlink is written only for cloud type 2 with a non-null link, though
                    // parsing reads it whenever it is present.
                    if(this.cloudFileType == 2 && this.shortLink != null){
                        uriStr += ("&shortlink=" + Uri.encode(this.shortLink));
                    }
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return uriStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(this.fileId);
        dest.writeLong(this.spaceId);
        dest.writeString(this.localPath);
        // attachmentType must be set before parceling, because its number is read from it
        // directly.
        dest.writeInt(this.attachmentType.value);
        dest.writeString(this.base64ImgData);
        dest.writeString(this.url);
        dest.writeString(this.mimeType);
        dest.writeInt(this.cloudFileType);
        dest.writeString(this.shortLink);

        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
    }
}
