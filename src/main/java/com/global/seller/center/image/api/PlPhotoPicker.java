/*
 * Builds the settings for an image picker screen and opens that screen with them. Callers get a
 * fresh instance from from(), chain setters such as maxCount, sizeLimit or setSelected, and then
 * call startForResult. startForResult routes to the picker path and passes this object as a
 * Parcelable extra. The receiver rebuilds the object through CREATOR and the Parcel constructor,
 * so writeToParcel and that constructor must handle the same fields in the same order and with the
 * same types. The defaults are one photo, picture mode, camera on, three images per row and the
 * widest size range.
 */
package com.global.seller.center.image.api;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import service.ServiceLocator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 调用图片选择器的参数配置。
 *
 */
public class PlPhotoPicker implements Parcelable {

    /**
     * 键：照片选择器选择配置类。
     */
    public static final String KEY_PICKER_CONFIG = "k_picker_config";

    /**
     * 普通图片模式。
     */
    public static final int MODE_PICTURE = 1;

    /**
     * 头像模式。
     */
    public static final int MODE_AVATAR = 2;

    /**
     * A free-form string set by ext() and carried through the parcel unchanged; nothing in this
     * class reads its content.
     */
    private String ext;

    /**
     * 最大选择图片张数。
     */
    private int mMaxCount;

    /**
     * 最小宽度限制。
     */
    private int mMinWidth = 0;

    /**
     * 最大宽度限制。
     */
    private int mMaxWidth = Integer.MAX_VALUE;

    /**
     * 最小高度限制。
     */
    private int mMinHeight = 0;

    /**
     * 最大高度限制。
     */
    private int mMaxHeight = Integer.MAX_VALUE;

    /**
     * 选择模式。
     */
    private int mPickMode = MODE_PICTURE;

    /**
     * 是否需要相机。
     */
    private boolean mNeedCamera = true;

    /**
     * 每行显示的图片数量。
     */
    private int mRowCount = 3;

    /**
     * 记录已经选择的图片地址列表。
     */
    private ArrayList<String> mSelectedPhotos;

    /**
     * 是否排除Gif图片。
     */
    public boolean mExcludeGif;

    /**
     * Only the max count is set here; every other field keeps its declared default.
     */
    public PlPhotoPicker() {
        this.mMaxCount = 1;
    }

    public static PlPhotoPicker from() {
        return new PlPhotoPicker();
    }

    public boolean excludeGif() {
        return mExcludeGif;
    }

    public PlPhotoPicker ext(String ext) {
        this.ext = ext;
        return this;
    }

    public String getExt() {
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

    public int getRowCount() {
        return mRowCount;
    }

    public ArrayList<String> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    /**
     * @param max 最大选择张数。
     * @return 当前配置类。
     */
    public PlPhotoPicker maxCount(int max) {
        mMaxCount = max;
        return this;
    }

    /**
     * @param needCamera 是否需要相机。
     * @return 当前配置类。
     */
    public PlPhotoPicker needCamera(boolean needCamera) {
        this.mNeedCamera = needCamera;
        return this;
    }

    /**
     * @param mode 设置图片选择模式。
     * @return 当前配置类。
     */
    public PlPhotoPicker pickMode(int mode) {
        // Any int is stored as given; MODE_PICTURE and MODE_AVATAR are the values defined in this
        // class.
        this.mPickMode = mode;
        return this;
    }

    /**
     * @param count 每行显示的图片张数。
     * @return 当前配置类。
     */
    public PlPhotoPicker rowCount(int count) {
        this.mRowCount = count;
        return this;
    }

    /**
     * @param excludeGif 是否排除Gif图片。
     * @return 当前配置类。
     */
    public PlPhotoPicker setExcludeGif(boolean excludeGif) {
        this.mExcludeGif = excludeGif;
        return this;
    }

    /**
     * 设置已经选择的图片列表。
     *
     * @param selectedPhotos 图片地址集合。
     * @return 当前配置类。
     */
    public PlPhotoPicker setSelected(ArrayList<String> selectedPhotos) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list are
        // seen here; null is allowed and comes back as null after parceling.
        this.mSelectedPhotos = selectedPhotos;
        return this;
    }

    /**
     * 限制尺寸大小。
     *
     * @param minWidth  最小宽度。
     * @param maxWidth  最大宽度。
     * @param minHeight 最小高度。
     * @param maxHeight 最大高度。
     * @return 当前配置类。
     */
    public PlPhotoPicker sizeLimit(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        // The arguments take the width pair first, then the height pair: sizeLimit(100, 800, 200,
        // 600) gives widths of 100 to 800 and heights of 200 to 600. Without this call the bounds
        // stay at 0 and Integer.MAX_VALUE.
        this.mMinWidth = minWidth;
        this.mMinHeight = minHeight;
        this.mMaxWidth = maxWidth;
        this.mMaxHeight = maxHeight;
        return this;
    }

    /**
     * 启动选择器，并返回选择结果。
     *
     * @param requestCode 请求码。
     */
    public void startForResult(Activity activity, int requestCode) {

        // Sends this whole object under KEY_PICKER_CONFIG, so all settings should be made before
        // this call.
        ServiceLocator.getInstance()
                .build("/image/picker_revamp")
                .withParcelable(KEY_PICKER_CONFIG, this)
                .navigation(activity, requestCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: the Parcel constructor reads these eleven values back
        // in this exact sequence, so a new field has to be added at the same position in both
        // places.
        dest.writeInt(mMaxCount);
        dest.writeInt(mPickMode);
        dest.writeByte(mNeedCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(mRowCount);
        dest.writeStringList(mSelectedPhotos);
        dest.writeInt(mExcludeGif ? 1 : 0);
        dest.writeInt(mMinWidth);
        dest.writeInt(mMaxWidth);
        dest.writeInt(mMinHeight);
        dest.writeInt(mMaxHeight);
        dest.writeString(ext);
    }

    public PlPhotoPicker(Parcel in) {
        mMaxCount = in.readInt();
        mPickMode = in.readInt();
        // mNeedCamera is written as a byte but mExcludeGif as an int, and each read must match its
        // width or every later field is misread.
        mNeedCamera = in.readByte() != 0;
        mRowCount = in.readInt();
        mSelectedPhotos = in.createStringArrayList();
        // Only 1 reads as true, which matches the 1 or 0 written for this flag.
        mExcludeGif = (in.readInt() == 1);
        mMinWidth = in.readInt();
        mMaxWidth = in.readInt();
        mMinHeight = in.readInt();
        mMaxHeight = in.readInt();
        ext = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Creator<PlPhotoPicker> CREATOR = new Creator<PlPhotoPicker>() {

        @Override
        public PlPhotoPicker createFromParcel(Parcel source) {
            return new PlPhotoPicker(source);
        }

        @Override
        public PlPhotoPicker[] newArray(int size) {
            return new PlPhotoPicker[size];
        }
    };

    /**
     * 图片选择模式。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PickMode {

    }
}
