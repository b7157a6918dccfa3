/*
 * Hosts the image effects editor: it builds an ImageEffectsFragment from the intent extras, gives
 * it a source bitmap and adds it over the content area. With RUNTIME_BITMAP the bitmap comes from
 * BitmapHolder's first slot. Otherwise the IMAGE_PATH file is loaded at screen size, and the
 * fragment is added only when that load succeeds. A missing path, a failed load or a null bitmap
 * finishes the activity without adding anything.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.album.fragment.ImageEffectsFragment;
import com.taobao.android.pissarro.external.BitmapSize;

import bitmap.BitmapHolder;

import sdk.PissarroSdk;

import image.ImageOptions;
import com.taobao.android.pissarro.image.model.ImageResult;

import util.ScreenUtil;

public class ImageEffectsActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light_Dracula_NoBackground);
        // No saved state is handed on: a restored editor would have lost its source bitmap, and
        // each create adds a new one below.
        super.onCreate(null);
        Intent intent = getIntent();
        // The fragment is created before the source is known, so both branches and the
        // asynchronous load callback fill in the same instance.
        final ImageEffectsFragment effectsFragment = ImageEffectsFragment.newInstance(getIntent().getExtras());
        if (intent.getBooleanExtra("RUNTIME_BITMAP", false)) {
            Bitmap bitmap = BitmapHolder.getFirstBitmap();
            if (bitmap != null) {
                effectsFragment.setSourceBitmap(bitmap);
                addFragment(effectsFragment);
            } else {
                finish();
            }
        } else {
            String imagePath = intent.getStringExtra("IMAGE_PATH");
            if (TextUtils.isEmpty(imagePath)) {
                finish();
                return;
            }
            android.graphics.Point screen = ScreenUtil.getScreenSize(ImageEffectsActivity.this);
            BitmapSize size = new BitmapSize(screen.x, screen.y);
            ImageOptions options = new ImageOptions.Builder().size(size.getWidth(), size.getHeight()).build();
            PissarroSdk.getImageLoader().display(imagePath, options, new ImageLoaderListener() {
                @Override
                public void onFailure() {
                    finish();
                }

                @Override
                public void onSuccess(ImageResult imageResult) {
                    // The cast requires the loader to deliver a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) imageResult.getDrawable()).getBitmap();
                    if (bitmap == null) {
                        finish();
                        return;
                    }
                    effectsFragment.setSourceBitmap(bitmap);
                    addFragment(effectsFragment);
                }
            });
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even when the load callback arrives after
     * state has been saved, where a plain commit would throw.
     */
    public final void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                                   .add(android.R.id.content, fragment)
                                   .commitAllowingStateLoss();
    }

}
