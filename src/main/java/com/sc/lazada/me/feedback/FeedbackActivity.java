/*
 * Collects feedback text and up to six photos, then sends them in a backend request. The text
 * length decides whether the title-bar submit action is enabled. The photo grid adapter calls back
 * into appendPicture and previewPicture, which open the picker or a preview for a result, and
 * onActivityResult writes the returned paths into selectedPaths and the grid. Submitting uploads
 * any photos on a TaskExecutor task, then sends the content and uploaded URLs, and on success
 * finishes the page with RESULT_OK.
 */
package com.sc.lazada.me.feedback;

import com.sc.lazada.addproduct.TitleBarAction;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.global.seller.center.middleware.net.AliyunOssFileNetManager;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.ut.device.UTDevice;

import lib.center.foundation.core.kit.base.thread.TaskExecutor;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import lib.center.foundation.core.kit.net.NetworkUtil;
import lib.center.foundation.core.kit.net.OssFileResult;
import lib.center.foundation.core.kit.stat.StatUtils;
import lib.seller.app.me.R;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page for submitting feedback text with optional photos.
 */
public class FeedbackActivity extends AbsBaseActivity implements FeedbackPhotoGridAdapter.Callback {

    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PREVIEW_PHOTO = 2;

    /**
     * Inclusive bounds for enabling submit: 10 to 2000 characters.
     */
    private static final int MIN_CONTENT_LENGTH = 10;
    private static final int MAX_CONTENT_LENGTH = 2000;
    /**
     * Shared limit for the picker's maxCount and the grid adapter.
     */
    private static final int MAX_PHOTO_COUNT = 6;

