/*
 * Opens the image picker once media read access is granted. It chooses a multi-image or
 * single-image gallery fragment from the SDK config and logs which one was opened. The fragment is
 * created and given the intent extras before the permission request, so galleryFragment is set by
 * the time any key event arrives. It is placed on screen only in the granted callback, while
 * denial shows the rationale text and finishes.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.fragment.BasicGalleryFragment;
import com.taobao.android.pissarro.album.fragment.ImageGalleryFragment;
import com.taobao.android.pissarro.album.fragment.UnityGalleryFragment;
import com.taobao.android.pissarro.external.Config;

import sdk.PissarroSdk;

import app.util5.ToastHelper;

import permission.PermissionRequest2;

public class ImageGalleryActivity extends AppCompatActivity {
    public BasicGalleryFragment galleryFragment;
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Every finish, including the one after a denied permission, plays the fade-in and
     * slide-out-bottom exit.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula);
        super.onCreate(savedInstanceState);
        Config config = PissarroSdk.getInstance().getConfig();
        Bundle data = getIntent().getExtras();
        // An empty bundle is used when the intent has no extras, so the fragment always receives
        // non-null arguments.
        if (data == null) {
            data = new Bundle();
        }
        // The business code is passed to both tracking events as a single bizCode=value argument.
        String bizCode = "bizCode=" + config.getBizCode();
        if (config.isMultiImage()) {
            galleryFragment = new ImageGalleryFragment();
            // tracking event
            PissarroSdk.getInstance().getTracker()
                       .commitEvent("Page_ISDK_Publish_Img", 19999,
                                    "Page_ISDK_Publish_Img-MultiImg",
                                    null, null, bizCode);
        } else {
            galleryFragment = new UnityGalleryFragment();
            // tracking event
            PissarroSdk.getInstance().getTracker()
                       .commitEvent("Page_ISDK_Publish_Img", 19999,
                                    "Page_ISDK_Publish_Img-SingleImg",
                                    null, null, bizCode);
        }
        galleryFragment.setArguments(data);
        // From API 33 the broad storage read permission is replaced by the separate image and
        // video media permissions, so both of those are requested instead.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        PermissionRequest2.with(this, permissions).setRationale(
                                   getString(R.string.pissarro_album_rational_str))
                           .onGranted(new Runnable() {
                               @Override
                               public void run() {
                                   // replace removes whatever fragment already sits in the content
                                   // area before the gallery is shown.
                                   getSupportFragmentManager().beginTransaction()
                                                              .replace(android.R.id.content, galleryFragment)
                                                              .commitAllowingStateLoss();
                               }
                           }).onDenied(new Runnable() {
                               @Override
                               public void run() {
                                   ToastHelper.showToast(ImageGalleryActivity.this,
                                           ImageGalleryActivity.this.getString(R.string.pissarro_album_rational_str));
                                   finish();
                               }
                           }).request();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed and passed to the fragment; the activity never runs the
                // default back handling itself.
                galleryFragment.onKeyDown(keyCode);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
