/*
 * Shows a single size-chart image slot that either offers an add-photo area or displays the
 * uploaded image, and stores that image as a JSON entry with "name" and "url" keys in mResult.
 * setData supplies the property and the type key, rebuilds mResult from the property's stored JSON
 * and refreshes the view. Tapping add opens a bottom dialog that starts the camera (request 10011)
 * or the photo picker (request 10012), and the host passes the activity result back through
 * onPhotoSelected. The chosen file is compressed, uploaded and shown; getValueResult packs mResult
 * for saving, and each add or delete fires the data change listener.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.imagecompress.CameraIntentHelper;
import app.threading.SchedulerProvider;
import app.scheduler.UiSchedulers;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.observable.ImageCompressObservable;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import upload.DocumentUploadBiz;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class SizeChartUploadImageLayout extends FrameLayout implements View.OnClickListener {

    private ImageView mIvAddPhoto;
    private ImageView mIvPhoto;
    private TextView mTvUploadNotice;
    /**
     * Key under which this slot's entries are read from the property value and written by
     * getValueResult; it is also emitted as the "type" field.
     */
    private String mType;
    private PropertyMember mSizeChartPropertyMember;
    /**
     * The one image entry for this slot; it is empty when no image is set. It is final and only
     * cleared or refilled, never replaced.
     */
    private final JSONObject mResult = new JSONObject();
    private OnSelectPhotoClickListener mSelectPhotoClickListener;
    /**
     * Path returned when the camera is started; onPhotoSelected reads it back for request 10011
     * instead of taking a path from the result intent.
     */
    private String mLocalPhotoPath;
    private SizeChartLayout.OnDataChangeListener mOnDataChangeListener;
    private View mLyAddPhoto;
    private View mLyPhoto;
    /**
     * Holds the upload chain so onDetachedFromWindow can stop it before it touches this view's
     * children.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public SizeChartUploadImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public SizeChartUploadImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeChartUploadImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_size_chart_image_upload, this);
        mLyAddPhoto = findViewById(R.id.ly_add_image);
        mLyPhoto = findViewById(R.id.ly_image_added);
        mIvAddPhoto = findViewById(R.id.iv_photo_add);
        mIvPhoto = findViewById(R.id.iv_image_added);
        mTvUploadNotice = findViewById(R.id.tv_upload_notice);
        // All three image views share onClick, which dispatches on the view id.
        mIvAddPhoto.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        findViewById(R.id.iv_image_delete).setOnClickListener(this);
    }

    /**
     * The property value is a JSON string that maps a type to an array, and only the first element
     * under mType is merged into mResult. For example, with mType "image" and value
     * {"image":[{"name":"a.jpg","url":"u"}]}, mResult becomes {name:a.jpg, url:u}. An empty value,
     * a missing key or an empty array leaves mResult as setData cleared it.
     */
    private void buildPropertyValue() {
        if (!TextUtils.isEmpty(mSizeChartPropertyMember.value)) {
            JSONObject jsonObject = JSON.parseObject(mSizeChartPropertyMember.value);
            if (jsonObject.containsKey(mType)) {
                JSONArray jsonArray = jsonObject.getJSONArray(mType);
                if (jsonArray != null && !jsonArray.isEmpty()) {
                    mResult.putAll(jsonArray.getJSONObject(0));
                }
            }
        }
    }

    /**
     * Returns the shape buildPropertyValue reads, plus a type field:
     * {"type":"image","image":[mResult]} for mType "image". When no image is set, the array holds
     * one empty object.
     */
    public JSONObject getValueResult() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(mResult);
        jsonObject.put("type", mType);
        jsonObject.put(mType, jsonArray);
        return jsonObject;
    }

    /**
     * True as soon as mResult has any key; it does not check that "url" is present.
     */
    public boolean isReady() {
        return !mResult.isEmpty();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_photo_add) {
            onAddPhotoClick();
        } else if (view.getId() == R.id.iv_image_added) {
            onPhotoClick();
        } else if (view.getId() == R.id.iv_image_delete) {
            onDeleteClick();
        }
    }

    /**
     * clear disposes a running upload while keeping the container usable, so the view can upload
     * again if it is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDisposable.clear();
    }

    /**
     * Request 10011 uses the path saved when the camera started. Request 10012 takes the first
     * entry of the picker's "k_photo_list" extra. Any other code, a missing intent or an empty
     * list leaves no path, and nothing is uploaded.
     */
    public void onPhotoSelected(int requestCode, Intent data) {
        String localPhotoPath = null;
        if (requestCode == 10011) {
            localPhotoPath = mLocalPhotoPath;
        } else if (requestCode == 10012) {
            if (data == null) {
                return;
            }
            List<String> photos = data.getStringArrayListExtra("k_photo_list");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            localPhotoPath = photos.get(0);
        }
        if (TextUtils.isEmpty(localPhotoPath)) {
            return;
        }
        uploadImage(localPhotoPath);
    }

    /**
     * mResult is cleared before it is rebuilt so an image from an earlier property does not carry
     * over. The notice text is replaced only when the locale map has "uploadNotice"; otherwise the
     * layout's own text stays.
     */
    public void setData(PropertyMember property, String type) {
        mSizeChartPropertyMember = property;
        mType = type;
        mResult.clear();
        Map<String, Object> locale = mSizeChartPropertyMember.locale;
        if (locale != null && locale.containsKey("uploadNotice")) {
            mTvUploadNotice.setText(String.valueOf(locale.get("uploadNotice")));
        }
        buildPropertyValue();
        updateView();
    }

    public void setOnDataChangeListener(SizeChartLayout.OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    public void setSelectPhotoClickListener(OnSelectPhotoClickListener selectPhotoClickListener) {
        this.mSelectPhotoClickListener = selectPhotoClickListener;
    }

    /**
     * The view's context is cast to Activity because the dialog and both launchers need one. The
     * dialog sits at the bottom at full screen width. The request codes used here must match the
     * ones onPhotoSelected checks.
     */
    private void onAddPhotoClick() {
        final Activity context = (Activity) getContext();
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_product_image, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        // The listener is notified before the camera starts, and the returned path is kept for the
        // result.
        root.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            if (mSelectPhotoClickListener != null) {
                mSelectPhotoClickListener.onSelectPhotoClicked();
            }
            mLocalPhotoPath = CameraIntentHelper.captureImage(context, 10011);
            dialog.dismiss();
        });

        root.findViewById(R.id.tv_photo).setOnClickListener(v -> {
            if (mSelectPhotoClickListener != null) {
                mSelectPhotoClickListener.onSelectPhotoClicked();
            }
            // The picker allows one image, has no camera tile, excludes GIFs and applies the size
            // limits given.
            PhotoPicker.from().pickMode(1).needCamera(false).maxCount(1)
                    .setExcludeGif(true).sizeLimit(330, 5000, 330, 5000)
                    .startForResult(context, 10012);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Compression runs on a background scheduler, then the upload starts on the main thread. The
     * SDK callback is bridged into an Observable. On success with a non-empty url, the callback
     * writes name and url into mResult and emits the url. A failure, a timeout or an empty result
     * emits an error. The isDisposed checks stop signals after the chain is cleared. The progress
     * indicator is hidden on both the success path and the error path.
     */
    private void uploadImage(String originalPath) {
        showProgress();
        mDisposable.add(Observable.create(new ImageCompressObservable(originalPath))
                .subscribeOn(SchedulerProvider.background())
                .observeOn(UiSchedulers.mainThread())
                .flatMap(s -> Observable.<String>create(emitter -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("business", "size_chart_item");
                    TelviLixSDK.Callback callback = new TelviLixSDK.Callback() {
                        @Override
                        public void onFail(String localPath, Throwable reason) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(reason);
                            }
                        }

                        @Override
                        public void onSuccess(String localPath, TelviLixUploadResult result) {
                            if (!emitter.isDisposed()) {
                                if (result != null && !TextUtils.isEmpty(result.url)) {
                                    // The stored name is the file name of the path the SDK
                                    // reports, not the originally picked path.
                                    mResult.put("name", new File(localPath).getName());
                                    mResult.put("url", result.url);
                                    emitter.onNext(result.url);
                                } else {
                                    emitter.onError(new Throwable("result is empty"));
                                }
                            }
                        }

                        @Override
                        public void onTimeout(String localPath, Throwable reason) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(reason);
                            }
                        }
                    };
                    TelviLixSDK.uploadImagesByModuleNoTimeout(DocumentUploadBiz.class, map, callback, s);
                }))
                .subscribe(imageUrl -> {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        mLyAddPhoto.setVisibility(View.GONE);
                        mLyPhoto.setVisibility(View.VISIBLE);
                        Phenix.instance().load(imageUrl).into(mIvPhoto);
                        triggerDataChangeListener();
                    }
                    hideProgress();
                }, throwable -> {
                    // Shows the upload-failure message when the network is available and the
                    // network-error message otherwise.
                    ToastUtils2.showShortResToast(getContext(), NetworkUtil2.isNetworkAvailable(getContext()) ? R.string.lazada_addproduct_image_upload_fail : R.string.lazada_mtop_networkerror);
                    hideProgress();
                }));
    }

    /**
     * The indicator appears only when the hosting context implements AbsBaseLoading; in any other
     * host, uploads run without one.
     */
    private void showProgress() {
        Context context = getContext();
        if (context instanceof AbsBaseLoading) {
            ((AbsBaseLoading) context).showLazLoading();
        }
    }

    private void hideProgress() {
        Context context = getContext();
        if (context instanceof AbsBaseLoading) {
            ((AbsBaseLoading) context).hideLazLoading();
        }
    }

    private void onPhotoClick() {
    }

    /**
     * After this, isReady is false and getValueResult yields a single empty entry; the listener is
     * told so the host can re-check its state.
     */
    private void onDeleteClick() {
        mResult.clear();
        mLyAddPhoto.setVisibility(View.VISIBLE);
        mLyPhoto.setVisibility(View.GONE);
        triggerDataChangeListener();
    }

    /**
     * The image area is shown only when "url" is non-empty, so an entry that has only a name still
     * shows the add area.
     */
    private void updateView() {
        if (mResult.isEmpty() || TextUtils.isEmpty(mResult.getString("url"))) {
            mLyAddPhoto.setVisibility(View.VISIBLE);
            mLyPhoto.setVisibility(View.GONE);
        } else {
            mLyAddPhoto.setVisibility(View.GONE);
            mLyPhoto.setVisibility(View.VISIBLE);
            Phenix.instance().load(mResult.getString("url")).into(mIvPhoto);
        }
    }

    private void triggerDataChangeListener() {
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onDataChanged();
        }
    }

    /**
     * Called when the user chooses camera or gallery, just before that screen is launched.
     */
    public interface OnSelectPhotoClickListener {
        void onSelectPhotoClicked();
    }

}
