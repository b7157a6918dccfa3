/*
 * Lets the user crop one image and then either hands the crop to the effects editor or saves it
 * directly. The source is either a bitmap already held in BitmapHolder's second slot or a file
 * path loaded at screen size. imageLoaded records that a non-null image arrived, and the confirm
 * button does nothing before then. When partial editing is enabled, the crop goes through
 * BitmapHolder's first slot to ImageEffectsActivity, and that screen's RESULT_OK is passed on to
 * this activity's caller.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Config;

import bitmap.BitmapHolder;

import sdk.PissarroSdk;

import image.ImageOptions;
import com.taobao.android.pissarro.image.model.ImageResult;

import task.BitmapSaveTask;

import app.util5.DensityUtil;
import app.util5.EditPolicy;
import app.util5.EditStatistics;
import util.ScreenUtil;

public class ImageClipActivity extends AppCompatActivity {

    public PissarroCropView cropView;
    public boolean imageLoaded = false;
    public Config config;

    /**
     * Reading the config at construction makes it available to setupView, which runs from
     * onCreate.
     */
    public ImageClipActivity() {
        config = PissarroSdk.getInstance().getConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 135 is the one used when launching the effects editor below, so only a
        // successful edit closes this screen with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 135) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_image_clip_activity);
        setupView();
        boolean runtimePic = getIntent().getBooleanExtra("RUNTIME_BITMAP", false);
        // The held bitmap is set even if it is null, but only a non-null one marks the image
        // loaded. This path returns early without loading any file.
        if (runtimePic) {
            Bitmap bitmap = BitmapHolder.getSecondBitmap();
            cropView.getCropImageView().setImageBitmap(bitmap);
            if (bitmap != null) {
                imageLoaded = true;
            }
            return;
        }
        String imagePath = getIntent().getStringExtra("IMAGE_PATH");
        // Without a runtime bitmap a path is required; a missing or empty one closes the screen at
        // once.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        android.graphics.Point screen = ScreenUtil.getScreenSize(ImageClipActivity.this);
        BitmapSize size = new BitmapSize(screen.x, screen.y);
        ImageOptions options = new ImageOptions.Builder().size(size.getWidth(), size.getHeight()).build();
        PissarroSdk.getImageLoader().display(imagePath, options, new ImageLoaderListener() {
            @Override
            public void onFailure() {
                finish();
            }

            @Override
            public void onSuccess(ImageResult imageResult) {
                // The loader's drawable must be a BitmapDrawable; any other type makes this cast
                // throw.
                Bitmap bitmap = ((BitmapDrawable) imageResult.getDrawable()).getBitmap();
                cropView.getCropImageView().setImageBitmap(bitmap);
                if (bitmap != null) {
                    imageLoaded = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        BitmapHolder.recycleFirstBitmap();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and the item still reaches the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setupView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.pissarro_clip));
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        cropView = (PissarroCropView) findViewById(R.id.cropview);
        AspectRatio aspectRatio = config.getAspectRatio();
        // A fixed ratio is applied only when both parts are positive. For example, 3 and 4 give 3
        // * 1.0f / 4 = 0.75, and the float factor keeps the division from truncating to 0.
        // Otherwise the overlay keeps its defaults.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            cropView.getOverlayView().setFreestyleCropMode(0);
            cropView.getCropImageView().setTargetAspectRatio(
                    aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY()
            );
            cropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        ((TextView) findViewById(R.id.ensure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imageLoaded) {
                    // 图片尚未加载完毕
                    return;
                }
                EditStatistics.FeatureState.setCut(true);
                try {
                    Bitmap bitmap = cropView.getCroppedBitmap();
                    if (EditPolicy.isPartialEnabled()) {
                        // The crop is parked in the holder's first slot because the editor,
                        // started with RUNTIME_BITMAP, reads it from there rather than from the
                        // intent.
                        BitmapHolder.setFirstBitmap(bitmap);

                        Intent intent = new Intent(ImageClipActivity.this, ImageEffectsActivity.class);
                        intent.putExtra("RUNTIME_BITMAP", true);
                        startActivityForResult(intent, 135);
                    } else {
                        // Saving runs as a task, and only after it completes does onPostExecute
                        // report the saved path s and close with RESULT_OK.
                        BitmapSaveTask saveTask = new BitmapSaveTask(ImageClipActivity.this) {
                            @Override
                            public void onPostExecute(String s) {
                                super.onPostExecute(s);
                                DensityUtil.notifyImageSaved(ImageClipActivity.this, s);
                                ImageClipActivity.this.setResult(RESULT_OK);
                                ImageClipActivity.this.finish();
                            }
                        };
                        saveTask.execute(bitmap);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
