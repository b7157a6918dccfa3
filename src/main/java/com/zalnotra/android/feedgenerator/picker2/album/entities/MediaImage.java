/*
 * Holds one gallery picture for the picker. valueOf fills the media-store fields from a query row.
 * The picker then sets the picture's place in the selection and its edited flag, which the query
 * never provides. The whole object, selection state included, travels as a Parcelable; the Parcel
 * constructor must read the fields in the order writeToParcel writes them.
 */
package com.zalnotra.android.feedgenerator.picker2.album.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * A picture of the gallery as the picker lists it, with its place in the selection and whether it was edited.
 */
public class MediaImage implements Parcelable {

    private String id;
    private String path;
    private String mimeType;
    private int width;
    private int height;
    /**
     * Not read from the cursor, so it stays 0 until the picker calls setSequence.
     */
    private int sequence;
    private boolean edited;

    public MediaImage() {
    }

    /** The image of the cursor's current row (the media store's id, data, mime type, width and height). */
    public static MediaImage valueOf(Cursor cursor) {
        // Leaves sequence at 0 and edited at false; only the id, path, mime type, width and height
        // come from the row.
        MediaImage image = new MediaImage();
        image.id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        image.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        image.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
        image.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
        return image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /**
     * Reads in the same order writeToParcel writes: three strings, three ints, then one byte for
     * the edited flag.
     */
    protected MediaImage(Parcel in) {
        id = in.readString();
        path = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        sequence = in.readInt();
        // Any non-zero byte counts as edited; writeToParcel writes 1 for true and 0 for false.
        edited = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(sequence);
        dest.writeByte((byte) (edited ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            return new MediaImage(in);
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };
}