    /**
     * Paths of the currently chosen photos; each picker result replaces the list wholesale and
     * each preview result removes one entry.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();

    private FeedbackPhotoGridAdapter photoAdapter;

    private EditText contentEditText;

    private TextView countText;

    private TitleBarAction submitAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_feedback);
        initTitleBar();
        // initTitleBar must run first, because initView attaches a watcher to contentEditText that
        // updates submitAction, and both fields are assigned in initTitleBar.
        initView();


    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentEditText = findViewById(R.id.et_content);
        DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                FeedbackActivity.this.triggerUpload();
            }

            @Override
            public void onCancel(DialogImp dialogImp) {
            }
        };
        // The dialog is built once and reused for every submit tap; confirming dismisses it and
        // starts the upload, and cancelling leaves the page as is.
        DialogImp dialog = new DialogImp.Builder()
                .setContent(getString(R.string.lazada_me_uploadnowifitips))
                .setCancelButton(getString(R.string.lazada_feedback_cancel), dialogImpListener)
                .setConfirmButton(getString(R.string.lazada_feedback_confirm), dialogImpListener)
                .build(this);

        titleBar.addRightAction(submitAction = new TitleBarAction(getString(R.string.lazada_feedback_submit_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A submit asks for confirmation first only when photos are attached and there is
                // no Wi-Fi; text-only feedback, or any submit on Wi-Fi, uploads at once.
                if (selectedPaths != null && selectedPaths.size() > 0 && !NetworkUtil.isWifiConnected(FeedbackActivity.this)) {
                    dialog.show();
                } else {
                    FeedbackActivity.this.triggerUpload();
                }

            }
        }));
        // Submit starts disabled with the dimmed color until the text watcher sees a valid length.
        submitAction.setEnabled(false);
        submitAction.setTextColor(getResources().getColor(R.color.qn_80ffffff));
    }

    private void initView() {
        countText = findViewById(R.id.txt_count);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // The counter text hard-codes 2000 to match MAX_CONTENT_LENGTH.
                countText.setText(length + "/2000");
                countText.setTextColor(length > MAX_CONTENT_LENGTH ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));
                // Example: 9 characters leave submit disabled, 10 enable it, and 2001 disable it
                // again while the counter turns red.
                boolean isEnable = length >= MIN_CONTENT_LENGTH && length <= MAX_CONTENT_LENGTH;
                submitAction.setEnabled(isEnable);
                submitAction.setTextColor(isEnable ? getResources().getColor(R.color.qn_ffffff) : getResources().getColor(R.color.qn_80ffffff));
            }
        });

        RecyclerView recyclerView = findViewById(R.id.grid_picture);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter receives this activity as its Callback, so taps in the grid come back to
        // appendPicture and previewPicture.
        photoAdapter = new FeedbackPhotoGridAdapter(this, this, null, MAX_PHOTO_COUNT);
        recyclerView.setAdapter(photoAdapter);
    }


    @Override
    public void appendPicture() {
        // The current selection is passed in so the picker opens with those photos already chosen;
        // its result replaces the whole list.
        PhotoPicker.from(this).pickMode(1)
                .rowCount(3)
                .maxCount(MAX_PHOTO_COUNT)
                .setSelected(selectedPaths)
                .startForResult(REQUEST_PICK_PHOTO);
    }

    @Override
    public void previewPicture(String path) {
        startActivityForResult(PhotoPreviewActivity.createSingleIntent(FeedbackActivity.this, path, true, false, false), REQUEST_PREVIEW_PHOTO);
    }

    @Override
    public void finish() {
        // After finishing, the soft keyboard is hidden for the content field's window so it does
        // not stay on screen.
        super.finish();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            selectedPaths = data.getStringArrayListExtra("k_photo_list");
            photoAdapter.setPhotos(selectedPaths);
        } else if (requestCode == REQUEST_PREVIEW_PHOTO) {
            String pathToRemove = data.getStringExtra("k_unselected_path");
            // The preview returns the single path the user deselected; removing it and resetting
            // the adapter drops that tile from the grid.
            selectedPaths.remove(pathToRemove);
            photoAdapter.setPhotos(selectedPaths);
        }
    }

    private void triggerUpload() {
        showProgress();
        StringBuilder stringBuilder = new StringBuilder();
        // Each path gets the same fixed prefix, and the paths are joined by commas with no
        // trailing comma: two paths a and b give prefix+a,prefix+b. With no photos the string
        // stays empty.
        for (int i = 0; i < selectedPaths.size(); i++) {
            stringBuilder.append("http://jdylocal?");
            stringBuilder.append(selectedPaths.get(i));
            if (i < selectedPaths.size() - 1) {
                stringBuilder.append(",");
            }
        }
        final String imageUrls = stringBuilder.toString();
        TaskExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // An empty string means no photos, so the file upload is skipped and no urls param
                // is sent.
                if (StringUtils2.isNotEmpty(imageUrls)) {
                    List<OssFileResult> results = AliyunOssFileNetManager.uploadFiles(imageUrls, "lsa-feedback-", true);
                    // If the upload returns nothing, the progress is hidden, a failure toast is
                    // shown and the feedback request is never sent.
                    if (results != null && results.size() > 0) {
                        // Uploaded file URLs are sent as a JSON array string in the urls param, in
                        // result order.
                        JSONArray jsonArray = new JSONArray();
                        for (OssFileResult ossUrlBean : results) {
                            jsonArray.put(ossUrlBean.url);
                        }
                        params.put("urls", jsonArray.toString());
                    } else {
                        hideProgress();
                        ToastUtils2.showShortResToast(FeedbackActivity.this, R.string.lazada_feedback_fail);
                        return;
                    }
                }
                params.put("utdId", UTDevice.getUtdid(AppContextHolder.getContext()));
                params.put("source", "Android");
                params.put("content", contentEditText.getText().toString());
                // On error the page stays open with RESULT_CANCELED; on success it sets RESULT_OK
                // and closes.
                NetUtil.request("mtop.lazada.lsms.feedback.upload", params, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String api, String retType, JSONObject dataJsonObject) {
                        hideProgress();
                        ToastUtils2.showShortResToast(FeedbackActivity.this, R.string.lazada_feedback_fail);
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onResponseSuccess(String api, String retType, JSONObject dataJsonObject) {
                        Log.d("upload-", "onResponseSuccess: " + dataJsonObject.toString());
                        hideProgress();
                        ToastUtils2.showShortResToast(FeedbackActivity.this, R.string.lazada_feedback_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }, "uploadFeedback");
        // This runs right after the task is queued, so it records the content whether or not the
        // upload later succeeds.
        StatUtils.commit("", contentEditText.getText().toString());
    }
}
