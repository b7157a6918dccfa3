/*
 * Fluent configuration for the photo picker screen: each setter stores a value and returns this,
 * so calls chain from from(). startForResult parcels the object under "k_picker_config" and
 * navigates to the "/image/picker" route for a result. writeToParcel and the Parcel constructor
 * must keep the same field order so the configuration survives the trip between activities.
 */
package com.global.seller.center.image.api;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import service.ServiceLocator;

public class PhotoPicker implements Parcelable {
    /**
     * Defaults allow one photo, impose no size limit (0 to Integer.MAX_VALUE), accept any ratio
     * while mRatio is null, show the camera entry, and use 3 per row.
     */
    private int mMaxCount = 1;
    private int mMinWidth = 0;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMinHeight = 0;
    private int mMaxHeight = Integer.MAX_VALUE;
    private String[] mRatio = null;
    private int mPickMode = 1;
    private boolean mNeedCamera = true;
    private int mRowCount = 3;
    private ArrayList<String> mSelectedPhotos;
    public boolean mExcludeGif;
    private boolean pickVideo =false;

    private String ext;

    public static PhotoPicker from() {
        return new PhotoPicker();
    }

    public boolean excludeGif() {
        return mExcludeGif;
    }

    public PhotoPicker ext(String ext){
        this.ext = ext;
        return this;
    }

    public String getExt(){
        return ext;
    }



    public int getMaxCount() {
        return mMaxCount;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMinHeight() {
        return mMinHeight;
    }

    public int getMinWidth() {
        return mMinWidth;
    }

    public int getPickMode() {
        return mPickMode;
    }

    public String[] getRatio() {
        return mRatio;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public ArrayList<String> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PickMode {
    }

    public PhotoPicker maxCount(int maxCount) {
        this.mMaxCount = maxCount;
        return this;
    }

    public PhotoPicker needCamera(boolean needCamera) {
        this.mNeedCamera = needCamera;
        return this;
    }

    public PhotoPicker pickMode(int pickMode) {
        this.mPickMode = pickMode;
        return this;
    }

    public PhotoPicker pickVideo(boolean pickVideo) {
        this.pickVideo=pickVideo;
        return this;
    }

    /**
     * Each entry is an "a:b" string that Utils.isRatioAllowed compares with height/width; null or
     * empty accepts any ratio.
     */
    public PhotoPicker ratioLimit(String[] ratio) {
        this.mRatio = ratio;
        return this;
    }

    public PhotoPicker rowCount(int rowCount) {
        this.mRowCount = rowCount;
        return this;
    }

    public PhotoPicker setExcludeGif(boolean exclude_gif) {
        this.mExcludeGif = exclude_gif;
        return this;
    }

    /**
     * Stores the given list reference itself; changes made to it afterwards are seen until the
     * picker is parcelled.
     */
    public PhotoPicker setSelected(ArrayList<String> selectedPhotos) {
        this.mSelectedPhotos = selectedPhotos;
        return this;
    }

    /**
     * Argument order is min width, max width, min height, max height; Utils.isSizeAllowed treats
     * all four bounds as inclusive.
     */
    public PhotoPicker sizeLimit(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        this.mMinWidth = minWidth;
        this.mMinHeight = minHeight;
        this.mMaxWidth = maxWidth;
        this.mMaxHeight = maxHeight;
        return this;
    }

    /**
     * reqCode is the request code the calling activity receives with the picker's result.
     */
    public void startForResult(Activity activity, int reqCode) {
        ServiceLocator.getRouter().build("/image/picker")
                .withParcelable("k_picker_config", this)
                .navigation(activity, reqCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; a new
        // field has to be added at the same position in both.
        dest.writeInt(this.mMaxCount);
        dest.writeInt(this.mPickMode);
        // The three booleans use different encodings: a byte for mNeedCamera, an int for
        // mExcludeGif and a string for pickVideo, each read back with the matching call.
        dest.writeByte(this.mNeedCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mRowCount);
        dest.writeStringList(this.mSelectedPhotos);
        dest.writeInt(this.mExcludeGif ? 1 : 0);
        dest.writeInt(this.mMinWidth);
        dest.writeInt(this.mMaxWidth);
        dest.writeInt(this.mMinHeight);
        dest.writeInt(this.mMaxHeight);
        dest.writeStringArray(this.mRatio);
        // pickVideo travels as "true" or "false" and is restored with Boolean.parseBoolean.
        dest.writeString(String.valueOf(this.pickVideo));
        dest.writeString(this.ext);
    }

    public boolean pickVideo() {
        return pickVideo;
    }

    public PhotoPicker() {
    }

    public PhotoPicker(Parcel in) {
        this.mMaxCount = in.readInt();
        this.mPickMode = in.readInt();
        this.mNeedCamera = in.readByte() != 0;
        this.mRowCount = in.readInt();
        // A null selection list is written as null and comes back as null rather than an empty
        // list.
        this.mSelectedPhotos = in.createStringArrayList();
        this.mExcludeGif = in.readInt() == 1;
        this.mMinWidth = in.readInt();
        this.mMaxWidth = in.readInt();
        this.mMinHeight = in.readInt();
        this.mMaxHeight = in.readInt();
        this.mRatio = in.createStringArray();
        this.pickVideo = Boolean.parseBoolean(in.readString());
        this.ext = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild the object on the receiving side through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<PhotoPicker> CREATOR = new Parcelable.Creator<PhotoPicker>() {
        @Override
        public PhotoPicker createFromParcel(Parcel source) {
            return new PhotoPicker(source);
        }

        @Override
        public PhotoPicker[] newArray(int size) {
            return new PhotoPicker[size];
        }
    };
}
