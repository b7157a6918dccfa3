/*
 * Lets the seller attach a YouTube link to the product through a text field. initView hides the
 * header actions and layouts, wires clicks, a text watcher and a focus listener, then shows the
 * URL input. As the text changes, the clear action appears for non-empty input and the status tick
 * follows whether the text looks like a YouTube URL. setData pre-fills the field from the video
 * JSON when its type is youtubeLink, and obtainValue returns the raw text.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;

import shared.product.module.core.AppResources;
import watcher.SimpleTextWatcher;

public class PlProductVideoItemView extends BasePlItemView {

    /**
     * 视频类型：上传
     */
    private static final String VIDEO_TYPE_UPLOAD = "uploadVideo";
    /**
     * 视频类型：媒体库
     */
    private static final String VIDEO_TYPE_MEDIA_CENTER = "mediaCenter";
    /**
     * 视频类型：youtube链接
     */
    private static final String VIDEO_TYPE_YOUTUBE = "youtubeLink";

    /**
     * The show helpers toggle these three containers.
     */
    private ViewGroup noVideoLayout;
    private ViewGroup haveVideoLayout;
    private ViewGroup urlInputLayout;

    private View uploadVideoBt;
    private View addUrlBt;
    private EditText inputUrlEv;
    /**
     * Clears the input; the text watcher keeps it visible only while the field has text.
     */
    private TextView urlActionBt;

    public PlProductVideoItemView(@NonNull Context context) {
        super(context);
    }

    public PlProductVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlProductVideoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String currentItemCode() {
        return "product_video";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_video_item;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        noVideoLayout = findViewById(AppResources.Id.product_video_no_video_layout);
        haveVideoLayout = findViewById(AppResources.Id.product_video_have_video_layout);
        urlInputLayout = findViewById(AppResources.Id.product_video_url_input_layout);
        uploadVideoBt = findViewById(AppResources.Id.product_video_upload);
        addUrlBt = findViewById(AppResources.Id.product_video_add_url);
        inputUrlEv = findViewById(AppResources.Id.product_video_url_input);
        urlActionBt = findViewById(AppResources.Id.product_video_url_action);
        // Resets every header action and hides both layouts before the listeners are attached;
        // showUrlInput at the end then picks the state that is shown.
        initItem();
        uploadVideoBt.setOnClickListener(this);
        addUrlBt.setOnClickListener(this);
        urlActionBt.setOnClickListener(this);

        inputUrlEv.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && !TextUtils.isEmpty(s.toString())) {
                    urlActionBt.setVisibility(View.VISIBLE);
                } else {
                    urlActionBt.setVisibility(View.GONE);
                }

                // The status tick follows the URL check on every edit, so a partly typed link
                // hides it.
                if (null != s && checkIsYoutube(s.toString())) {
                    setStatusVisible(true);
                } else {
                    setStatusVisible(false);
                }
            }
        });
        // When the field loses focus, the soft keyboard is hidden through the window token. This
        // is skipped while the view has no window token.
        inputUrlEv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    IBinder binder = v.getWindowToken();
                    if (null != binder) {
                        InputMethodManager manager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (null != manager) {
                            manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            }
        });

        showUrlInput();
    }

    @Override
    public void handleAddAction(View v) {
        //input url
        showUrlInput();
    }

    @Override
    public void handleEditAction(View v) {
        // edit url
        showUrlInput();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == uploadVideoBt) {
            //上传视频
        } else if (v == addUrlBt) {
            showUrlInput();
        } else if (v == urlActionBt) {
            // Setting empty text fires the watcher, which hides this action and the status; focus
            // is then dropped so the keyboard closes.
            inputUrlEv.setText("");
            inputUrlEv.clearFocus();
            setStatusVisible(false);
        }
    }

    @Override
    public String obtainValue() {
        return inputUrlEv.getText().toString();
    }

    @Override
    public boolean isEmpty() {
        // This checks presence only. isMarchYoutube checks format and accepts empty text, so a
        // form needs both checks to require a valid link.
        if (TextUtils.isEmpty(obtainValue())) {
            return true;
        }
        return false;
    }

    public boolean isMarchYoutube() {
        String inputContent = inputUrlEv.getText().toString();
        if (TextUtils.isEmpty(inputContent)) {
            return true;
        }
        if (checkIsYoutube(inputContent)) {
            return true;
        }
        return false;
    }

    public void setData(ProductListingSpuProperty spuData) {
        if (null == spuData) {
            return;
        }
        if (null != spuData.newVideo && !TextUtils.isEmpty(spuData.newVideo.value)) {
            // Only the "type" and "video" keys are read. Other types, or an empty video, leave the
            // field untouched.
            JSONObject json = JSON.parseObject(spuData.newVideo.value);
            if (TextUtils.equals(VIDEO_TYPE_YOUTUBE, json.getString("type"))) {
                if (!TextUtils.isEmpty(json.getString("video"))) {
                    // The display state is set before the text, and the text watcher then sets the
                    // status again from checkIsYoutube on the new text.
                    showUrlDisplay();
                    inputUrlEv.setText(json.getString("video"));
                }
            }
        }
    }

    @Override
    public void clearChildsFocus() {
        super.clearChildsFocus();
        if (null != inputUrlEv && inputUrlEv.hasFocus()) {
            inputUrlEv.clearFocus();
        }
    }

    private boolean checkIsYoutube(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Uri uri = Uri.parse(url);
            String innerUrl = uri.getHost();
            if (TextUtils.isEmpty(innerUrl)) {
                return false;
            }
            if (innerUrl.contains("youtube.com") || innerUrl.contains("youtu.be")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    private void initItem() {
        setStatusVisible(false);
        setEditVisible(false);
        setAddVisible(false);

        haveVideoLayout.setVisibility(View.GONE);
        noVideoLayout.setVisibility(View.GONE);
    }

    /**
     * editBt and addActionTv are the header views inherited from the base item. This state differs
     * from showUrlDisplay only in hiding the status and clearing focus.
     */
    private void showUrlInput() {
        haveVideoLayout.setVisibility(View.VISIBLE);
        noVideoLayout.setVisibility(View.GONE);
        urlInputLayout.setVisibility(View.VISIBLE);
        editBt.setVisibility(View.GONE);
        addActionTv.setVisibility(View.GONE);
        setStatusVisible(false);
        inputUrlEv.clearFocus();
    }

    private void showUrlDisplay() {
        haveVideoLayout.setVisibility(View.VISIBLE);
        noVideoLayout.setVisibility(View.GONE);
        urlInputLayout.setVisibility(View.VISIBLE);
        editBt.setVisibility(View.GONE);
        addActionTv.setVisibility(View.GONE);
        setStatusVisible(true);
    }

    /**
     * Shows the add action and hides the video layout; noVideoLayout and urlInputLayout keep their
     * current visibility.
     */
    private void showVideoEmpty() {
        haveVideoLayout.setVisibility(View.GONE);
        editBt.setVisibility(View.GONE);
        addActionTv.setVisibility(View.VISIBLE);
        setStatusVisible(false);
    }


}
