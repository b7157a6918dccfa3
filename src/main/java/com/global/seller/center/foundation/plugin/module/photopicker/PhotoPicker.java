/*
 * Collects picker settings through chained setters. Once storage permissions are granted, it sends
 * itself as a Parcelable extra under KEY_PICKER_CONFIG and starts PhotoPickerActivity for a
 * result. The receiving side rebuilds it from the Parcel, and PhotoAdapter reads its row count,
 * camera flag, pick mode, maximum and preset selection. The launching Activity is not written to
 * the Parcel, so an unparcelled copy has a null activity and its startForResult launches nothing.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import permission.PermissionRequest2;
import com.shop.sellercenter.R;
import app.toast.ToastUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 用于启动图片选择界面
 *
 */

public class PhotoPicker implements Parcelable {

    /**
     * Intent extra key under which startForResult stores this picker.
     */
    public static final String KEY_PICKER_CONFIG = "k_picker_config";

    public static final int MODE_PICTURE = 1;
    public static final int MODE_AVATAR = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PickMode {
    }

    /**
     * Written and read as an int in the Parcel, unlike mNeedCamera, which uses a byte.
     */
    public boolean mExcludeGif;
    /**
     * Defaults are one photo, picture mode with checkboxes, a camera cell and three cells per row.
     */
    private int mMaxCount = 1;
    private int mPickMode = MODE_PICTURE;
    private boolean mNeedCamera = true;
    private int mRowCount = 3;
    /**
     * Kept by reference: setSelected stores the caller's list, getSelectedPhotos returns it, and
     * PhotoAdapter adopts the same list as its selection. Null means no preset selection.
     */
    private ArrayList<String> mSelectedPhotos;
    /**
     * Used only to request permissions, start the activity and show the denial toast; it is not
     * parcelled.
     */
    private Activity mActivity;

    private PhotoPicker(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Entry point for the builder chain, as in
     * from(activity).maxCount(9).rowCount(4).startForResult(code).
     */
    public static PhotoPicker from(Activity activity) {
        return new PhotoPicker(activity);
    }

    /**
     * 选择的最大数目，默认是 1。
     *
     * @param maxCount 最大图片数目
     */
    public PhotoPicker maxCount(int maxCount) {
        this.mMaxCount = maxCount;
        return this;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * Accepts any int; MODE_PICTURE shows checkboxes in the grid, and 2 (MODE_AVATAR) sends taps
     * to preview.
     */
    public PhotoPicker pickMode(@PickMode int pickMode) {
        this.mPickMode = pickMode;
        return this;
    }

    public int getPickMode() {
        return mPickMode;
    }

    /**
     * 列表中是否加入拍照按钮
     *
     * @param needCamera 是否加入拍照按钮，默认为 true
     */
    public PhotoPicker needCamera(boolean needCamera) {
        this.mNeedCamera = needCamera;
        return this;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    /**
     * Grid 每行的数目，默认是 3
     *
     * @param rowCount 每行的图片的数目
     */
    public PhotoPicker rowCount(int rowCount) {
        this.mRowCount = rowCount;
        return this;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public PhotoPicker setSelected(ArrayList<String> selected) {
        this.mSelectedPhotos = selected;
        return this;
    }

    public ArrayList<String> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public PhotoPicker setExcludeGif(boolean excludeGif) {
        this.mExcludeGif = excludeGif;
        return this;
    }

    /**
     * 视觉和逻辑组装完了，开始启动界面
     */
    public void startForResult(final int requestCode) {
        // Launching waits on the permission result; on denial only a toast is shown and no
        // activity starts, so the caller gets no activity result.
        PermissionRequest2.create(mActivity,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
                .rationale("You need permission to access album")
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The extra carries a parcelled copy of these settings, so changes made to
                        // this object after launch do not reach the picker screen.
                        intent.putExtra(KEY_PICKER_CONFIG, com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker.this);
                        if (mActivity != null) {
                            intent.setClass(mActivity, PhotoPickerActivity.class);
                            mActivity.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showShortResToast(mActivity, R.string.lazada_plugin_permission_denied);
                    }
                })
                .request();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since values are read back
        // by position.
        dest.writeInt(this.mMaxCount);
        dest.writeInt(this.mPickMode);
        dest.writeByte(this.mNeedCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mRowCount);
        // A null list is written as absent and reads back as null.
        dest.writeStringList(this.mSelectedPhotos);
        dest.writeInt(this.mExcludeGif ? 1 : 0);
    }

    /**
     * Rebuilds the settings in write order; mActivity stays null in the result.
     */
    public PhotoPicker(Parcel in) {
        this.mMaxCount = in.readInt();
        this.mPickMode = in.readInt();
        this.mNeedCamera = in.readByte() != 0;
        this.mRowCount = in.readInt();
        this.mSelectedPhotos = in.createStringArrayList();
        this.mExcludeGif = in.readInt() == 1;
    }

    public static final Creator<PhotoPicker> CREATOR = new Creator<PhotoPicker>() {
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
