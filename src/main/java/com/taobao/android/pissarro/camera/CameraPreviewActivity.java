/*
 * Shows the photo just taken, which it reads from BitmapHolder's second slot, and lets the user
 * retake it, edit it, or accept it. In multi mode, accepting returns a saved path at once. In
 * single mode, accepting goes through clipping, effects or a plain save, depending on EditPolicy.
 * Each path ends with DensityUtil.saveImagePath and RESULT_OK, or with a child screen's RESULT_OK,
 * which makes CameraActivity close as well. Closing without a result leaves the camera open for
 * another shot.
 */
package com.taobao.android.pissarro.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageEffectsActivity;
import com.taobao.android.pissarro.external.Config;

import sdk.PissarroSdk;

import bitmap.BitmapHolder;

import task.BitmapSaveTask;

import app.util5.EditPolicy;
import app.util5.DensityUtil;

/**
 * 相机拍照后的预览活动
 */
public class CameraPreviewActivity extends AppCompatActivity implements View.OnClickListener {
  public Config config;
  public ImageView previewView;
  public String imagePath;

  public CameraPreviewActivity() {
    // The config is read when the object is built, before onCreate, so initViews and onClick can
    // rely on it.
    config = PissarroSdk.getInstance().getConfig();
  }

  public final void returnResult(String path) {
    DensityUtil.saveImagePath(this, path);
    setResult(RESULT_OK);
    finish();
  }

  /** confirm and save the image to local storage */
  public final void confirm() {
    // imagePath is only set after an edit comes back (request 133), and in that case the image has
    // already been written to disk.
    if (!TextUtils.isEmpty(imagePath)) {
      // skip redundant image saving
      returnResult(imagePath);
      return;
    }

    saveRuntimeBitmap();
  }

  public final void saveRuntimeBitmap() {
    BitmapSaveTask task = new BitmapSaveTask(this) {
      @Override
      public void onPostExecute(String path) {
        super.onPostExecute(path);
        // Runs once the background save completes, passing the saved file's path on as the result.
        returnResult(path);
      }
    };

    task.execute(BitmapHolder.getSecondBitmap());
  }

  public final void startClip() {
    Intent intent = new Intent(this, ImageClipActivity.class);
    intent.putExtra("RUNTIME_BITMAP", true);
    startActivityForResult(intent, 136);
  }

  public final void startEdit() {
    Intent intent = new Intent(this, ImageEffectsActivity.class);
    if (TextUtils.isEmpty(imagePath)) {
      intent.putExtra("RUNTIME_BITMAP", true);
      // An unsaved capture is copied into BitmapHolder's first slot, which is the one the effects
      // screen reads when RUNTIME_BITMAP is true.
      BitmapHolder.setFirstBitmap(BitmapHolder.getSecondBitmap());
    } else {
      intent.putExtra("RUNTIME_BITMAP", false);
      intent.putExtra("IMAGE_PATH", imagePath);
    }
    startActivityForResult(intent, 133);
  }

  public final void startEffects() {
    Intent intent = new Intent(this, ImageEffectsActivity.class);
    intent.putExtra("RUNTIME_BITMAP", true);
    BitmapHolder.setFirstBitmap(BitmapHolder.getSecondBitmap());
    startActivityForResult(intent, 135);
  }

  public final void proceedNext() {
    // The checks run in order: full editing starts with clipping, partial editing with effects
    // only, and with neither the capture is just saved.
    if (EditPolicy.isEnabled()) {
      startClip();
    } else if (EditPolicy.isPartialEnabled()) {
      startEffects();
    } else {
      saveRuntimeBitmap();
    }
  }

  public final void initViews() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);

    TextView edit = (TextView) findViewById(R.id.edit);
    edit.setOnClickListener(this);
    // Editing before confirming is offered only in multi mode and only when some edit policy is
    // enabled.
    if (config.isMultiMode() && EditPolicy.isAnyEnabled()) {
      edit.setVisibility(View.VISIBLE);
    } else {
      edit.setVisibility(View.GONE);
    }

    previewView = (ImageView) findViewById(R.id.preview);
    previewView.setImageBitmap(BitmapHolder.getSecondBitmap());
    findViewById(R.id.anew).setOnClickListener(this);
    findViewById(R.id.apply).setOnClickListener(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (RESULT_OK != resultCode) {
      // nothing should be done when task canceled
      return;
    }

    switch (requestCode) {
      case 133:
        // Keeps the edited file's path so that confirm returns it without saving again, and shows
        // the edited image in place of the capture.
        imagePath = data.getStringExtra("IMAGE_PATH");
        PissarroSdk.getImageLoader().display(imagePath, null, previewView);
        break;
      case 135:
      // Clipping and effects finish the whole flow themselves, so this screen only passes
      // RESULT_OK upward.
      case 136:
        setResult(RESULT_OK);
        finish();
        break;
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.edit) {
      startEdit();
    } else if (id == R.id.anew) {
      // Finishing without setResult gives the camera RESULT_CANCELED, so it stays open for a
      // retake.
      finish();
    } else if (id == R.id.apply) {
      if (config.isMultiMode()) {
        confirm();
      } else {
        proceedNext();
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.pissarro_camera_preview_activity);

    initViews();
  }
}
