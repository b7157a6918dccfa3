/*
 * Manages one document slot in a form. It shows an add button when empty, an image preview when
 * the stored URL has an image MIME type, or a file-name row otherwise. Tapping add asks the
 * DocumentListener to pick a file, using a request code that encodes this item's index. The host
 * routes the result back through matchPickRequest and pickLicenseDone, which copy the chosen URI
 * to a cache path, check the size rule and upload it, with loading shown through the Contract. A
 * successful upload replaces the stored PropertyOptions and redraws the slot. Views are looked up
 * in onFinishInflate, so bindData must run after inflation.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import upload.DocumentUploadBiz;

import popup.PopupDefaults;

import product.input.ImageFileUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentItemLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Flag bit that marks a pick request. It is OR-ed with index + 1, so index 2 gives 0x100 | 3 =
     * 0x103.
     */
    private static final int REQUEST_CODE_PICK_LICENSE = 0x100;

    /**
     * The current document. When it is null, or its url or name is empty, hasValue treats the slot
     * as empty.
     */
    private PropertyOptions mPropOption;

    private DocumentListener mListener;

    private View mVwAdd;

    private View mVwFile;

    private View mVwPreview;

    private TUrlImageView mIvPreview;

    private ImageView mVwIcon;

    private TextView mTvName;

    /**
     * Receives showLoading/hideLoading around an upload. It is set by bindData, which must run
     * before any upload starts.
     */
    private QualificationLayout.Contract mContract;

    private int mIndex;

    public interface DocumentListener {

        /**
         * Receives the encoded request code. The picked result is expected back in pickLicenseDone
         * of the item whose matchPickRequest accepts that code.
         */
        void pickDocument(int requestCode);

        /**
         * Called with the byte size of the cached copy. Returning false stops the upload without
         * any message.
         */
        boolean isMatchRule(long fileSize);
    }

    public DocumentItemLayout(Context context) {
        super(context);
    }

    public DocumentItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Redraws at once, so the child views from onFinishInflate must already exist.
     */
    public void bindData(QualificationLayout.Contract contract, @Nullable PropertyOptions option, int index) {
        this.mPropOption = option;
        this.mContract = contract;
        this.mIndex = index;

        updateView();
    }

    public void setDocumentListener(DocumentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mVwIcon = (ImageView) findViewById(R.id.iv_icon);
        mVwAdd = findViewById(R.id.vw_add);
        mVwFile = findViewById(R.id.vw_file);
        mVwPreview = findViewById(R.id.vw_preview);
        mIvPreview = (TUrlImageView) findViewById(R.id.iv_preview);
        mTvName = (TextView) findViewById(R.id.tv_name);

        // All five clickable children share onClick, which tells them apart by id.
        mVwFile.setOnClickListener(this);
        mIvPreview.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_preview_delete).setOnClickListener(this);
        mVwAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vw_file || v.getId() == R.id.iv_preview) {
            preview();
        } else if (v.getId() == R.id.iv_delete || v.getId() == R.id.iv_preview_delete) {
            // Delete only clears local state. No listener is told, and getPropertyOptions returns
            // null afterwards.
            mPropOption = null;
            updateView();
        } else if (v.getId() == R.id.vw_add) {
            int requestCode = REQUEST_CODE_PICK_LICENSE | getRequestCode();
            if (mListener != null) {
                mListener.pickDocument(requestCode);
            }
        }
    }

    /**
     * Returns silently on a null intent, a null URI or an empty URI string. Only the first cached
     * path is checked against the size rule, but every returned path is uploaded.
     */
    public void pickLicenseDone(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }

        Uri uri = data.getData();
        if (TextUtils.isEmpty(uri.toString())) {
            return;
        }

        // Copies the picked content URI into the cache directory so a local file path can be
        // measured and uploaded.
        List<String> filepaths = ImageFileUtils.downloadToCacheDir3(Collections.singletonList(uri.toString()), true);
        if (filepaths != null && !filepaths.isEmpty() && isMatchRule(filepaths.get(0))) {
            String[] array = new String[filepaths.size()];
            filepaths.toArray(array);
            uploadDocument(array);
        }
    }

    /**
     * Masks off the flag bit and compares the rest with index + 1. For example, 0x103 & ~0x100 =
     * 3, which matches only the item at index 2.
     */
    public boolean matchPickRequest(int requestCode) {
        return (requestCode & ~REQUEST_CODE_PICK_LICENSE) == getRequestCode();
    }

    public PropertyOptions getPropertyOptions() {
        return mPropOption;
    }

    /**
     * Adding one keeps the code non-zero for index 0.
     */
    private int getRequestCode() {
        return mIndex + 1;
    }

    private PropertyOptions createPropertyOption(String filename, String url) {
        PropertyOptions option = new PropertyOptions();
        option.url = url;
        option.name = filename;

        return option;
    }

    private void updatePropertyOption(PropertyOptions option) {
        this.mPropOption = option;
    }

    /**
     * Picks one of three states: add button only, image preview only, or file-name row only.
     */
    private void updateView() {
        if (hasValue(mPropOption)) {
            String url = mPropOption.url;

            // The MIME type is taken from the URL, so the preview choice depends on what the URL
            // looks like, not on the file's contents.
            String mimeType = ImageFileUtils.getMimeType(url);
            boolean isImageUrl = !TextUtils.isEmpty(mimeType)
                    && mimeType.startsWith("image");
            mVwAdd.setVisibility(GONE);
            if (isImageUrl) {
                mVwFile.setVisibility(GONE);
                mVwPreview.setVisibility(VISIBLE);
                mIvPreview.setImageUrl(mPropOption.url);

            } else {
                mVwFile.setVisibility(VISIBLE);
                mVwPreview.setVisibility(GONE);

                mTvName.setText(mPropOption.name);
            }

        } else {
            mVwAdd.setVisibility(VISIBLE);
            mVwFile.setVisibility(GONE);
            mVwPreview.setVisibility(GONE);
        }
    }

    /**
     * Only image documents open a preview. Tapping a non-image file row does nothing.
     */
    private void preview() {
        if (mPropOption == null) {
            return;
        }

        String url = mPropOption.url;
        String mimeType = ImageFileUtils.getMimeType(url);
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
            previewImage(url);
        }
    }

    public static boolean hasValue(PropertyOptions option) {
        return option != null && !TextUtils.isEmpty(option.url) && !TextUtils.isEmpty(option.name);
    }

    /**
     * Opens a single-image popup anchored on the icon view. The loader draws the URL with Phenix,
     * using placeholder and error drawables. Returning null from getImageFile means no local file
     * is offered for the image.
     */
    private void previewImage(@NonNull String url) {
        new PopupDefaults.PopupBuilder(getContext())
                .showSingleImage(mVwIcon, url, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                        Phenix.instance().load((String) uri)
                                .placeholder(R.drawable.jdy_widget_default_pic)
                                .error(R.drawable.ic_default_error)
                                .into(imageView);
                    }

                    @Override
                    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                        return null;
                    }
                }).show();
    }

    /**
     * Returns the part after the last slash, so "/cache/a/b.pdf" gives "b.pdf". An empty path
     * returns null, and a path ending in a slash returns an empty string.
     */
    private String getLocalFileName(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            int index = filepath.lastIndexOf("/");
            if (index >= 0) {
                return filepath.substring(index + 1); // Local filename
            }
        }

        return null;
    }

    private boolean isMatchRule(String filepath) {
        long filesize = ImageFileUtils.getFileSize(filepath);

        // With no listener set, every size is accepted.
        return mListener != null ? mListener.isMatchRule(filesize) : true;
    }

    private void uploadDocument(String... files) {
        // Each of the three callbacks hides the loading that is shown here.
        mContract.showLoading();

        Map<String, String> params = new HashMap<>();
        // Tags the upload for the server side as a license document.
        params.put("business", "license_doc");

        TelviLixSDK.uploadFilesByModule(DocumentUploadBiz.class, params, new TelviLixSDK.Callback() {
            @Override
            public void onTimeout(String localFilePath, Throwable cause) {
                mContract.hideLoading();

                ToastUtils2.showShortResToast(getContext(), R.string.lazada_addproduct_doc_upload_faiiled);
            }

            @Override
            public void onSuccess(String localFilePath, TelviLixUploadResult result) {
                mContract.hideLoading();

                // A success that has an empty URL is reported to the user as a failed upload.
                if (!TextUtils.isEmpty(result.url)) {
                    String filename = getLocalFileName(localFilePath);
                    // A path ending in a slash, or a null path, falls back to the server's
                    // filename.
                    if (TextUtils.isEmpty(filename)) { // Use file name returned by server
                        filename = result.filename;
                    }

                    PropertyOptions option = createPropertyOption(filename, result.url);

                    updatePropertyOption(option);
                    updateView();

                } else {
                    ToastUtils2.showShortResToast(getContext(), R.string.lazada_addproduct_doc_upload_faiiled);
                }
            }

            @Override
            public void onFail(String localFilePath, Throwable throwable) {
                mContract.hideLoading();

                // If there is no network it shows the network-error text, otherwise the generic
                // upload-failed text.
                ToastUtils2.showShortResToast(getContext(), NetworkUtil2.isNetworkAvailable(getContext())
                        ? R.string.lazada_addproduct_doc_upload_faiiled : R.string.lazada_mtop_networkerror);
            }
        }, files);
    }
}
