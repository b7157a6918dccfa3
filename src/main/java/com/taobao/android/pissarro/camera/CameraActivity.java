/*
 * Runs a full-screen camera screen that takes a photo and hands the bitmap to a preview screen, or
 * opens the album instead. Views are wired in onCreate, the camera is started in onResume only
 * after the camera permission is granted, and it is stopped in onPause. A captured bitmap is kept
 * in BitmapHolder's second slot for CameraPreviewActivity to read. When either child screen comes
 * back with RESULT_OK, this screen also finishes with RESULT_OK, so the result passes up to its
 * own caller.
 */
package com.taobao.android.pissarro.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.camera.widget.CameraView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.view.IconFontTextView;

import sdk.PissarroSdk;

import bitmap.BitmapHolder;

import permission.PermissionRequest2;

import app.util5.ToastHelper;
import app.util5.DensityUtil;

/**
 * 相机的实现
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

  static {
    // Lets AppCompat load vector drawables from resources; a static block runs this once, before
    // any instance is created.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  public static String TAG = CameraActivity.class.getSimpleName();

  /**
   * Parallel to FLASH_ICON_RES: the same flashIndex picks both the mode passed to the camera and
   * the icon shown on the flash button.
   */
  public static final int[] FLASH_MODES =
      new int[] {0, 1, 3};

  public static final int[] FLASH_ICON_RES =
      new int[] {
        R.string.pissarro_icon_light_forbid,
        R.string.pissarro_icon_light,
        R.string.pissarro_icon_light_auto
      };

  public CameraView cameraView;
  public int flashIndex;
  public Handler handler;
  public Config config;

  @Override
  public void finish() {
    super.finish();
    // Every finish, including those from the permission callbacks, uses this exit animation unless
    // a later overridePendingTransition call replaces it.
    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
  }

  public final void initViews() {
    cameraView = (CameraView) findViewById(R.id.camera);
    if (cameraView != null) {
      cameraView.addCallback(cameraListener);
      int defaultCamera = config.getDefaultFacing();
      // Only facings 0 and 1 are applied; any other configured value leaves the CameraView's own
      // default facing.
      switch (defaultCamera) {
        case 0:
          cameraView.setFacing(0);
          break;
        case 1:
          cameraView.setFacing(1);
          break;
      }
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
    }

    findViewById(R.id.take_picture).setOnClickListener(this);
    findViewById(R.id.switch_flash).setOnClickListener(this);
    findViewById(R.id.switch_camera).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
    findViewById(R.id.album).setOnClickListener(this);
    View maskView = findViewById(R.id.pissarro_mask);
    // The mask is only ever made visible here; when the config turns it off, it keeps whatever
    // visibility the layout gives it.
    if (config.isShowMask()) {
      maskView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 134 is the album request and 137 is the preview request; any other code, or a cancelled
    // result, leaves the camera open.
    if (resultCode != RESULT_OK
        || (requestCode != 134
            && requestCode != 137)) {
      return;
    }

    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    DensityUtil.trackCancel(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.switch_flash) {
      if (cameraView == null) {
        return;
      }

      // Cycles through the three modes: index 0 → 1 → 2 → 0, since the array length is 3.
      flashIndex = (flashIndex + 1) % FLASH_MODES.length;
      ((IconFontTextView) v).setText(FLASH_ICON_RES[flashIndex]);
      cameraView.setFlash(FLASH_MODES[flashIndex]);
    } else if (id == R.id.switch_camera) {
      if (cameraView != null) {
        int facing = cameraView.getFacing();
        // Toggles between the two facings; any facing other than 1 switches to 1.
        cameraView.setFacing(facing == 1 ? 0 : 1);
      }
    } else if (id == R.id.take_picture) {
      if (cameraView != null) {
        cameraView.takePicture();
      }
    } else if (id == R.id.cancel) {
      DensityUtil.trackCancel(this);

      finish();
    } else if (id == R.id.album) {
      Intent intent = new Intent(this, ImageGalleryActivity.class);
      intent.putExtra("FROM_CAMERA", true);
      // The album gets request code 134, so a RESULT_OK from it closes this screen in
      // onActivityResult.
      startActivityForResult(intent, 134);
      overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme, the missing title bar and the full-screen flag are set before super.onCreate and
    // setContentView, because Android requires window features to be requested before the content
    // is added.
    setTheme(R.style.Theme_AppBase_Dracula);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);

    // initViews reads config, so config has to be loaded before initViews is called.
    config = PissarroSdk.getInstance().getConfig();
    setContentView(R.layout.pissarro_camera_activity);

    initViews();

    String arg = "bizCode=" + config.getBizCode();
    // Sends one tracking event per creation, labelled as multi-image or single-image, with the biz
    // code as its argument.
    if (config.isMultiMode()) {
      PissarroSdk.getInstance().getTracker().commitEvent("Page_ISDK_Publish_Img", 19999,
          "Page_ISDK_Publish_Img-MultiImg", null, null, arg);
    } else {
      PissarroSdk.getInstance().getTracker().commitEvent("Page_ISDK_Publish_Img", 19999,
          "Page_ISDK_Publish_Img-SingleImg", null, null, arg);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // On API 18 and above quitSafely lets messages already due finish first; older versions only
    // offer quit, which drops pending messages.
    if (handler != null) {
      if (Build.VERSION.SDK_INT >= 18) {
        handler.getLooper().quitSafely();
      } else {
        handler.getLooper().quit();
      }

      handler = null;
    }
    if (cameraView != null) {
      cameraView.removeCallback(cameraListener);
    }
    // Releases the captured bitmap that onPictureTaken stored.
    BitmapHolder.recycleSecondBitmap();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /** 权限请求 */
  public String[] requiredPermissions = new String[] {
          Manifest.permission.CAMERA
  };

  @Override
  public void onPause() {
    try {
      // Any exception while stopping the camera is caught and reported with the permission-denied
      // toast, so the pause itself still goes through.
      cameraView.stop();
    } catch (Exception e) {
      e.printStackTrace();
      ToastHelper.showToast(this, getString(R.string.pissarro_camera_permission_denied));
    }

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The permission check runs on every resume, so the camera is only restarted once access is
    // confirmed.
    PermissionRequest2.request(this, requiredPermissions)
        .rationale(getString(R.string.pissarro_camera_rational_str))
        .onGranted(new Runnable() {
          @Override
          public void run() {
            try {
              cameraView.start();
            } catch (Exception e) {
              e.printStackTrace();
              // If the camera can't start even though permission was granted, the screen closes
              // with a fade-out instead of showing a dead preview.
              CameraActivity.this.finish();
              CameraActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
            }
          }
        })
        .onDenied(new Runnable() {
          @Override
          public void run() {
            ToastHelper.showToast(CameraActivity.this, getString(R.string.pissarro_camera_permission_denied));
            CameraActivity.this.finish();
            CameraActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
          }
        })
        .execute();

  }

  public CameraView.CameraViewListener cameraListener = new CameraView.CameraViewListener() {

    @Override
    public void onCameraClosed(CameraView cameraView) {
    }

    @Override
    public void onCameraOpened(CameraView cameraView) {
    }

    @Override
    public void onPictureTaken(CameraView cameraView, final Bitmap bitmap) {
      // The bitmap is not put in the Intent; the preview screen reads it back from BitmapHolder's
      // second slot.
      BitmapHolder.setSecondBitmap(bitmap);
      // start the preview activity
      Intent intent = new Intent(CameraActivity.this, CameraPreviewActivity.class);
      // Request code 137 ties the preview's result back to onActivityResult.
      startActivityForResult(intent, 137);

    }

  };

}
