/*
 * An Android screen that lets the user crop or rotate a photo in a crop view, tune brightness,
 * contrast and saturation, and pick a style filter that a GPU image view previews, with undo and
 * redo. onCreate reads the input URI, output path, target ratio and mode flags from the intent,
 * then builds the title bar and views and loads the image into both views. Confirming an operation
 * or picking a filter pushes a snapshot of the progress values, crop matrix and filter into the
 * edit history. Undo and redo move through that history and restore the fields from the current
 * entry. Every visual change ends in rebuildFilterChain, and Done renders the filtered bitmap on a
 * worker task and returns it in the result intent.
 */
package com.global.seller.center.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.ucrop.model.ImageState;
import com.global.seller.center.middleware.ucrop.view.TransformImageView;
import com.global.seller.center.middleware.ucrop.view.UCropView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import lib.context.support.config.app.helper.ActivityHelper;
import lib.imaging.base.filter.factory.FilterMapper;
import app.init.AppInitializer;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.platform.core.module.framework.common.util.BitmapSaver;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.AppLogger;
import app.task3.TaskExecutor2;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.platform.core.module.photo.editor.EditHistory;
import lib.platform.core.module.photo.editor.FilterConfig;
import lib.platform.core.module.photo.editor.FilterValueConverter;
import lib.platform.core.module.photo.editor.R;
import lib.widget.ui.titlebar.action.TextTitleAction;
import lib.widget.ui.titlebar.action.TitleAction;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoEditorActivity extends AbsBaseActivity {

    /**
     * Log tag shared by the debug messages of this screen.
     */
    private static final String TAG = "PhotoEditorActivity";

    /**
     * 默认进度值
     */
    public static final int PROGRESS_DEFAULT = 500;
    /**
     * Both constants are the middle seek bar position: neutral for each colour value and zero
     * degrees for rotation.
     */
    public static final int PROGRESS_CENTER = 500;

    /**
     * Ids of the four bottom-bar operations; selectOperation, setupSeekBar and confirmOperation
     * switch on them.
     */
    private static final int OP_ADJUST = 100;
    private static final int OP_BRIGHTNESS = 101;
    private static final int OP_CONTRAST = 102;
    private static final int OP_SATURATION = 103;

    private TitleAction doneAction;
    private LazadaTitleBar titleBar;

    private RelativeLayout rootLayout;
    private LinearLayout operationPanel;


    private GPUImageView imageView;
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;

    private FrameLayout bottomContainer;

    private RangeSeekBar seekBar;
    private UCropView cropView;

    /**
     * Read from the force_crop_image extra; when true the screen opens straight into the crop
     * panel and keeps the bottom bar hidden until the image has loaded.
     */
    private boolean forceCrop = false;
    /**
     * Set once a crop has been confirmed or forced; returned to the caller as
     * output_image_has_crop on both save and cancel.
     */
    private boolean hasCrop = false;
    /**
     * True only until the crop view's first onLoadComplete, so the original bitmap is captured
     * once and later reloads skip that step.
     */
    private boolean shouldCaptureBitmap = true;


    /**
     * Source image as a URI string; it is given to the GPU view, the crop view and the filter
     * adapter, and is echoed back in every result intent.
     */
    private String inputUri;
    private String outputPath;



    private LinearLayout operationBar;
    /**
     * Holds the four operations in display order; the list is filled in the constructor and only
     * read afterwards.
     */
    private ArrayList<OperationItem> operations;
    /**
     * Id of the operation whose panel is open; setupSeekBar, confirmOperation and
     * applyOperationProgress all read it, so it must be set before they run.
     */
    private int currentOperation;
    /**
     * Seek bar positions of the last confirmed values, stored in each snapshot and turned into
     * filter strengths by FilterValueConverter.
     */
    private float brightnessProgress = PROGRESS_DEFAULT;
    private float contrastProgress = PROGRESS_DEFAULT;
    private float saturationProgress = PROGRESS_DEFAULT;
    /**
     * Seek bar position for rotation; 500 is zero degrees and each 500 steps either side is 180
     * degrees.
     */
    private float angleProgress = PROGRESS_DEFAULT;

    /**
     * Style filter chosen in the filter list; it starts as a plain GPUImageFilter and is always
     * added last in rebuildFilterChain.
     */
    private GPUImageFilter currentFilter = new GPUImageFilter();
    /**
     * Filter type that goes with currentFilter; it is stored in snapshots and reported on submit.
     */
    private MagicFilterType filterType = MagicFilterType.NONE;

    /**
     * Rebuilt from scratch on every rebuildFilterChain, so this value is only the last group
     * handed to the image view.
     */
    private GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
    private GPUImageBrightnessFilter brightnessFilter;
    private GPUImageSaturationFilter saturationFilter;
    private GPUImageContrastFilter contrastFilter;

    /**
     * 图片最终比例
     */
    private float targetRatio = 1;

    /**
     * 是否保留操作项，完成全部操作之后，直接保存
     */
    private boolean keepBrightness = true;

    /**
     * Undo and redo stack of snapshots; an empty history means the image is in its starting state.
     */
    private EditHistory history = new EditHistory();
    /**
     * First bitmap seen from either view; restoreSnapshot shows it again when the history is
     * undone back to an uncropped state.
     */
    private Bitmap originalBitmap;


    private View undoRedoContainer;
    private View undoView;
    private View redoView;


    /**
     * Adjust comes first, then brightness, contrast and saturation; createOperationBar lays the
     * items out in this order.
     */
    public PhotoEditorActivity() {
        operations = new ArrayList<>(4);
        operations.add(new OperationItem(OP_ADJUST, R.string.photo_editor_operation_adjust, R.drawable.photo_editor_bottom_operations_selector_adjust));
        operations.add(new OperationItem(OP_BRIGHTNESS, R.string.photo_editor_operation_brightness, R.drawable.photo_editor_bottom_operations_selector_brightness));
        operations.add(new OperationItem(OP_CONTRAST, R.string.photo_editor_operation_contrast, R.drawable.photo_editor_bottom_operations_selector_contrast));
        operations.add(new OperationItem(OP_SATURATION, R.string.photo_editor_operation_saturation, R.drawable.photo_editor_bottom_operations_selector_saturation));

    }

    /**
     * ActivityHelper is applied to the activity and to the application context right after the
     * base context is attached.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.apply(this);
        ActivityHelper.apply(AppContextHolder.getAppContext());
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Returns a new bitmap of the whole source drawn through the matrix, with filtering on; the
     * source is left as it was.
     */
    public Bitmap rotateBitmap(Bitmap original, Matrix matrix) {
        Bitmap result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix,
                true);
        return result;
    }

    /**
     * Hands the bitmap to BitmapSaver with the output path and a .jpg suffix and returns the path
     * it reports.
     */
    public String saveBitmap(Bitmap originBitmap) {
        return BitmapSaver.save(originBitmap, outputPath, ".jpg", -1, 80);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back acts like the title bar's back action: it cancels with the input URI and crop flag, and
     * saves nothing.
     */
    @Override
    public void onBackPressed() {
        finishWithoutSaving();
    }

    /**
     * The intent is read before setContentView because initView uses forceCrop and inputUri, and
     * initData loads inputUri into outputPath.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(AppContextHolder.getAppContext());

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            forceCrop = intent.getBooleanExtra("force_crop_image", false);
            inputUri = intent.getStringExtra("input_image_uri");
            outputPath = intent.getStringExtra("output_image_path");

            targetRatio = intent.getFloatExtra("key_output_iamge_ratio", 1);
            keepBrightness = intent.getBooleanExtra("key_output_iamge_brightness", true);
        }
        // setupTitleBar, initView and initData must run in this order: initData's forced-crop path
        // uses the title bar and containers set up by the first two.
        setContentView(R.layout.lyt_photo_eidtor);
        setupTitleBar();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        TrackUtil.onPageDisappear(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        TrackUtil.onPageAppear(this, "Page_Photo_Editor");
        super.onResume();
        // The filter list is redrawn on every resume, so its items are refreshed after the screen
        // comes back.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the crop view's bitmap through the snapshot matrix, then cuts out the crop
     * rectangle, offset by the image rectangle's top-left corner. For example, with crop left 120,
     * image left 20 and width 600 on a 650-pixel-wide bitmap, x is 100 and the width is cut to
     * 550. On OutOfMemoryError it returns null, which applySnapshot treats as nothing to show.
     */
    public Bitmap cropSnapshotBitmap(EditHistory.Snapshot snapshot) {
        Bitmap cropBitmap = null;
        ImageState imageState = snapshot.imageState;
        RectF currentImageRect = new RectF(imageState.getCurrentImageRect());
        RectF cropRect = new RectF(imageState.getCropRect());
        AppLogger.debug(TAG, "cropRect: " + cropRect);

        try {
            // The view bitmap is untransformed, so the snapshot matrix is applied here to bring it
            // into the same space as the crop and image rectangles.
            Bitmap originBitmap = cropView.getCropImageView().getViewBitmap();
            Bitmap newBitmap = rotateBitmap(originBitmap, snapshot.imageMatrix);
            //防止rect超过范围
            int x = Math.round(cropRect.left - currentImageRect.left);
            // Crop coordinates are relative to the transformed image, not the view, hence the
            // subtraction of the image rectangle's origin.
            int y = Math.round(cropRect.top - currentImageRect.top);
            int width = Math.round(cropRect.width());
            int height = Math.round(cropRect.height());
            //校验矩形区域是否超出规定区域。
            if (x + width > newBitmap.getWidth()) {
                width = newBitmap.getWidth() - x;
            }
            // Only the far edges are clamped; width and height shrink so the cut stays inside the
            // bitmap.
            if (y + height > newBitmap.getHeight()) {
                height = newBitmap.getHeight() - y;
            }
            cropBitmap = Bitmap.createBitmap(newBitmap, x, y, width, height);

        } catch (OutOfMemoryError e) {
            // A GC is requested after a failed allocation, and the method then falls through to
            // return null.
            System.gc();
            e.printStackTrace();
        }
        return cropBitmap;
    }

    /**
     * One entry of the bottom operation bar: its id, title string and icon selector. Each item is
     * set as its view's tag so findOperationView can find the view.
     */
    public class OperationItem {
        public int operationId;

        public int titleResId;
        public int iconResId;

        public OperationItem(final int operationId, int titleResId, int iconResId) {
            this.operationId = operationId;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
        }

        /**
         * Items are equal when all three fields match; the class must match as well, so subclasses
         * are never equal to an item.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final OperationItem item = (OperationItem) o;

            if (operationId != item.operationId) {
                return false;
            }
            if (titleResId != item.titleResId) {
                return false;
            }
            return iconResId == item.iconResId;
        }

        /**
         * Standard 31-multiplier hash over the same three fields that equals compares, so equal
         * items hash alike.
         */
        @Override
        public int hashCode() {
            int result = operationId;
            result = 31 * result + titleResId;
            result = 31 * result + iconResId;
            return result;
        }

    }

    /**
     * Builds the Done action, the undo/redo buttons and the back listener; doneAction is kept so
     * panels can hide and show it later.
     */
    private void setupTitleBar() {

        setStatusBarTranslucent();
        titleBar = (LazadaTitleBar) findViewById(R.id.title_bar);

        //done action
        TextTitleAction doneTextAction = new TextTitleAction(R.string.photo_editor_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEditedImage();
            }
        });
        // The reference is kept so setupSeekBar can hide Done while a panel is open and confirm or
        // cancel can show it again.
        doneAction = doneTextAction;
        titleBar.addRightAction(doneTextAction);

        //undo action
        undoView = findViewById(R.id.title_editor_undo);
        // Undo and redo start disabled; createSnapshot and restoreSnapshot turn them on from the
        // history's canUndo and canRedo.
        redoView = findViewById(R.id.title_editor_redo);
        undoView.setEnabled(false);
        redoView.setEnabled(false);

        // The method references go to undo and redo through their thin click wrappers.
        undoView.setOnClickListener(this::onUndoClick);
        redoView.setOnClickListener(this::onRedoClick);

        //back
        titleBar.setBackActionListener(this::onBackClick);
    }

    /**
     * Sets up the crop view with the target ratio, wrap-to-crop and rotation turned off, then adds
     * a tap tracker and the load listener. restoreSnapshot calls it again after resetting the crop
     * view, so everything set here must be safe to set twice.
     */
    private void setupCropView() {

        //Crop ratio
        cropView.getCropImageView().setTargetAspectRatio(targetRatio);

        //crop districe image
        cropView.getCropImageView().setImageToWrapCropBounds();

        //crop image rotate
        cropView.getCropImageView().setRotateEnabled(false);

        //crop district view change listener
        cropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            // Only logs a tap on finger-down; returning false lets the crop view handle the touch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    TrackUtil.trackClick("Page_Photo_Editor", "photo_crop_click");
                }
                return false;
            }
        });

        // The load listener hides the progress indicator and makes the layout visible; in
        // forced-crop mode initData keeps the panels hidden until this fires.
        cropView.getCropImageView().setTransformImageListener(new TransformImageView.TransformImageListener() {
            // The first load grabs the original bitmap and, in forced-crop mode, shows the crop
            // panel. Later loads, such as the one after restoreSnapshot resets the view, only show
            // the bottom container.
            @Override
            public void onLoadComplete() {
                //初始化原始bitmap

                hideProgress();
                if (shouldCaptureBitmap) {
                    if (originalBitmap == null) {
                        originalBitmap = cropView.getCropImageView().getViewBitmap();
                    }
                    if (forceCrop) {
                        operationPanel.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomContainer.setVisibility(View.VISIBLE);
                }
                // Cleared after the first load so later reloads don't overwrite originalBitmap and
                // take the other branch.
                shouldCaptureBitmap = false;
                // Reapplies the current history entry's matrix, so a reloaded crop view shows the
                // same framing as the last snapshot.
                EditHistory.Snapshot snapshot = history.current();
                if (snapshot != null) {
                    cropView.getCropImageView().setImageMatrix(snapshot.imageMatrix);
                }
            }

            // On failure the panels are still shown in forced-crop mode, so the screen can still
            // be used even without a loaded image.
            @Override
            public void onLoadFailure(@NonNull Exception e) {
                AppLogger.error("uCropView, load Image failed! ", e);
                hideProgress();
                if (forceCrop) {
                    operationPanel.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            }

            // Rotate and scale callbacks only log the new value and the image matrix.
            @Override
            public void onRotate(float currentAngle) {
                AppLogger.debug(TAG, "onRotate: " + currentAngle + ", rect: " + cropView.getCropImageView().getImageMatrix());
            }

            @Override
            public void onScale(float currentScale) {
                AppLogger.debug(TAG, "onScale: " + currentScale + ", rect: " + cropView.getCropImageView().getImageMatrix());
            }
        });
    }

    /**
     * 获取默认的初始状态
     */
    private void onImageLoaded(Bitmap bitmap) {

        // Keeps the first bitmap that arrives; if the crop view's onLoadComplete already set
        // originalBitmap, this does nothing.
        if (originalBitmap == null) {
            originalBitmap = bitmap;
        }
    }

    /**
     * Finds the containers and both image views, wires the filter list, and sets up the filter and
     * operation tabs at the bottom.
     */
    private void initView() {
        // init container
        rootLayout = (RelativeLayout) findViewById(R.id.lyt_photo_editor_root);
        undoRedoContainer = findViewById(R.id.photo_editor_undo_redo_container);
        bottomContainer = (FrameLayout) findViewById(R.id.lyt_bottom_container);

        // Hidden in forced-crop mode until the crop view finishes loading.
        if (forceCrop) {
            bottomContainer.setVisibility(View.GONE);
        }

        // init image view
        imageView = (GPUImageView) findViewById(R.id.magic_image_view);
        // CENTER_INSIDE fits the whole photo in the view; showBitmap sets it again after each
        // reInit.
        imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        //crop view
        cropView = (UCropView) findViewById(R.id.clip_image_view);
        // Rotation by gesture is off; rotation only comes from the seek bar through
        // postRotateCrop.
        cropView.getCropImageView().setRotateEnabled(false);

        // init filter related
        filterRecycler = (RecyclerView) findViewById(R.id.editor_filter_recycler);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Built from the default filter set, with the input URI.
        filterAdapter = new FilterAdapter(this, FilterConfig.DEFAULT_SET, inputUri);

        // A pick pushes a snapshot before rebuilding the chain, so each filter choice can be
        // undone on its own.
        filterAdapter.setFilterChangeListener(new FilterAdapter.onFilterChangeListener() {
            @Override
            public void onFilterChanged(MagicFilterType type) {
                TrackUtil.trackClick("Page_Photo_Editor", "photo_filter_click");
                // FilterMapper turns the chosen type into a GPU filter, which replaces the
                // previous style filter.
                currentFilter = FilterMapper.createFilter(type);
                filterType = type;
                // The crop flag is carried over from the current entry, so picking a filter never
                // changes the crop state undo sees.
                createSnapshot(currentHasCrop());
                rebuildFilterChain();
            }
        });
        filterRecycler.setAdapter(filterAdapter);

        // bottom
        final View imgEditorOperation = findViewById(R.id.img_editor_operation);
        final View imgEditorFilter = findViewById(R.id.img_editor_filter);

        // The listener must be set before the performClick below, which opens the filter tab as
        // the default.
        findViewById(R.id.img_editor_filter_container).setOnClickListener(v -> showFilterPanel(imgEditorOperation, imgEditorFilter, v));

        //default select filter icon
        findViewById(R.id.img_editor_filter_container).performClick();

        /** bottom menu */
        findViewById(R.id.img_editor_operation_container).setOnClickListener(view -> {
            showOperationPanel(imgEditorFilter, imgEditorOperation, view);
        });
    }

    /**
     * Marks the filter tab as selected, shows the filter list and hides the operation bar if it
     * has been built.
     */
    private void showFilterPanel(View imgEditorOperation, View imgEditorFilter, View v) {

        findViewById(R.id.img_dot1).setVisibility(View.VISIBLE);
        findViewById(R.id.img_dot2).setVisibility(View.INVISIBLE);
        imgEditorOperation.setSelected(false);
        imgEditorFilter.setSelected(true);
        filterRecycler.setVisibility(View.VISIBLE);
        if (operationBar != null) {
            operationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the operation tab as selected, hides the filter list and shows the operation bar,
     * creating it on first use.
     */
    private void showOperationPanel(View imgEditorFilter, View imgEditorOperation, View view) {
        findViewById(R.id.img_dot1).setVisibility(View.INVISIBLE);
        findViewById(R.id.img_dot2).setVisibility(View.VISIBLE);

        imgEditorFilter.setSelected(false);
        imgEditorOperation.setSelected(true);

        filterRecycler.setVisibility(View.GONE);
        // Builds the bar only once; later calls just show it again.
        createOperationBar();
        operationBar.setVisibility(View.VISIBLE);
        TrackUtil.trackClick("Page_Photo_Editor", "photo_operation_click");
    }

    /**
     * Loads the input into the GPU view and the crop view, the crop view saving to outputPath. In
     * forced-crop mode it then opens the adjust panel at once.
     */
    private void initData() {
        // The GPU view's load callback feeds onImageLoaded, which may set originalBitmap.
        imageView.getGPUImage().setOnLoadImageListener(bitmap -> onImageLoaded(bitmap));
        try {
            imageView.setImage(Uri.parse(inputUri));

            // The crop listeners are set before setImageUri so the load callbacks reach them.
            setupCropView();
            cropView.getCropImageView().setImageUri(Uri.parse(inputUri), Uri.fromFile(new File(outputPath)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // selectOperation inflates operationPanel through setupSeekBar, so the null check after it
        // passes. The panel stays hidden until the crop view's load callback shows it.
        if (forceCrop) {
            showProgress();
            //打开裁剪
            selectOperation(OP_ADJUST);
            if (operationPanel != null) {
                operationPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the chosen filter by name, shows progress and saves on a worker task so the UI thread
     * isn't blocked.
     */
    private void submitEditedImage() {
        AppLogger.debug(TAG, "NAME:" + filterType.name());
        if (filterType != null && !TextUtils.isEmpty(filterType.name())) {
            AppMonitor.Counter.commit("Page_lightAddProduct", "photoFilter", filterType.name(), 1);
        }
        showProgress();
        // saveEditedImage posts finishWithResult back to the UI thread when it is done.
        TaskExecutor2.getInstance().execute(() -> saveEditedImage(), "", false);
    }

    /**
     * Runs on the worker thread: it renders the current filter group to a bitmap, saves it and
     * builds the result intent.
     */
    private void saveEditedImage() {
        // The GPU view renders its bitmap with the current filter group, so the saved image
        // matches the preview.
        Bitmap bitmap = imageView.getGPUImage().getBitmapWithFilterApplied();

        String dstPath = saveBitmap(bitmap);

        Intent intent = new Intent();
        intent.putExtra("input_image_uri", inputUri);
        intent.putExtra("output_image_path", dstPath);
        intent.putExtra("output_image_has_crop", hasCrop);

        // setResult, hideProgress and finish touch the UI, so they are posted back to the main
        // thread.
        runOnUiThread(() -> finishWithResult(intent));
    }

    /**
     * Cancels without saving; the caller still gets the input URI and whether a crop was
     * confirmed.
     */
    private void finishWithoutSaving() {
        Intent intent = new Intent();
        intent.putExtra("input_image_uri", inputUri);
        intent.putExtra("output_image_has_crop", hasCrop);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Called on the UI thread with the intent saveEditedImage built.
     */
    private void finishWithResult(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        hideProgress();
        finish();
    }

    /**
     * Shows the crop view for adjust and the GPU view for the three colour operations, then opens
     * the shared seek bar panel for the chosen id.
     */
    private void selectOperation(int operationId) {
        AppLogger.log("click op: " + operationId);
        // Must be set before setupSeekBar, which reads it to choose the title and starting
        // position.
        currentOperation = operationId;
        switch (operationId) {
            case OP_ADJUST:
                cropView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                setupSeekBar();
                break;
            case OP_BRIGHTNESS:
                cropView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                setupSeekBar();
                break;
            case OP_CONTRAST:
                cropView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                setupSeekBar();
                break;
            case OP_SATURATION:
                cropView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                setupSeekBar();

                break;
        }
    }

    /**
     * When keepBrightness is false, cancelling any panel ends the screen with no result set.
     * Otherwise it closes the panel, brings back undo/redo and Done, and rebuilds the filters from
     * the last confirmed values, dropping any live preview.
     */
    private void cancelOperation() {
        if (!keepBrightness) {
            finish();
            return;
        }
        // These steps undo what setupSeekBar did when the panel opened.
        cropView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        operationPanel.setVisibility(View.GONE);
        undoRedoContainer.setVisibility(View.VISIBLE);
        titleBar.showAction(doneAction);
        // forced crop that was not applied yet: apply the current crop state
        if (forceCrop && !hasCrop) {
            // This applies the crop straight to the shown image without pushing a history entry;
            // hasCrop is then set so it happens only once.
            applySnapshot(createSnapshotState(true));
            hasCrop = true;
        }

        // updateFilterValues replaces the live-preview filters with ones built from the saved
        // progress, and rebuildFilterChain pushes them to the view.
        updateOperationSelection();
        updateFilterValues();
        rebuildFilterChain();
    }

    /**
     * Saves the seek bar value for the current operation, records a history entry and refreshes
     * the preview. The crop confirm has its own path that also crops the shown bitmap.
     */
    private void confirmOperation() {
        TrackUtil.trackEvent("Page_Photo_Editor", "photo_operation_expose");
        cropView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        operationPanel.setVisibility(View.GONE);
        undoRedoContainer.setVisibility(View.VISIBLE);
        titleBar.showAction(doneAction);
        // The seek bar's left thumb value is the confirmed position for every operation.
        switch (currentOperation) {
            case OP_ADJUST:
                // Saved before the snapshot is taken so the entry records the confirmed angle.
                angleProgress = seekBar.getRangeSeekBarState()[0].a;
                // The first crop confirm in forced-crop mode pushes no entry, so the history stays
                // empty and undo can't return to the uncropped image.
                if (!forceCrop || hasCrop) {
                    createSnapshot(true);
                }
                // Set after the snapshot check above, which depends on its old value.
                hasCrop = true;
                //初始化裁剪状态
                applySnapshot(createSnapshotState(true));
                if (keepBrightness) {
                    //更新操作工具
                    updateOperationSelection();
                } else {
                    submitEditedImage();
                }
                // Returns so the shared push below doesn't add a second entry for the same crop.
                return;
            case OP_BRIGHTNESS:
                brightnessProgress = seekBar.getRangeSeekBarState()[0].a;
                break;
            case OP_CONTRAST:
                contrastProgress = seekBar.getRangeSeekBarState()[0].a;
                break;
            case OP_SATURATION:
                saturationProgress = seekBar.getRangeSeekBarState()[0].a;
                break;
            default:
                break;
        }

        // Each later entry keeps the crop flag of the current one, and in forced-crop mode it is
        // always marked as cropped, so undo never brings back the uncropped image.
        createSnapshot(currentHasCrop());
        // The snapshot above captured the new progress, so the filters are rebuilt from the same
        // values.
        updateFilterValues();
        rebuildFilterChain();

        updateOperationSelection();
    }

    /**
     * Builds new brightness, contrast and saturation filters from the saved progress values;
     * rebuildFilterChain has to run after it before the view changes.
     */
    private void updateFilterValues() {
        brightnessFilter = new GPUImageBrightnessFilter(0);
        brightnessFilter.setBrightness(FilterValueConverter.toBrightness(brightnessProgress));

        // The constructor values are replaced at once by the converted progress.
        contrastFilter = new GPUImageContrastFilter(2.0f);
        contrastFilter.setContrast(FilterValueConverter.toContrast(contrastProgress));

        saturationFilter = new GPUImageSaturationFilter(1.0f);
        saturationFilter.setSaturation(FilterValueConverter.toSaturation(saturationProgress));

    }

    /**
     * Keeps the entry being left so restoreSnapshot can compare image states and skip recropping
     * when only colour values differ.
     */
    private void undo() {

        EditHistory.Snapshot current = this.history.current();
        this.history.undo();
        restoreSnapshot(current, false);
    }

    private void redo() {
        // Same as undo: the entry being left is kept, and the redo flag lets restoreSnapshot skip
        // the reset to the original bitmap.
        EditHistory.Snapshot current = this.history.current();
        this.history.redo();
        restoreSnapshot(current, true);
    }

    /**
     * Copies the values of the entry now current into the fields and updates undo/redo enablement.
     * When the history is empty, the defaults come back. The bitmap is cropped again only if the
     * crop state changed.
     */
    private void restoreSnapshot(EditHistory.Snapshot old, boolean redo) {
        undoView.setEnabled(history.canUndo());
        redoView.setEnabled(history.canRedo());
        EditHistory.Snapshot newSnapshot = this.history.current();
        // Empty history: every value goes back to 500 and no filter. Outside forced-crop mode the
        // original bitmap is shown again.
        if (newSnapshot == null) {
            brightnessProgress = PROGRESS_DEFAULT;
            contrastProgress = PROGRESS_DEFAULT;
            saturationProgress = PROGRESS_DEFAULT;
            angleProgress = PROGRESS_DEFAULT;

            filterAdapter.selectFilter(MagicFilterType.NONE);
            filterType = MagicFilterType.NONE;

            currentFilter = new GPUImageFilter();
            // In forced-crop mode it falls through to the next block, which leaves the already
            // cropped image on screen.
            if (!forceCrop) {
                //还原到原始状态
                updateFilterValues();
                updateOperationSelection();
                showBitmap(originalBitmap);
                return;
            }
        } else {
            brightnessProgress = newSnapshot.brightnessProgress;
            contrastProgress = newSnapshot.contrastProgress;
            saturationProgress = newSnapshot.saturationProgress;
            angleProgress = newSnapshot.angleProgress;
            currentFilter = newSnapshot.filter;
            filterType = newSnapshot.filterType;
            filterAdapter.selectFilter(newSnapshot.filterType);
        }

        // The only case that skips this block is a cropped entry with no previous entry, which
        // goes straight to applySnapshot.
        if (newSnapshot == null || !newSnapshot.hasCrop || old != null) {
            if (newSnapshot == null) {
                updateOperationSelection();
                updateFilterValues();
                rebuildFilterChain();
                return;
            }
            ImageState imageState = newSnapshot.imageState;
            // If the crop state is unchanged from the entry just left, only the colour filters
            // need rebuilding.
            if (imageState == null || old == null || imageState.equals(old.imageState)) {
                updateOperationSelection();
                updateFilterValues();
                rebuildFilterChain();
                return;
            }
        }

        // A cropped entry is cropped again from the crop view with its own matrix and rectangles.
        if (newSnapshot.hasCrop) {
            applySnapshot(newSnapshot);
        } else {
            // Undo to an uncropped entry shows the original bitmap and resets the crop view to it.
            // Redo to an uncropped entry leaves the displayed image as it is.
            if (!redo) {
                showBitmap(originalBitmap);
                //init state
                cropView.resetCropImageView();
                setupCropView();
                // The crop view is reloaded with the original bitmap, which runs onLoadComplete
                // again; the listener then reapplies the current entry's matrix.
                cropView.getCropImageView().setImageBitmap(originalBitmap);
            }

        }
        updateOperationSelection();
        updateFilterValues();
        rebuildFilterChain();

    }

    /**
     * Shows the cropped result in the GPU view; if cropping ran out of memory, the current image
     * stays.
     */
    private void applySnapshot(EditHistory.Snapshot snapshot) {
        Bitmap bitmap = cropSnapshotBitmap(snapshot);
        if (bitmap != null) {
            showBitmap(bitmap);
        }
    }

    /**
     * With an empty history this falls back to forceCrop, because forced mode counts as cropped
     * from the start.
     */
    private boolean currentHasCrop() {
        EditHistory.Snapshot current = history.current();
        return current != null ? current.hasCrop : forceCrop;
    }

    /**
     * Moves the seek bar to a display value; for adjust it turns degrees into a position, so 90
     * degrees becomes 90 / 180 * 500 + 500 = 750. It does nothing before the panel is inflated.
     */
    private void updateSeekProgress(int progress) {
        if (operationPanel == null) {
            return;
        }
        TextView opValueView = (TextView) operationPanel.findViewById(R.id.photo_editor_operation_value);
        opValueView.setText(String.valueOf(progress));

        float ret = progress;
        // Only rotation needs this mapping; other values are passed through unchanged.
        if (currentOperation == OP_ADJUST) {
            ret = Math.round(progress / 180f * PROGRESS_DEFAULT + PROGRESS_DEFAULT);
        }

        seekBar.setProgress(Math.round(ret));
    }

    /**
     * Live preview for seek bar moves. Rotation turns the crop image, and the colour operations
     * change their filter and rebuild the chain. Nothing is saved until confirmOperation.
     */
    private void applyOperationProgress(int progress) {
        TextView opValueView = (TextView) operationPanel.findViewById(R.id.photo_editor_operation_value);
        switch (currentOperation) {
            case OP_ADJUST:
                // Position to degrees: 750 gives (750 - 500) / 500 * 180 = 90, 0 gives -180 and
                // 1000 gives 180.
                final int val = Math.round((progress - PROGRESS_DEFAULT) / 500f * 180);
                opValueView.setText(String.valueOf(val));
                // Rotates by the difference from the current angle, so repeated callbacks for the
                // same position add no extra rotation.
                postRotateCrop(val - cropView.getCropImageView().getCurrentAngle());
                return;
            case OP_BRIGHTNESS:
                // Each filter is created on demand if none exists yet, for example before any
                // confirm has run updateFilterValues.
                if (brightnessFilter == null) {
                    brightnessFilter = new GPUImageBrightnessFilter(0);
                }
                opValueView.setText(String.valueOf(FilterValueConverter.toBrightnessDisplay(progress)));
                brightnessFilter.setBrightness(FilterValueConverter.toBrightness(progress));
                break;
            case OP_CONTRAST:
                if (contrastFilter == null) {
                    contrastFilter = new GPUImageContrastFilter(2.0f);
                }
                opValueView.setText(String.valueOf(FilterValueConverter.toContrastDisplay(progress)));
                contrastFilter.setContrast(FilterValueConverter.toContrast(progress));
                break;
            case OP_SATURATION:
                if (saturationFilter == null) {
                    saturationFilter = new GPUImageSaturationFilter(1.0f);
                }
                opValueView.setText(String.valueOf(FilterValueConverter.toSaturationDisplay(progress)));
                saturationFilter.setSaturation(FilterValueConverter.toSaturation(progress));
                break;
        }
        // The adjust case returned earlier; only colour changes reach this rebuild.
        rebuildFilterChain();
    }

    /**
     * Reapplies the filter group and asks the GPU view to redraw; showBitmap runs it after a short
     * delay.
     */
    private void refreshImageView() {

        rebuildFilterChain();

        imageView.postInvalidate();

    }

    /**
     * After rotating, the image is wrapped to the crop bounds again so it keeps covering the crop
     * area.
     */
    private void rotateCropImage(float angle) {
        cropView.getCropImageView().postRotate(angle);
        cropView.getCropImageView().setImageToWrapCropBounds();
    }

    /**
     * Posted onto the crop view's queue so the rotation runs on the UI thread after the current
     * seek bar callback.
     */
    private void postRotateCrop(float angle) {
        cropView.post(() -> rotateCropImage(angle));
    }

    /**
     * Switches to the GPU view and loads the new bitmap into it; the filter group is set again 100
     * ms later.
     */
    private void showBitmap(Bitmap bitmap) {
        cropView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // reInit clears the view's state, so the scale type is set again right after it.
        imageView.reInit();
        imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        imageView.setImage(bitmap);
        AppLogger.debug(TAG, "setfilter on crop");

        // The delay lets the new bitmap reach the view before the chain is rebuilt and the view
        // redrawn.
        imageView.postDelayed(() -> refreshImageView(), 100);
    }

    /**
     * A new group is built each time, in a fixed order: contrast, saturation, brightness, then the
     * style filter. Filters still null are skipped, so at start only the style filter runs.
     */
    private void rebuildFilterChain() {
        filterGroup = new GPUImageFilterGroup();
        if (contrastFilter != null) {
            filterGroup.addFilter(contrastFilter);
        }
        if (saturationFilter != null) {
            filterGroup.addFilter(saturationFilter);
        }
        if (brightnessFilter != null) {
            filterGroup.addFilter(brightnessFilter);
        }
        if (currentFilter != null) {
            filterGroup.addFilter(currentFilter);
        }

        // Setting the new group replaces whatever chain the view had before.
        imageView.setFilter(filterGroup);
    }

    /**
     * Opens the bottom panel for currentOperation. It hides undo/redo and Done, inflates the panel
     * and seek bar once, sets the title and moves the bar to the saved value for that operation.
     */
    private void setupSeekBar() {

        // Undo/redo and Done stay hidden while a panel is open; confirmOperation and
        // cancelOperation show them again.
        undoRedoContainer.setVisibility(View.GONE);
        titleBar.hideAction(doneAction);
        // The panel is inflated once and added to the root layout; later calls reuse it.
        if (operationPanel == null) {
            operationPanel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lyt_photo_eidtor_bottom_op_panel, rootLayout, false);
            rootLayout.addView(operationPanel);
        }

        operationPanel.setVisibility(View.VISIBLE);

        final TextView opTextView = (TextView) operationPanel.findViewById(R.id.photo_editor_operation_title);

        // Finds the title of the open operation; an id not in the list leaves the old title.
        for (OperationItem item : operations) {
            if (item.operationId == currentOperation) {
                opTextView.setText(getString(item.titleResId) + ":");
            }
        }

        // The listener is attached only once, when the seek bar is first looked up.
        if (seekBar == null) {
            seekBar = (RangeSeekBar) operationPanel.findViewById(R.id.photo_editor_operation_seek_bar);
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    AppLogger.debug(TAG, "seekbar range: " + leftValue + ", " + rightValue);
                    // Only the left thumb drives the value; it is rounded to a whole position.
                    applyOperationProgress(Math.round(leftValue));
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean thumb) {
                    TrackUtil.trackClick("Page_Photo_Editor", "photo_rotate_click");
                }
            });


        }

        // Each operation opens at its last confirmed value, and 500 is used for an unknown id.
        float pro = PROGRESS_DEFAULT;

        switch (currentOperation) {
            case OP_ADJUST:
                pro = angleProgress;
                break;
            case OP_BRIGHTNESS:
                pro = brightnessProgress;
                break;
            case OP_CONTRAST:
                pro = contrastProgress;
                break;
            case OP_SATURATION:
                pro = saturationProgress;
                break;
        }
        seekBar.setProgress(Math.round(pro));

        // Listeners are set again on each open; each click just calls confirm or cancel for
        // whatever operation is open.
        operationPanel.findViewById(R.id.img_editor_operation_cancel_container).setOnClickListener(this::onCancelClick);
        operationPanel.findViewById(R.id.img_editor_operation_confirm_container).setOnClickListener(this::onConfirmClick);

        TrackUtil.trackEvent("Page_Photo_Editor", "photo_crop_expose");
    }

    private void onUndoClick(View view) {
        undo();
    }

    private void onRedoClick(View view) {
        redo();
    }

    private void onBackClick(View view) {
        finishWithoutSaving();
    }

    private void onCancelClick(View view) {
        cancelOperation();
    }

    private void onConfirmClick(View view) {
        confirmOperation();
    }

    /**
     * Takes a snapshot of the current state, pushes it onto the history and updates the undo and
     * redo buttons.
     */
    private EditHistory.Snapshot createSnapshot(boolean hasCrop) {
        EditHistory.Snapshot snapshot = createSnapshotState(hasCrop);
        history.push(snapshot);
        undoView.setEnabled(history.canUndo());
        redoView.setEnabled(history.canRedo());
        return snapshot;
    }

    /**
     * Builds a snapshot of the progress values, filter and crop view state without touching the
     * history.
     */
    private EditHistory.Snapshot createSnapshotState(boolean hasCrop) {
        EditHistory.Snapshot snapshot = new EditHistory.Snapshot();
        snapshot.brightnessProgress = brightnessProgress;
        snapshot.contrastProgress = contrastProgress;
        // Matrix and ImageState are copied so later changes in the crop view don't alter a stored
        // entry.
        snapshot.imageMatrix = new Matrix(cropView.getCropImageView().getImageMatrix());
        // The filter is stored by reference; a filter picked later is a new object, so this
        // entry's filter is not replaced.
        snapshot.filter = currentFilter;
        snapshot.saturationProgress = saturationProgress;
        snapshot.imageState = new ImageState(cropView.getCropImageView().getImageState());
        snapshot.angleProgress = angleProgress;
        snapshot.hasCrop = hasCrop;
        snapshot.filterType = filterType;
        return snapshot;
    }

    /**
     * 标记已选操作项
     */
    private void updateOperationSelection() {

        if (operationBar == null) {
            return;
        }


        // An operation is marked when its displayed value is not zero, meaning it changed from
        // neutral.
        View saturationView = findOperationView(OP_SATURATION);
        if (saturationView != null) {
            saturationView.setSelected(FilterValueConverter.toSaturationDisplay(saturationProgress) != 0);
        }
        View contrastView = findOperationView(OP_CONTRAST);
        if (contrastView != null) {
            contrastView.setSelected(FilterValueConverter.toContrastDisplay(contrastProgress) != 0);
        }
        View brightnessView = findOperationView(OP_BRIGHTNESS);
        if (brightnessView != null) {
            brightnessView.setSelected(FilterValueConverter.toBrightnessDisplay(brightnessProgress) != 0);
        }
        View adjustView = findOperationView(OP_ADJUST);
        if (adjustView != null) {
            // Adjust is marked whenever the current entry is cropped, or with an empty history in
            // forced-crop mode.
            adjustView.setSelected(currentHasCrop());
        }
    }

    /**
     * Builds the horizontal operation bar once, with one inflated item per entry in operations.
     */
    private void createOperationBar() {
        if (null != operationBar)
            return;

        operationBar = new LinearLayout(this);
        operationBar.setOrientation(LinearLayout.HORIZONTAL);
        // The bar is a fixed 100 dp tall and fills the bottom container's width.
        bottomContainer.addView(operationBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(100)));

        LayoutInflater inflater = LayoutInflater.from(this);

        for (final OperationItem item : operations) {
            View operationView = inflater.inflate(R.layout.photo_editor_operation_item_layout, operationBar, false);
            // The tag is what findOperationView matches on, so each view must carry its
            // OperationItem.
            operationView.setTag(item);

            operationBar.addView(operationView);

            TextView titleView = (TextView) operationView.findViewById(R.id.photo_editor_operation_title);
            titleView.setText(item.titleResId);

            View iconView = operationView.findViewById(R.id.photo_editor_operation_icon);
            iconView.setBackgroundResource(item.iconResId);

            operationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    selectOperation(item.operationId);
                }
            });
        }
    }

    /**
     * Scans the bar's children for the one tagged with an OperationItem of that id; it returns
     * null before the bar exists or if nothing matches.
     */
    private View findOperationView(int operationId) {
        if (null == operationBar)
            return null;

        int opCount = operationBar.getChildCount();
        for (int i = 0; i < opCount; i++) {
            View opView = operationBar.getChildAt(i);
            // The instanceof check skips children without an OperationItem tag.
            if (opView.getTag() instanceof OperationItem && ((OperationItem)opView.getTag()).operationId == operationId) {
                return opView;
            }
        }

        return null;
    }

}
