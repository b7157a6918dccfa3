/*
 * Runs a full-screen product-photo camera on the android.hardware.Camera API. It shows the preview
 * in a SurfaceView, sizes both preview and picture to a square or 0.75 aspect, and saves each
 * capture as a JPEG in the app's external DCIM folder. Each saved path fills the first empty slot
 * of a fixed-length list shown in a horizontal strip. The first empty slot that has an example
 * image drives a sample overlay, which rotates with the device. The camera opens lazily from
 * onResume, the surface callbacks or a permission grant, and is released when the surface or
 * activity is destroyed. Done returns the collected paths with RESULT_OK.
 */
package com.sc.lazada.addproduct.takepic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.ImagePreviewFragment;
import com.sc.lazada.addproduct.bean.Category;
import com.global.seller.center.image.module.ImageBean;
import com.taobao.phenix.intf.Phenix;

import service.ServiceLocator;
import permission.PermissionRequest2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.product.listing.app.AppResources;
import shared.product.listing.app.camera.CameraHelper;
import shared.product.listing.app.camera.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for its own buttons, taps and deletes in the preview strip, and edit requests
 * from the preview fragment.
 */
public class CustomCameraActivity extends AbsBaseActivity
        implements View.OnClickListener, AbsListAdapter.OnClickItemListener<ImageBean>,
        ImagePreviewFragment.ImagePreviewCallback, AbsListAdapter.OnDeleteItemListener<ImageBean> {

    /**
     * Request code passed to navigateForResult when the photo editor is opened.
     */
    private static final int REQUEST_EDIT_IMAGE = 4;

    /**
     * Tag under which the preview fragment is added, so that dismissPreviewFragment can find it
     * again on back press.
     */
    private static final String TAG_IMAGE_PREVIEW = "tag_image_preview";

    /**
     * Slot count used when the intent carries no image count.
     */
    private static final int DEFAULT_IMAGE_NUM = 8;

    /**
     * Fallback example images used when the category supplies none; with four entries, at most the
     * first four slots get an example.
     */
    private static final List<String> EXAMPLE_IMAGE_URLS;

    static {
        EXAMPLE_IMAGE_URLS = new ArrayList<>();
        EXAMPLE_IMAGE_URLS.add("https://gw.alicdn.com/imgextra/i1/O1CN01WI0k4O1P9WxF72PW3_!!6000000001798-2-tps-675-675.png");
        EXAMPLE_IMAGE_URLS.add("https://gw.alicdn.com/imgextra/i1/O1CN019gprVS1b5CbGqDRFJ_!!6000000003413-2-tps-675-675.png");
        EXAMPLE_IMAGE_URLS.add("https://gw.alicdn.com/imgextra/i2/O1CN01RUQ6331soP9temTNc_!!6000000005813-2-tps-675-675.png");
        EXAMPLE_IMAGE_URLS.add("https://gw.alicdn.com/imgextra/i2/O1CN01p2gFzW22zWw8N6dbB_!!6000000007191-2-tps-675-675.png");
    }

    /**
     * Both must be granted; hasPermissions checks each one in turn.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private SurfaceView surfaceView;
    private ImageView takeButton, flashButton, scaleButton;
    private TextView doneButton, imageNumText;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * surfaceCreated may pass a null camera field, in which case startCameraPreview opens the
     * camera itself; surfaceChanged stops and restarts the preview so that sizes and orientation
     * are applied again.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera == null) {
                return;
            }
            camera.stopPreview();
            startCameraPreview(camera, holder);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startCameraPreview(camera, holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };
    /**
     * True while the preview runs and no capture is pending; the capture and tap-to-focus paths
     * return early when it is false, so taps during a capture are ignored.
     */
    private boolean previewing = true;
    /**
     * Index passed to Camera.open, cycled by switchCamera.
     */
    private int cameraId = 0;
    private int screenWidth, screenHeight;
    /**
     * Set from the chosen picture size and used swapped when scaling the rotated capture, so a
     * 1600x1200 picture size yields a 1200-wide, 1600-high file.
     */
    private int pictureHeight, pictureWidth;
    /**
     * 0 is off, 1 is on (torch), 2 is auto; the flash button cycles it and the shutter applies it
     * before each capture.
     */
    private int flashMode = 0;
    /**
     * 1 selects ratio 1.0 and 0 selects 0.75; the scale button toggles between them.
     */
    private int aspectMode = 1;
    private CameraHelper cameraHelper;
    /**
     * Number of slots in the strip, reduced in initData by the photos the caller already has.
     */
    private int maxImageCount = DEFAULT_IMAGE_NUM;
    private List<ImageBean> imageList;
    private RecyclerView previewList;
    private PreviewListAdapter previewAdapter;
    /**
     * Photos already present in the caller; any value above zero suppresses the example images.
     */
    private int currentImageIndex;
    private OrientationChangeListener orientationListener;
    private ViewGroup exampleLayout;
    private TextView exampleTitle;
    private ImageView exampleImage;
    private Category category;
    private final String defaultPlaceholderUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01NxLR3d1zCZksPkU7H_!!6000000006678-2-tps-174-174.png";

    /**
     * Decodes the JPEG, rotates it for the camera, scales it, saves it, recycles both bitmaps,
     * then fills a slot and restarts the preview, which takePicture leaves stopped.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            previewing = false;
            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap rotatedBitmap = cameraHelper.rotateBitmap(cameraId, bitmap);
            rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, pictureHeight, pictureWidth, true);

            // The current time in milliseconds names the file inside the app-specific DCIM
            // directory.
            String photoPath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + ".jpeg";
            ImageUtils.saveBitmap(getApplicationContext(), rotatedBitmap, photoPath, 100);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (!rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }

            addPhotoPath(photoPath);
            TrackUtil.trackEvent("Page_Product_Listing_Camera", "Page_Product_Listing_Camera_Take_Pic");
            startCameraPreview(camera, surfaceHolder);
        }
    };

    /**
     * Runs from the autofocus callback; a failed focus still captures after a toast, and if
     * takePicture throws, previewing is set back to true so the user can try again.
     */
    private void takePhoto(boolean success, Camera camera) {
        if (success) {
            camera.cancelAutoFocus();
        } else {
            ToastUtils2.showShortToast(this, getString(AppResources.StringRes2.product_listing_error_take_photo));
        }
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            previewing = true;
            ToastUtils2.showShortToast(this, getString(AppResources.StringRes2.product_listing_error_take_photo_pic));
        }
    }

    /**
     * True when every slot holds a photo, and also when the list is empty, which blocks any
     * further capture.
     */
    private boolean hasAllPhotos() {
        for (int i = 0; i < imageList.size(); i++) {
            ImageBean bean = imageList.get(i);
            if (!bean.hasPhotoValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the preview callback, stops the preview and releases the camera, then nulls the field
     * so later paths reopen it; a second call does nothing.
     */
    private void releaseCamera() {
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * A grant opens the camera and starts the preview; a denial shows a toast and closes the
     * screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        PermissionRequest2.with(this, permissions)
                .rationale("You need permission to take photo")
                .onGranted(() -> openCameraAndPreview())
                .onDenied(() -> onPermissionDenied())
                .request();
    }

    /**
     * Picks continuous-picture focus when it is supported, otherwise auto, then sets JPEG output
     * and the preview and picture sizes that CameraHelper chooses for the current ratio and screen
     * width. The view takes the preview size swapped, because camera sizes are landscape: a
     * 1280x960 preview gives a view 960 wide and 1280 high.
     */
    private void configureCamera(Camera camera) {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        List<String> focusMode = parameters.getSupportedFocusModes();
        //是否支持自动聚焦
        if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //设置自动聚焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);

        //设置相机拍照预览的尺寸
        float ratio = aspectMode == 1 ? 1.0F : 0.75F;
        Camera.Size preSize = cameraHelper.getOptimalSize(parameters.getSupportedPreviewSizes(), ratio, screenWidth);
        parameters.setPreviewSize(preSize.width, preSize.height);

        //设置照片尺寸
        Camera.Size picSize = cameraHelper.getOptimalSize(parameters.getSupportedPictureSizes(), ratio, screenWidth);
        parameters.setPictureSize(picSize.width, picSize.height);

        camera.setParameters(parameters);
        // Kept for the scaling step in onPictureTaken.
        pictureHeight = picSize.height;
        pictureWidth = picSize.width;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = preSize.height;
        params.height = preSize.width;
        surfaceView.setLayoutParams(params);
    }

    /**
     * Prefers the local file over the URL and shows nothing if both are empty; commitNow adds the
     * fragment at once so that a back press can find it immediately.
     */
    private void showImagePreview(ImageBean item, ImagePreviewFragment.ImagePreviewCallback callback) {
        Fragment fragment = null;
        if (!TextUtils.isEmpty(item.localPath)) {
            fragment = ImagePreviewFragment.newInstance(new ImagePreviewFragment.ImageItem(item.localPath, item.mainPhoto), callback, true);
        } else if (!TextUtils.isEmpty(item.urlPath)) {
            fragment = ImagePreviewFragment.newInstance(new ImagePreviewFragment.ImageItem(item.urlPath, item.mainPhoto), callback, true);
        }
        if (null != fragment) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.Id.root_view, fragment, TAG_IMAGE_PREVIEW)
                    .commitNow();
        }
    }

    /**
     * Opens the camera if needed, and configureCamera tolerates null. A camera that is still null
     * returns quietly while permissions are missing, since the grant path will retry; otherwise it
     * shows a toast, records the failure and closes the screen. An IOException from
     * setPreviewDisplay is only recorded.
     */
    private void startCameraPreview(Camera camera, SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = openCamera(cameraId);
                this.camera = camera;
            }
            configureCamera(camera);

            if (camera == null) {
                if (!hasPermissions(permissions)) {
                    return;
                }
                ToastUtils2.showShortToast(AppContextHolder.getContext(), getString(AppResources.StringRes2.product_listing_photo_take_error));
                TrackUtil.trackEvent("Page_Product_Listing_Camera", "Page_Product_Listing_Camera_Preview_Failed");
                finish();
                return;
            }

            camera.setPreviewDisplay(holder);
            // Display orientation is set before startPreview, so the first frame is already
            // rotated.
            cameraHelper.setCameraDisplayOrientation(this, cameraId, camera);
            camera.startPreview();
            previewing = true;
            TrackUtil.trackEvent("Page_Product_Listing_Camera", "Page_Product_Listing_Camera_Preview_Success");
        } catch (IOException e) {
            e.printStackTrace();
            TrackUtil.trackEvent("Page_Product_Listing_Camera", "Page_Product_Listing_Camera_Preview_Failed");
        }
    }

    /**
     * Does nothing without a live preview or when every slot is full; clearing previewing before
     * autofocus makes extra shutter taps no-ops until takePhoto runs.
     */
    private void takePictureWithFocus() {
        if (null == camera || !previewing) {
            return;
        }

        if (hasAllPhotos()) {
            ToastUtils2.showShortToast(this, getString(AppResources.StringRes2.product_listing_photo_num_max_tip));
            return;
        }
        previewing = false;
        camera.autoFocus((success, camera) -> CustomCameraActivity.this.takePhoto(success, camera));
    }

    /**
     * Remaining slots are the requested count minus existing photos when existing is smaller, e.g.
     * 8 and 3 give 5 slots. This must run after initView, because loadImageList and the counter
     * use previewAdapter.
     */
    private void initData() {
        if (getIntent() != null) {
            category = (Category) getIntent().getSerializableExtra("input_product_category");
            maxImageCount = getIntent().getIntExtra("input_product_img_num", DEFAULT_IMAGE_NUM);
            currentImageIndex = getIntent().getIntExtra("input_product_current_img", 0);
            if (currentImageIndex < maxImageCount) {
                maxImageCount = maxImageCount - currentImageIndex;
            }
        }

        cameraHelper = CameraHelper.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        imageList = new ArrayList<>();
        loadImageList();
        updateImageNum(previewAdapter.countPhotoItems());
    }

    private void initView() {
        surfaceView = findViewById(AppResources.Id.take_camera);
        takeButton = findViewById(AppResources.Id.take_button);
        flashButton = findViewById(AppResources.Id.custom_camera_flash);
        doneButton = findViewById(AppResources.Id.custom_camera_done);
        previewList = findViewById(AppResources.Id.take_preview_list);
        imageNumText = findViewById(AppResources.Id.preview_img_num_tv);
        scaleButton = findViewById(AppResources.Id.camera_scale_bt);

        // Horizontal strip, one cell per slot.
        previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewAdapter = new PreviewListAdapter(this);
        previewList.setAdapter(previewAdapter);
        previewAdapter.setOnClickItemListener(this);
        previewAdapter.setOnDeleteItemListener(this);

        exampleLayout = findViewById(AppResources.Id.take_photo_example_layout);
        exampleTitle = findViewById(AppResources.Id.take_photo_example_title);
        exampleImage = findViewById(AppResources.Id.take_photo_example_img);

        takeButton.setOnClickListener(this);
        scaleButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // The preview starts from surfaceCreated once the surface exists, not from onCreate.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        updateScaleButton();

        // Device rotation turns the example overlay only; the camera preview keeps its
        // orientation.
        orientationListener = new OrientationChangeListener(this);
        orientationListener.setOnChangeOrientationListener(orientation -> onOrientationChange(orientation));
        orientationListener.enable();

        // Tap to focus: the callback releases the focus lock after a successful focus, and the tap
        // is ignored while a capture is pending.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null || !previewing) {
                    return;
                }
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            camera.cancelAutoFocus();
                        }
                    }
                });
            }
        });
    }


    /**
     * Requests permissions only when at least one is missing; otherwise onResume opens the camera.
     */
    private void checkPermissions() {
        if (!hasPermissions(permissions)) {
            requestCameraPermission();
        }
    }

    private boolean hasPermissions(String[] permissions) {
        for (String per : permissions) {
            if (!PermissionRequest2.hasPermission(this, per)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null on any failure, whether the camera is busy, permission is missing or the id is
     * invalid, so every caller checks for null.
     */
    private Camera openCamera(int id) {
        Camera cam = null;
        try {
            cam = Camera.open(id);
        } catch (Exception e) {
        }
        return cam;
    }

    /**
     * Builds maxImageCount empty slots, and the first validExamples of them get an example URL.
     * E.g. 8 slots, the four fallback examples and no existing photos give slots 0–3 with examples
     * and slots 4–7 with the default placeholder. With existing photos, every slot gets the
     * default.
     */
    private void loadImageList() {
        List<String> exampleUrls;
        int validExamples;
        if (category != null && category.exampleDiagram != null && !category.exampleDiagram.isEmpty()) {
            exampleUrls = category.exampleDiagram;
        } else {
            imageList.clear();
            exampleUrls = EXAMPLE_IMAGE_URLS;
        }

        validExamples = exampleUrls.size();
        // 已有照片的情况下，不匹配示例图
        if (currentImageIndex > 0) {
            validExamples = 0;
        }
        for (int i = 0; i < maxImageCount; i++) {
            ImageBean bean = new ImageBean(1);
            if (i <= validExamples - 1) {
                bean.placeholderUrl = exampleUrls.get(i);
                bean.hasExample = true;
            } else {
                bean.placeholderUrl = defaultPlaceholderUrl;
                bean.hasExample = false;
            }
            imageList.add(bean);
        }
        previewAdapter.setData2(imageList);
        updateExampleView();
    }

    /**
     * Prefixes a zero to both numbers, so 3 photos of 8 slots show as "03" and "08".
     */
    private void updateImageNum(int num) {
        String text = String.format(getString(AppResources.StringRes2.product_listing_photo_num), 0 + "" + num, 0 + "" + maxImageCount);
        imageNumText.setText(text);
    }

    /**
     * Shows the overlay with the example of the first empty slot that has one, or hides it when no
     * such slot remains.
     */
    private void updateExampleView() {
        for (int i = 0; i < imageList.size(); i++) {
            ImageBean bean = imageList.get(i);
            if (!bean.hasPhotoValue() && bean.hasExample) {
                exampleLayout.setVisibility(View.VISIBLE);
                Phenix.instance().load(bean.placeholderUrl).into(exampleImage);
                return;
            }
        }
        exampleLayout.setVisibility(View.GONE);
    }

    /**
     * The layout's tag holds the last orientation code, 0 if unset. Turning away from upright
     * animates 0 to 90 (code 1) or 0 to -90 (code 2); returning to 0 animates from 90 when the
     * last code was 1, otherwise from -90. While the overlay is hidden the tag is not updated.
     */
    private void rotateExample(int orientation) {
        if (exampleLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int current = 0;
        if (exampleLayout.getTag() != null
                && exampleLayout.getTag() instanceof Integer) {
            current = (int) exampleLayout.getTag();
        }
        if (orientation == current) {
            return;
        }
        if (orientation == 0) {
            if (current == 1) {
                animateRotation(90, 0);
            } else {
                animateRotation(-90, 0);
            }
        } else if (orientation == 1) {
            animateRotation(0, 90);
        } else if (orientation == 2) {
            animateRotation(0, -90);
        }
        exampleLayout.setTag(orientation);
    }

    private void updateScaleButton() {
        if (aspectMode == 0) {
            scaleButton.setImageResource(AppResources.DrawableRes.scale_bt_34);
        } else {
            scaleButton.setImageResource(AppResources.DrawableRes.scale_bt_11);
        }
    }

    /**
     * Rotates about the view centre over 150 ms, and fillAfter keeps the final angle once the
     * animation ends.
     */
    private void animateRotation(int from, int to) {
        RotateAnimation animation =
                new RotateAnimation(from, to,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        exampleLayout.setAnimation(animation);
        animation.setDuration(150);
        animation.setFillAfter(true);
        exampleLayout.startAnimation(animation);
    }

    /**
     * Returns true only when a preview fragment was removed, so back closes the preview before the
     * screen.
     */
    private boolean dismissPreviewFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (null != manager) {
            Fragment fragment = manager.findFragmentByTag(TAG_IMAGE_PREVIEW);
            if (null != fragment && fragment.isAdded()) {
                manager.beginTransaction()
                        .remove(fragment)
                        .commitNow();
                return true;
            }
        }
        return false;
    }

    private void onOrientationChange(int orientation) {
        rotateExample(orientation);
    }

    /**
     * Runs after a permission grant; it skips the preview when the surface holder is not yet set
     * or the camera fails to open.
     */
    private void openCameraAndPreview() {
        if (camera == null) {
            camera = openCamera(cameraId);
            if (null != surfaceHolder && null != camera) {
                startCameraPreview(camera, surfaceHolder);
            }
        }
    }

    private void onPermissionDenied() {
        ToastUtils2.showShortToast(this, getString(AppResources.StringRes2.lazada_addproduct_permission_denied));
        finish();
    }

    /**
     * Loads the photoeditor module, then passes the source file URI, no forced crop and the
     * external cache directory as output, under REQUEST_EDIT_IMAGE. Nothing is launched when the
     * cache directory is null or the module fails to load.
     */
    public void editImage(String imagePath) {
        ServiceLocator.getInstance().getService(IDynamicService.class).launch(CustomCameraActivity.this, "photoeditor", new OnLaunchListener() {
            @Override
            public void onSuccess() {
                Bundle extras = new Bundle();
                Uri inputUri = Uri.fromFile(new File(imagePath));
                extras.putString("input_image_uri", inputUri.toString());
                extras.putBoolean("force_crop_image", false);
                File cacheDir = getApplication().getExternalCacheDir();
                if (cacheDir != null) {
                    extras.putString("output_image_path", cacheDir.getPath());
                    String editImageUrl = AppContextHolder.getUrlPrefix() + "/photoeditor";
                    ServiceLocator.getInstance().getService(IDynamicService.class).navigateForResult(CustomCameraActivity.this, editImageUrl, extras, REQUEST_EDIT_IMAGE);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Stores the path in the first slot without a photo and refreshes that row, the overlay and
     * the counter; an empty path or a full list changes nothing.
     */
    public void addPhotoPath(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < imageList.size(); i++) {
            ImageBean bean = imageList.get(i);
            if (!bean.hasPhotoValue()) {
                bean.localPath = photoPath;
                position = i;
                break;
            }
        }
        if (-1 == position) {
            return;
        }
        previewAdapter.notifyItemChanged(position);
        updateExampleView();
        updateImageNum(previewAdapter.countPhotoItems());
    }

    /**
     * Cycles through the cameras modulo their count, so with two cameras the id goes 0, 1, 0.
     */
    public void switchCamera() {
        releaseCamera();
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        camera = openCamera(cameraId);
        if (null != surfaceHolder) {
            startCameraPreview(camera, surfaceHolder);
        }
    }

    @Override
    public void clickItem(int position, ImageBean data) {
        showImagePreview(data, this);
    }

    /**
     * Runs after the strip removes a photo, so the overlay and counter show the new state.
     */
    @Override
    public boolean deleteItem(int position, ImageBean data) {
        updateExampleView();
        updateImageNum(previewAdapter.countPhotoItems());
        return true;
    }

    @Override
    public void onBackPressed() {
        if (dismissPreviewFragment()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The shutter applies the current flash mode first. The scale button toggles the aspect and
     * restarts the preview with new sizes. The flash button cycles off, torch, auto. Done returns
     * the strip's photo paths.
     */
    @Override
    public void onClick(View v) {
        if (v == takeButton) {
            if (0 == flashMode) {
                cameraHelper.turnFlashOff(camera);
            } else if (1 == flashMode) {
                cameraHelper.turnFlashOn(camera);
            } else if (2 == flashMode) {
                cameraHelper.setFlashAuto(camera);
            }
            takePictureWithFocus();
        } else if (v == scaleButton) {
            aspectMode++;
            if (aspectMode == 2) {
                aspectMode = 0;
            }
            updateScaleButton();
            if (camera == null) {
                return;
            }
            // Stopped first, because the preview size should not change while the preview runs.
            camera.stopPreview();
            startCameraPreview(camera, surfaceHolder);
        } else if (v == flashButton) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (0 == flashMode) {
                flashMode = 1;
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                flashButton.setImageResource(AppResources.DrawableRes.camera_flash_on);
            } else if (1 == flashMode) {
                flashMode = 2;
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(parameters);
                flashButton.setImageResource(AppResources.DrawableRes.camera_flash_auto);
            } else if (2 == flashMode) {
                flashMode = 0;
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                flashButton.setImageResource(AppResources.DrawableRes.camera_flash_off);
            }
        } else if (v == doneButton) {
            ArrayList<String> photoList = previewAdapter.getPhotoPaths();
            Intent data = new Intent();
            // The caller reads the paths under this key.
            data.putStringArrayListExtra("k_photo_list", photoList);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * The view must exist before initData, which fills the adapter; the permission check comes
     * after, so a grant can open the camera onto an existing holder.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(AppResources.Layout2.activity_take_camera_custom);
        initView();
        initData();
        checkPermissions();
        TrackUtil.trackEvent("Page_Product_Listing_Camera", "Page_Product_Listing_Camera_Expose");
    }

    @Override
    public void onDestroy() {
        // Releases the camera here as well, since onDestroy can run without the surface being
        // destroyed first.
        releaseCamera();
        orientationListener.disable();
        super.onDestroy();
    }

    /**
     * Looks the slot up by path, so only a photo taken on this screen can be edited.
     */
    @Override
    public void onEditImage(ImagePreviewFragment.ImageItem data) {
        ImageBean bean = previewAdapter.findByLocalPath(data.path);
        if (null != bean) {
            TrackUtil.trackClick("Page_lightAddProduct", "edit_photo_click");
            editImage(bean.localPath);
        }
    }

    @Override
    public void onUpdateMainImage(ImagePreviewFragment.ImageItem data) {

    }

    /**
     * Reopens a camera released while the screen was away; on first launch the surface is not yet
     * ready, and surfaceCreated starts the preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (camera == null) {
            camera = openCamera(cameraId);
            if (null != surfaceHolder && null != camera) {
                startCameraPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    public void onDeleteImage(ImagePreviewFragment.ImageItem data) {

    }
}
