/*
 * Parcelable value type for one result image: its file path, its place in the caller's ordering
 * and an optional aspect ratio. It travels in Intent extras and sorts by sequence, so results that
 * finish out of order on worker threads can be put back into input order.
 */
package com.zalnotra.android.feedgenerator.picker2.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnotra.android.feedgenerator.entry.LocalImageItemBeanRatio;

public class Image implements Parcelable,Comparable<Image> {
    private String path;
    /**
     * Zero-based index set from the input position by CompressTaskManager and EffectManager. It is
     * the sort key.
     */
    private int sequence;
    private LocalImageItemBeanRatio aspectRatio;

    public LocalImageItemBeanRatio getAspectRatio() {
        return aspectRatio;
    }

    public String getPath() {
        return path;
    }

    public int getSequence() {
        return sequence;
    }

    public void setAspectRatio(LocalImageItemBeanRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // The aspect ratio is not part of this text.
        return "Image{" +
                "path='" + path + '\'' +
                ", sequence=" + sequence +
                '}';
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public Image() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of string, int and parcelable must match the read order in the Parcel
        // constructor, or the fields come back shifted.
        dest.writeString(path);
        dest.writeInt(sequence);
        dest.writeParcelable(aspectRatio, flags);
    }

    public Image(Parcel in) {
        path = in.readString();
        sequence = in.readInt();
        // The class loader of LocalImageItemBeanRatio lets the Parcel build that type. A null
        // ratio comes back as null.
        aspectRatio = in.readParcelable(LocalImageItemBeanRatio.class.getClassLoader());
    }

    @Override
    public int compareTo(Image o) {
        // Sorts ascending by sequence. Comparing 2 with 5 gives -3, so the image with sequence 2
        // comes first.
        return sequence - o.sequence;
    }
}
