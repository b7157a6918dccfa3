/*
 * Hosts a photo editing screen that loads an image from the URI in the launch intent, lets the
 * user crop and rotate it in a uCrop view, tune brightness, contrast and saturation, pick a look
 * filter rendered by GPUImage, optionally swap in a background-removed image, then saves the
 * filtered result and returns its path. Bottom tabs call selectOperation, seek-bar moves preview
 * through applyOperationProgress, and confirmCurrentOperation commits the seek position and pushes
 * a snapshot into EditHistory. Undo and redo walk that history, and restoreSnapshot puts values,
 * look filter and crop back. The seek positions and filter objects are shared state that
 * applyFilterChain turns into a fresh filter group, so it must run after any change for the change
 * to show. onCreate reads the intent before the title bar, views and data are set up, in that
 * order.
 */
package com.global.seller.center.photo.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import lib.filter.magic.factory.gpu.FilterMapper;
import app.init.AppInitializer;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.seller.app.base.kit.common.image.BitmapSaver;
import com.global.seller.center.middleware.log.AppLogger;
import app.task3.TaskExecutor2;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.seller.app.base.photo.edit.AppResources;
import lib.seller.app.base.photo.edit.EditHistory;
import lib.seller.app.base.photo.edit.FilterConfig;
import lib.seller.app.base.photo.edit.FilterValueConverter;
import app.toast.ToastUtils2;
import lib.support.app.core.context.helper.ActivityHelper;
import lib.widget.shell.titlebar.action.TextTitleAction;
import lib.widget.shell.titlebar.action.TitleAction;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PlPhotoEditorActivity extends AbsBaseActivity implements PhotoEditModel.PhotoEditCallback
{

    /**
     * Stored adjustment values are seek-bar positions, not filter values. The neutral position 500
     * is converted to a filter value through FilterValueConverter, or to an angle through
     * SEEK_CENTER.
     */
    public static final int SEEK_DEFAULT = 500;
    /**
     * Seek position meaning zero rotation. Angles are measured as an offset from it, scaled so 500
     * steps equal 180 degrees.
     */
    public static final int SEEK_CENTER = 500;
    /**
     * Operation ids are used as tab tags, as the switch keys in selectOperation and
     * confirmCurrentOperation, and to pick the seek value shown in the panel.
     */
    private static final int OP_CROP = 100;
    private static final int OP_BRIGHTNESS = 101;
    private static final int OP_CONTRAST = 102;
    private static final int OP_SATURATION = 103;
    private static final int OP_ROTATE = 104;

    private static final String LOG_TAG = "PhotoEditorActivity";

    //取路径所用参数
    private String outputPath;
    private String inputUri;
    /**
     * Set from the intent. When true, the screen opens straight into cropping with the bottom bar
     * hidden, and the first crop is applied without pushing a history entry.
     */
    private boolean forceCrop = false;

    private String inputUrl;
    private String inputPath;

    /**
     * Becomes true once a crop has been applied in this session. It is reported back in both the
     * OK and the cancel result.
     */
    private boolean hasCrop = false;
    /**
     * True until the crop view's first load completes. It lets onLoadComplete tell the initial
     * image apart from later loads such as a background-removed image.
     */
    private boolean cropReady = true;
    /**
     * Unfiltered bitmap of the first loaded image, taken from whichever load listener fires first.
     * Undoing back to an empty history shows it again.
     */
    private Bitmap originalBitmap;

    private GPUImageBrightnessFilter brightnessFilter;
    private GPUImageContrastFilter contrastFilter;
    /**
     * Look filter chosen in the filter list. It always goes last in the group built by
     * applyFilterChain.
     */
    private GPUImageFilter currentFilter = new GPUImageFilter();
    private GPUImageSaturationFilter saturationFilter;
    private float rotateValue = SEEK_DEFAULT;
    private float brightnessValue = SEEK_DEFAULT;
    private float contrastValue = SEEK_DEFAULT;
    private float saturationValue = SEEK_DEFAULT;
    private MagicFilterType filterType = MagicFilterType.NONE;

    /**
     * Replaced by a new group on every applyFilterChain call rather than edited in place.
     */
    private GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
    private LinearLayout bottomTabBar;
    private GPUImageView gpuImageView;
    private LinearLayout operationPanel;
    private RelativeLayout rootLayout;
    private FrameLayout bottomContainer;
    private UCropView cropView;
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;
    private EditHistory editHistory = new EditHistory();
    private RangeSeekBar seekBar;
    private TitleAction doneAction;
    private LazadaTitleBar titleBar;
    private View undoButton;
    private View redoButton;
    private View undoRedoContainer;
    /**
     * Order of the items is the order of the bottom tabs created by populateOperationTabs.
     */
    private ArrayList<OperationItem> operationItems = new ArrayList<>(4);
    private int currentOp;
    private View removeBgButton;
    private View removeBgIcon;
    private TextView removeBgText;
    private PhotoEditModel editModel;
    /**
     * Caches the URL returned by background removal so a later tap reuses it without asking the
     * model again.
     */
    private String removedBgUrl;

    private float outputRatio;
    private boolean brightnessEnabled;

    /**
     * 构造方法初始化
     */
    public PlPhotoEditorActivity() {
        // Builds three bottom tabs: crop, rotate and brightness. The output ratio of 1 and the
        // enabled brightness flag are defaults that onCreate replaces with intent extras.
        this.operationItems.add(new OperationItem(OP_CROP,
                AppResources.string.photo_editor_operation_adjust, AppResources.drawable.photo_edit_crop));
        this.operationItems.add(new OperationItem(OP_ROTATE,
                AppResources.string.photo_editor_operation_brightness, AppResources.drawable.photo_edit_scroll));
        this.operationItems.add(new OperationItem(OP_BRIGHTNESS,
                AppResources.string.photo_editor_operation_brightness, AppResources.drawable.photo_edit_light));
        this.outputRatio=1.0f;
        this.brightnessEnabled=true;
    }

    private void setupCropView()
    {
        // Fixes the crop frame to the requested output ratio and turns off rotation by gesture, so
        // rotation only comes from the seek bar.
        cropView.getCropImageView().setTargetAspectRatio(this.outputRatio);
        cropView.getCropImageView().setImageToWrapCropBounds();
        cropView.getCropImageView().setRotateEnabled(false);

        cropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TrackUtil.trackClick("Page_Photo_Editor", "photo_crop_click");
                }
                // Returning false lets the crop view keep handling the touch for its own drag and
                // scale; the listener only tracks the tap.
                return false;
            }
        });

        cropView.getCropImageView().setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onRotate(float currentAngle) {
                AppLogger.debug(LOG_TAG, "onRotate: " + currentAngle + ", rect: " + cropView.getCropImageView().getImageMatrix());
            }

            @Override
            public void onScale(float currentScale) {
                AppLogger.debug(LOG_TAG, "onScale: " + currentScale + ", rect: " + cropView.getCropImageView().getImageMatrix());
            }

            @Override
            public void onLoadComplete() {
                hideLazLoading();
                // Only on the first load: keep the first bitmap as the original if the GPU load
                // listener has not set it already. In forced-crop mode, also reveal the panels
                // that were hidden while loading.
                if (PlPhotoEditorActivity.this.cropReady) {
                    if (PlPhotoEditorActivity.this.originalBitmap == null) {
                        PlPhotoEditorActivity.this.originalBitmap = cropView.getCropImageView().getViewBitmap();
                    }

                    if (forceCrop){
                        hideProgress();
                        operationPanel.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later loads, such as a background-removed image, only need the bottom bar
                    // shown again.
                    bottomContainer.setVisibility(View.VISIBLE);
                }
                cropReady = false;

                // Reapplies the latest recorded image matrix so a reloaded image keeps the
                // position of the current history entry.
                EditHistory.Snapshot s = editHistory.getCurrent();
                if (s != null) {
                    cropView.getCropImageView().setImageMatrix(s.matrix);
                }
            }

            @Override
            public void onLoadFailure(@NonNull Exception e) {
                hideLazLoading();
                AppLogger.error("uCropView, load Image failed! ", e);
                // On failure the forced-crop panels are still revealed so the user is not left on
                // a bare progress screen.
                if (forceCrop){
                    hideProgress();
                    operationPanel.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void afterRemoveBg(final boolean success, final String result, final String msg) {
        // The model may report from another thread, so the result is handled on the UI thread
        // where views can be changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleRemoveBgResult(success, result, msg);
            }
        });
    }

    private void handleRemoveBgResult(boolean success, String result, String msg)
    {
        if (success) {
            try {
                // The loading indicator stays up on success and is hidden by the load listeners
                // once the new image arrives. On an error it is hidden here.
                loadRemoveBgImage(result);
                // Cached only after loadRemoveBgImage returns without throwing, so a failed load
                // leaves the next tap asking the model again.
                this.removedBgUrl = result;
                setRemoveBgSelected(true);
            } catch (Exception e) {
                ToastUtils2.showShortToast(this, e.getMessage());
                hideLazLoading();
            }
        } else {
            ToastUtils2.showShortToast(this, msg);
            hideLazLoading();
        }
    }

    private void onBitmapLoaded(Bitmap title)
    {
        if (this.originalBitmap == null) {
            // Later GPU loads, such as the background-removed image, do not replace the original.
            this.originalBitmap = title;
        }
        hideLazLoading();
    }

    private void onBackClicked(View v)
    {
        cancelEdit();
    }

    private void onUndoClicked(View v)
    {
        undo();
    }

    private void onRedoClicked(View v)
    {
        redo();
    }

    private void onRemoveBgClicked(View v)
    {
        // Taps while the button is already selected do nothing. Otherwise the image comes from the
        // cached URL if there is one, or from a new removal request whose answer arrives in
        // afterRemoveBg.
        if (!this.removeBgButton.isSelected()) {
            if (TextUtils.isEmpty(this.removedBgUrl)) {
                showLazLoading();
                this.editModel.removeBackground(this.inputUrl, this);
            } else {
                try {
                    loadRemoveBgImage(this.removedBgUrl);
                    setRemoveBgSelected(true);
                } catch (Exception e) {
                    ToastUtils2.showShortToast(this, e.getMessage());
                    hideLazLoading();
                }
            }
        }
    }

    /**
     * 结束, 设置返回值
     */
    private void finishWithResult(Intent intent)
    {
        // Runs on the UI thread after saveAndFinish has written the file. It returns RESULT_OK
        // with the paths and the crop flag, and hides the progress shown by submitPhotoFilter.
        setResult(RESULT_OK, intent);
        hideProgress();
        finish();
    }

    private void saveAndFinish()
    {
        // Runs on the background task started by submitPhotoFilter. It renders the current filter
        // group onto the bitmap and writes it under outputPath; the returned path becomes the
        // output_image_path extra.
        final String output = saveBitmapToFile(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
        final Intent intent = new Intent();
        intent.putExtra("input_image_uri", this.inputUri);
        intent.putExtra("output_image_path", output);
        intent.putExtra("output_image_has_crop", this.hasCrop);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithResult(intent);
            }
        });
    }

    /**
     * 旋转裁剪图
     * @param v 角度
     */
    private void rotateCrop(float v)
    {
        // postRotate adds to the current angle instead of setting it, and setImageToWrapCropBounds
        // then moves and scales the image so it still covers the crop frame.
        cropView.getCropImageView().postRotate(v);
        cropView.getCropImageView().setImageToWrapCropBounds();
    }

    private void refreshRender()
    {
        // Rebuilds the group and then asks the view to redraw from any thread.
        applyFilterChain();
        gpuImageView.postInvalidate();
    }

    private void onCancelOperation(View v)
    {
        // The panel's cancel button calls confirmEdits, which rebuilds the filters from the stored
        // values and so drops any unconfirmed preview.
        confirmEdits();
    }

    private void onConfirmOperation(View v)
    {
        confirmCurrentOperation();
    }

    private boolean currentHasCrop()
    {
        // With no history yet, a forced crop counts as cropped. Otherwise the flag of the current
        // history entry is used.
        final EditHistory.Snapshot current = this.editHistory.getCurrent();
        return current != null ? current.hasCrop : forceCrop;
    }

    private void applySnapshot(EditHistory.Snapshot snapshot)
    {
        // cropBitmap returns null when the crop view has no bitmap or runs out of memory. In that
        // case the displayed image stays as it was.
        final Bitmap cropped = cropBitmap(snapshot);
        if (cropped != null) {
            showBitmap(cropped);
        }
    }

    private void submitPhotoFilter()
    {
        AppLogger.debug(LOG_TAG, "NAME:" + this.filterType.name());
        if (this.filterType != null && !TextUtils.isEmpty(this.filterType.name())) {
            // Counts one use of the chosen look filter for monitoring before saving.
            AppMonitor.Counter.commit("Page_lightAddProduct", "photoFilter", this.filterType.name(), 1.0D);
        }
        showProgress();
        // Saving runs off the UI thread; saveAndFinish posts the finish back to it.
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveAndFinish();
            }
        }, "", false);
    }

    /**
     * 选择操作
     * @param opId
     */
    private void selectOperation(int opId)
    {
        // Crop shows the crop view without a seek bar. Rotate shows the crop view with a seek bar
        // for the angle. The three adjustments show the GPU view with a seek bar for their value.
        AppLogger.info("click op: " + opId);
        this.currentOp = opId;
        switch (opId) {
            case OP_CROP:
                this.cropView.setVisibility(View.VISIBLE);
                this.gpuImageView.setVisibility(View.GONE);
                showOperationPanel(false);
                break;
            case OP_BRIGHTNESS:
            case OP_CONTRAST:
            case OP_SATURATION:
                this.cropView.setVisibility(View.GONE);
                this.gpuImageView.setVisibility(View.VISIBLE);
                showOperationPanel(true);
                break;
            case OP_ROTATE:
                this.cropView.setVisibility(View.VISIBLE);
                this.gpuImageView.setVisibility(View.GONE);
                showOperationPanel(true);
        }
    }

    /**
     * 取消当前操作
     */
    private void confirmEdits()
    {
        // When brightness editing is turned off, cancelling a panel closes the screen without
        // setting a result.
        if (!brightnessEnabled){
            finish();
            return;
        }
        this.cropView.setVisibility(View.GONE);
        this.gpuImageView.setVisibility(View.VISIBLE);
        this.operationPanel.setVisibility(View.GONE);
        this.undoRedoContainer.setVisibility(View.VISIBLE);
        this.titleBar.showAction(this.doneAction);


        // In forced-crop mode, cancelling before any crop still cuts the image to the frame once.
        // This keeps the output within the requested ratio.
        if (forceCrop && !hasCrop)
        {
            applySnapshot(captureSnapshot(true));
            hasCrop = true;
        }


        updateOperationSelection();
        // Rebuilding the filters from the stored seek values throws away whatever the seek bar
        // previewed, because those values only change on confirm.
        resetFilterValues();
        applyFilterChain();
    }

    private void confirmCurrentOperation()
    {
        TrackUtil.trackEvent("Page_Photo_Editor", "photo_operation_expose");
        this.cropView.setVisibility(View.GONE);
        this.gpuImageView.setVisibility(View.VISIBLE);
        this.operationPanel.setVisibility(View.GONE);
        this.undoRedoContainer.setVisibility(View.VISIBLE);
        this.titleBar.showAction(this.doneAction);

        switch (this.currentOp) {
            case OP_CROP:
            case OP_ROTATE:
                // Only the seek position is stored here; the actual rotation was already applied
                // live to the crop view by applyOperationProgress.
                this.rotateValue = this.seekBar.getRangeSeekBarState()[0].a;

                // The first crop in forced-crop mode is not pushed, so undo cannot return to the
                // uncropped image. Every other crop or rotate pushes an entry holding the current
                // geometry.
                if (!forceCrop || hasCrop){
                    recordSnapshot(true);
                }

                hasCrop = true;
                // Marks the session as cropped and then cuts the bitmap from the crop view's
                // current matrix and frame.
                applySnapshot(captureSnapshot(true));

                if (brightnessEnabled)
                {
                    updateOperationSelection();
                }else{
                    // With brightness editing off, the crop is the only edit, so confirming it
                    // saves and closes right away.
                    submitPhotoFilter();
                }

                return;
            case OP_BRIGHTNESS:
                // For adjustments, the confirmed seek position becomes the stored value that
                // snapshots record and resetFilterValues rebuilds from.
                this.brightnessValue = this.seekBar.getRangeSeekBarState()[0].a;
                break;
            case OP_CONTRAST:
                this.contrastValue = this.seekBar.getRangeSeekBarState()[0].a;
                break;
            case OP_SATURATION:
                this.saturationValue = this.seekBar.getRangeSeekBarState()[0].a;
                break;
        }

        // Filter snapshots keep the current entry's crop flag. With a forced crop every entry
        // counts as cropped, and restoring re-cuts from the crop view.
        recordSnapshot(currentHasCrop());
        resetFilterValues();
        applyFilterChain();
        updateOperationSelection();
    }

    /**
     * 操作进度更新
     *
     * @param progress
     */
    private void applyOperationProgress(int progress)
    {
        final TextView valueTv = (TextView) this.operationPanel.findViewById(AppResources.id.photo_editor_operation_value);
        // Maps the seek position to an angle: round((progress - 500) / 500 * 180). For example 750
        // gives 90 and 500 gives 0. The crop view is rotated by the difference from its current
        // angle, so at 30 degrees a target of 90 turns it by 60.
        if (this.currentOp == OP_CROP) {
            final int degree = Math.round((progress - SEEK_CENTER) / 500.0F * 180.0F);
            valueTv.setText(String.valueOf(degree));
            rotateCropBy(degree - cropView.getCropImageView().getCurrentAngle());
            return;
        }
        else if (this.currentOp == OP_ROTATE) {
            final int degree = Math.round((progress - SEEK_CENTER) / 500.0F * 180.0F);
            valueTv.setText(String.valueOf(degree));
            rotateCropBy(degree - cropView.getCropImageView().getCurrentAngle());
            return;
        }
        else if (this.currentOp == OP_BRIGHTNESS) {
            // Filters are created on first use so a preview works even before resetFilterValues
            // has run. The constructor arguments are overwritten by the converted seek value on
            // the next line.
            if (this.brightnessFilter == null) {
                this.brightnessFilter = new GPUImageBrightnessFilter(0.0F);
            }
            valueTv.setText(String.valueOf(FilterValueConverter.toBrightnessText((float) progress)));
            this.brightnessFilter.setBrightness(FilterValueConverter.toBrightness((float) progress));
        }
        else if (this.currentOp == OP_CONTRAST) {
            if (this.contrastFilter == null) {
                this.contrastFilter = new GPUImageContrastFilter(2.0F);
            }
            valueTv.setText(String.valueOf(FilterValueConverter.toContrastText((float) progress)));
            this.contrastFilter.setContrast(FilterValueConverter.toContrast((float) progress));
        }
        else if (this.currentOp == OP_SATURATION) {
            if (this.saturationFilter == null) {
                this.saturationFilter = new GPUImageSaturationFilter(1.0F);
            }
            valueTv.setText(String.valueOf(FilterValueConverter.toSaturationText((float) progress)));
            this.saturationFilter.setSaturation(FilterValueConverter.toSaturation((float) progress));
        }

        // Only reached for the adjustment ops. Rotation previews return early because they act on
        // the crop view, not on the GPU filter chain.
        applyFilterChain();
    }

    /**
     * 按历史快照恢复编辑状态
     * @param snapshot 变更前的快照
     * @param isForward
     */
    private void restoreSnapshot(EditHistory.Snapshot snapshot, boolean isForward)
    {
        // Called after EditHistory has moved. snapshot is the entry that was current before the
        // move, and last is the entry that is current now.
        this.undoButton.setEnabled(this.editHistory.canUndo());
        this.redoButton.setEnabled(this.editHistory.canRedo());

        EditHistory.Snapshot last=this.editHistory.getCurrent();

        // History stepped back past its first entry: every value returns to neutral with no look
        // filter. Without forced crop, the untouched original is shown and nothing else is needed.
        if (last == null) {
            this.brightnessValue = SEEK_DEFAULT;
            this.contrastValue = SEEK_DEFAULT;
            this.saturationValue = SEEK_DEFAULT;
            this.rotateValue = SEEK_DEFAULT;

            this.filterAdapter.selectFilter(MagicFilterType.NONE);
            this.filterType = MagicFilterType.NONE;
            this.currentFilter = new GPUImageFilter();

            if (!forceCrop){
                resetFilterValues();
                updateOperationSelection();
                showBitmap(this.originalBitmap);
                return;
            }

        } else {
            this.brightnessValue = last.brightness;
            this.contrastValue = last.contrast;
            this.saturationValue = last.saturation;
            this.rotateValue = last.rotate;
            this.currentFilter = last.filter;
            this.filterAdapter.selectFilter(last.filterType);
            this.filterType = last.filterType;

        }

        // Only a filter refresh is needed when the geometry matches or cannot be compared. For
        // example, undoing a brightness change between two entries with equal image states lands
        // here. An empty history under forced crop also lands here and keeps the current cut.
        if (last==null || !last.hasCrop || snapshot!=null) {
            if (last==null || last.imageState==null || snapshot==null || last.imageState.equals(snapshot.imageState)){
                updateOperationSelection();
                resetFilterValues();
                applyFilterChain();
                return;
            }
        }


        // Geometry differs or the previous entry was empty. A cropped target is re-cut from its
        // own matrix and frame. When undoing to an uncropped entry, the original bitmap is shown
        // and the crop view is reset and reloaded. Redo to an uncropped entry only refreshes
        // filters.
        if (last!=null && last.hasCrop) {
            applySnapshot(last);

        } else if (!isForward) {
            showBitmap(this.originalBitmap);
            this.cropView.resetCropImageView();
            setupCropView();
            this.cropView.getCropImageView().setImageBitmap(this.originalBitmap);
        }

        updateOperationSelection();
        resetFilterValues();
        applyFilterChain();
    }

    /**
     * 显示选中按钮样式
     */
    private void updateOperationSelection()
    {
        // Highlights a tab when its converted display value is not zero. Crop and rotate are
        // highlighted when the current entry is cropped. Ids without a tab return null and are
        // skipped.
        if (this.bottomTabBar == null) {
            return;
        }

        final View saturationTab = findOperationView(OP_SATURATION);
        if (saturationTab != null) {
            saturationTab.setSelected(FilterValueConverter.toSaturationText(this.saturationValue) != 0);
        }

        final View contrastTab = findOperationView(OP_CONTRAST);
        if (contrastTab != null) {
            contrastTab.setSelected(FilterValueConverter.toContrastText(this.contrastValue) != 0);
        }

        final View brightnessTab = findOperationView(OP_BRIGHTNESS);
        if (brightnessTab != null) {
            brightnessTab.setSelected(FilterValueConverter.toBrightnessText(this.brightnessValue) != 0);
        }

        final View cropTab = findOperationView(OP_CROP);
        if (cropTab != null) {
            cropTab.setSelected(currentHasCrop());
        }

        final View rotateTab = findOperationView(OP_ROTATE);
        if (rotateTab != null) {
            rotateTab.setSelected(currentHasCrop());
        }
    }

    private View findOperationView(int buttonId)
    {
        // Tabs are found by a linear scan over the bar's children, matching the OperationItem
        // stored as each child's tag.
        if (this.bottomTabBar == null) {
            return null;
        }
        final int count = this.bottomTabBar.getChildCount();
        for (int i = 0; i < count; ++i) {
            final View item = this.bottomTabBar.getChildAt(i);
            if (item.getTag() instanceof OperationItem && ((OperationItem) item.getTag()).buttonId == buttonId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 初始数据
     */
    private void initData()
    {
        // The GPU view and the crop view load the same URI separately. The crop view is also given
        // outputPath as its output target. Load errors are only printed, and the load listeners
        // take over from there.
        this.gpuImageView.getGPUImage().setOnLoadImageListener(bitmap -> onBitmapLoaded(bitmap));

        try {
            this.gpuImageView.setImage(Uri.parse(inputUri));
            setupCropView();
            this.cropView.getCropImageView().setImageUri(Uri.parse(inputUri), Uri.fromFile(new File(outputPath)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forced-crop mode opens the crop panel at once but hides it behind the progress indicator
        // until onLoadComplete or onLoadFailure shows it.
        if (this.forceCrop) {
            this.showProgress();
            this.selectOperation(OP_CROP);

            if (this.operationPanel != null){
                this.operationPanel.setVisibility(View.GONE);
            }
        }

        // Created last, so background removal only becomes usable once the views exist.
        this.editModel = new PhotoEditModel();
    }

    /**
     * 界面初始化
     */
    private void initView()
    {
        this.rootLayout = (RelativeLayout) this.findViewById(AppResources.id.lyt_photo_editor_root);
        this.undoRedoContainer = this.findViewById(AppResources.id.photo_editor_undo_redo_container);
        this.bottomContainer = (FrameLayout) this.findViewById(AppResources.id.lyt_bottom_container);

        // forceCrop was read from the intent in onCreate before this runs, so the bottom bar
        // starts hidden for forced crops.
        if (forceCrop){
            this.bottomContainer.setVisibility(View.GONE);
        }

        this.gpuImageView = (GPUImageView) this.findViewById(AppResources.id.magic_image_view);
        this.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        this.cropView = (UCropView) this.findViewById(AppResources.id.clip_image_view);
        this.cropView.getCropImageView().setRotateEnabled(false);
        this.removeBgButton = this.findViewById(AppResources.id.img_editor_remove_bg_bt);
        this.removeBgIcon = this.findViewById(AppResources.id.img_remove_bg);
        this.removeBgText = (TextView) this.findViewById(AppResources.id.remove_text);
        this.bottomTabBar = (LinearLayout) this.findViewById(AppResources.id.lyt_bottom_bar_tab);

        this.removeBgButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onRemoveBgClicked(v);
            }
        });

        this.filterRecycler = (RecyclerView) this.findViewById(AppResources.id.editor_filter_recycler);
        this.filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.filterAdapter = new FilterAdapter(this, FilterConfig.FILTER_LIST, this.inputUri);
        this.filterAdapter.setFilterChangeListener(new FilterAdapter.onFilterChangeListener()
        {
            @Override
            public void onFilterChanged(MagicFilterType filterType) {
                TrackUtil.trackClick("Page_Photo_Editor", "photo_filter_click");
                // Picking a look filter is recorded as its own history entry at once, keeping the
                // current crop flag, so it can be undone like an adjustment.
                PlPhotoEditorActivity.this.currentFilter = FilterMapper.toGPUFilter(filterType);
                PlPhotoEditorActivity.this.filterType = filterType;
                recordSnapshot(currentHasCrop());
                applyFilterChain();
            }
        });
        this.filterRecycler.setAdapter(this.filterAdapter);
        this.findViewById(AppResources.id.img_editor_filter);
        this.findViewById(AppResources.id.img_editor_operation);
        populateOperationTabs();
    }

    /**
     * 图片滤镜的组装过程实现
     */
    private void applyFilterChain()
    {
        // Filter order is contrast, saturation, brightness, then the look filter. The same filter
        // objects are reused, so editing one and calling this again updates the image without new
        // instances.
        this.filterGroup = new GPUImageFilterGroup();

        if (this.contrastFilter != null) {
            this.filterGroup.addFilter(this.contrastFilter);
        }
        if (this.saturationFilter != null) {

            this.filterGroup.addFilter(this.saturationFilter);
        }

        if (this.brightnessFilter != null) {
            this.filterGroup.addFilter(this.brightnessFilter);
        }

        if (this.currentFilter != null) {
            this.filterGroup.addFilter(this.currentFilter);
        }

        this.gpuImageView.setFilter(this.filterGroup);
    }

    private void rotateCropBy(float angle)
    {
        // Posting to the crop view runs the rotation on the UI thread after the current seek-bar
        // callback returns.
        cropView.post(new Runnable() {
            @Override
            public void run() {
                rotateCrop(angle);
            }
        });
    }

    /**
     * 记录历史快照
     * @param hasCrop
     * @return
     */
    private EditHistory.Snapshot recordSnapshot(boolean hasCrop)
    {
        // The snapshot is taken from the current field values and crop view geometry. Callers must
        // store the confirmed seek value before calling, as confirmCurrentOperation does.
        final EditHistory.Snapshot s = captureSnapshot(hasCrop);
        this.editHistory.push(s);
        this.undoButton.setEnabled(this.editHistory.canUndo());
        this.redoButton.setEnabled(this.editHistory.canRedo());
        return s;
    }

    private void resetFilterValues()
    {
        // New instances for all three filters, each set from its stored seek value. This drops any
        // unconfirmed preview and any filter object an older snapshot may still reference.
        this.brightnessFilter = new GPUImageBrightnessFilter(0.0F);
        this.brightnessFilter.setBrightness(FilterValueConverter.toBrightness(this.brightnessValue));
        this.contrastFilter = new GPUImageContrastFilter(2.0F);
        this.contrastFilter.setContrast(FilterValueConverter.toContrast(this.contrastValue));
        this.saturationFilter = new GPUImageSaturationFilter(1.0F);
        this.saturationFilter.setSaturation(FilterValueConverter.toSaturation(this.saturationValue));
    }

    private void showBitmap(Bitmap bitmap)
    {
        this.cropView.setVisibility(View.GONE);
        this.gpuImageView.setVisibility(View.VISIBLE);
        // The GPU view is reinitialised before the new bitmap is set. The filter chain is
        // reapplied on the UI thread 100 ms later through postDelayed.
        gpuImageView.reInit();
        this.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        this.gpuImageView.setImage(bitmap);
        AppLogger.debug(LOG_TAG,"setfilter on crop");
        gpuImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRender();
            }
        }, 100);
    }

    private void cancelEdit()
    {
        // Cancels with the original input URI and whether a crop was applied. No output path is
        // returned.
        final Intent intent = new Intent();
        intent.putExtra("input_image_uri", this.inputUri);
        intent.putExtra("output_image_has_crop", this.hasCrop);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void showOperationPanel(boolean showSeekBar)
    {
        this.undoRedoContainer.setVisibility(View.GONE);
        this.titleBar.hideAction(this.doneAction);
        if (this.operationPanel == null) {
            // The panel is inflated into the root layout on first use and reused afterwards. Its
            // empty click listener consumes taps so they do not reach views behind it.
            this.operationPanel = (LinearLayout) LayoutInflater.from(this).inflate(AppResources.layout.lyt_photo_eidtor_bottom_op_panel, this.rootLayout, false);
            this.rootLayout.addView(this.operationPanel);
            this.operationPanel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                }
            });
        }
        this.operationPanel.setVisibility(View.VISIBLE);
        final TextView titleTv = (TextView) this.operationPanel.findViewById(AppResources.id.photo_editor_operation_title);
        // The title comes from the matching operation item. Ids with no item keep the previous
        // title.
        for (OperationItem i : this.operationItems) {
            if (i.buttonId == this.currentOp) {
                titleTv.setText(getString(i.titleRes) + ":");
            }
        }
        if (this.seekBar == null) {
            this.seekBar = (RangeSeekBar) this.operationPanel.findViewById(AppResources.id.photo_editor_operation_seek_bar);
            // The listener is attached once, when the seek bar is first looked up. Every value
            // change is rounded and sent to applyOperationProgress for the operation current at
            // that moment.
            this.seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }

                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    TrackUtil.trackClick("Page_Photo_Editor", "photo_rotate_click");
                }

                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    AppLogger.debug(PlPhotoEditorActivity.LOG_TAG, "seekbar range: " + leftValue + ", " + rightValue);
                    PlPhotoEditorActivity.this.applyOperationProgress(Math.round(leftValue));
                }
            });
        }
        if (!showSeekBar) {
            seekBar.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
        }
        // Puts the seek bar back at the stored position of the chosen operation, so reopening a
        // panel shows the last confirmed value rather than a preview.
        float progress = SEEK_DEFAULT;
        switch (this.currentOp) {
            case OP_CROP:
            case OP_ROTATE:
                progress = this.rotateValue;
                break;
            case OP_BRIGHTNESS:
                progress = this.brightnessValue;
                break;
            case OP_CONTRAST:
                progress = this.contrastValue;
                break;
            case OP_SATURATION:
                progress = this.saturationValue;
                break;
        }
        this.seekBar.setProgress(Math.round(progress));
        // Cancel and confirm listeners are reassigned on every show. They carry no per-operation
        // state, since currentOp is read when they fire.
        this.operationPanel.findViewById(AppResources.id.img_editor_operation_cancel_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlPhotoEditorActivity.this.onCancelOperation(v);
            }
        });
        this.operationPanel.findViewById(AppResources.id.img_editor_operation_confirm_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlPhotoEditorActivity.this.onConfirmOperation(v);
            }
        });
        TrackUtil.trackEvent("Page_Photo_Editor", "photo_crop_expose");
    }

    /**
     * 重做
     */
    private void redo()
    {
        // The current entry is captured before moving so restoreSnapshot can compare the old
        // geometry with the new one.
        final EditHistory.Snapshot p = this.editHistory.getCurrent();
        this.editHistory.redo();
        restoreSnapshot(p, true);
    }

    private void setSeekValue(int value)
    {
        if (this.operationPanel == null) {
            return;
        }
        ((TextView) this.operationPanel.findViewById(AppResources.id.photo_editor_operation_value)).setText(String.valueOf(value));
        int progress = value;
        if (this.currentOp == OP_CROP) {
            // Inverse of the angle mapping in applyOperationProgress: 90 degrees gives round(90 /
            // 180 * 500 + 500) = 750. Other operations pass the value straight through as a
            // position.
            progress = Math.round(value / 180.0F * 500.0F + SEEK_CENTER);
        }

        this.seekBar.setProgress(progress);
    }

    /**
     * 撤销
     */
    private void undo()
    {
        // The current entry is captured before stepping back so restoreSnapshot can tell whether
        // the crop geometry changes.
        final EditHistory.Snapshot p = this.editHistory.getCurrent();
        this.editHistory.undo();
        restoreSnapshot(p, false);
    }

    /**
     * @param bm 图片
     * @return
     */
    public String saveBitmapToFile(Bitmap bm)
    {
        // Writes the bitmap as a .jpg under outputPath through BitmapSaver and returns the path it
        // reports.
        return BitmapSaver.save(bm, outputPath, ".jpg", -1, 80);
    }

    public Bitmap rotateBitmap(Bitmap rawBitmap, Matrix m)
    {
        // Copies the whole bitmap through the matrix with filtering on, producing a new bitmap in
        // the transformed space.
        return Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), m, true);
    }

    /**
     * 按快照的矩阵和裁剪区域裁出图片
     * @param s
     * @return
     */
    public Bitmap cropBitmap(EditHistory.Snapshot s)
    {
        // Redraws the crop view's bitmap through the snapshot matrix, then cuts the crop frame at
        // its offset from the image rectangle. For example, an image rect left of 20 with crop
        // left of 50 gives x = 30. A width of 400 on a 410-wide bitmap is trimmed to 380 so the
        // cut stays inside. Running out of memory returns null.
        Bitmap ret = null;

        final ImageState imageToWrapCropBounds = s.imageState;
        final RectF actualCropRect = new RectF(imageToWrapCropBounds.getCurrentImageRect());
        final RectF cropRect = new RectF(imageToWrapCropBounds.getCropRect());
        AppLogger.debug(LOG_TAG, "cropRect: " + cropRect);

        Bitmap rawBitmap = this.cropView.getCropImageView().getViewBitmap();
        if (rawBitmap == null) {
            ToastUtils2.showShortToast(this, getString(AppResources.string.revamp_photo_editor_error));
            return null;
        }
        try {
            rawBitmap = this.rotateBitmap(this.cropView.getCropImageView().getViewBitmap(), s.matrix);

            final int cropPointX = Math.round(cropRect.left - actualCropRect.left);
            final int cropPointY = Math.round(cropRect.top - actualCropRect.top);
            final int cropWidth = Math.round(cropRect.width());
            final int cropHeight = Math.round(cropRect.height());

            ret = Bitmap.createBitmap(rawBitmap, cropPointX, cropPointY, ((cropPointX + cropWidth > rawBitmap.getWidth()) ? (rawBitmap.getWidth() - cropPointX) : cropWidth), ((cropPointY + cropHeight > rawBitmap.getHeight()) ? (rawBitmap.getHeight() - cropPointY) : cropHeight));

        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        return ret;
    }

    private EditHistory.Snapshot captureSnapshot(boolean isForceCrop)
    {
        // The matrix is copied with new Matrix and the image state is built anew, so later view
        // changes do not alter the entry. The look filter object is stored by reference.
        final EditHistory.Snapshot s = new EditHistory.Snapshot();
        s.brightness = this.brightnessValue;
        s.contrast = this.contrastValue;
        s.matrix = new Matrix(cropView.getCropImageView().getImageMatrix());
        s.filter = this.currentFilter;
        s.saturation = this.saturationValue;
        s.imageState = new ImageState(this.cropView.getCropImageView().getImageState());
        s.rotate = this.rotateValue;
        // The flag name differs, but the value is simply stored as the entry's crop flag and is
        // later read by currentHasCrop and restoreSnapshot.
        s.hasCrop = isForceCrop;
        s.filterType = this.filterType;
        return s;
    }

    private void setRemoveBgSelected(boolean selected)
    {
        // The button's selected state is what onRemoveBgClicked checks to ignore repeat taps.
        this.removeBgButton.setSelected(selected);
        if (selected) {
            this.removeBgIcon.setBackgroundResource(AppResources.drawable.remove_bg_img_select);
            this.removeBgText.setTextColor(Color.parseColor("#222222"));
        } else {
            this.removeBgIcon.setBackgroundResource(AppResources.drawable.remove_bg_img);
            this.removeBgText.setTextColor(Color.WHITE);
        }
    }

    private void loadRemoveBgImage(String uri) throws Exception
    {
        // Both views load the new image. The crop view writes to a file name carrying the current
        // time under download_cache, so each load gets its own output file.
        showLazLoading();
        this.gpuImageView.setImage(Uri.parse(uri));
        this.cropView.getCropImageView().setImageUri(Uri.parse(uri),
                Uri.fromFile(new File(outputPath + "/download_cache/remove_bg_" + System.currentTimeMillis() + ".jpg")));
    }

    private void populateOperationTabs()
    {
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (final OperationItem i : this.operationItems) {
            // Each tab carries its OperationItem as a tag; findOperationView depends on it to find
            // the tab for an id.
            final View item = inflater.inflate(AppResources.layout.pl_photo_editor_operation_item_layout, this.bottomTabBar, false);
            item.setTag(i);
            this.bottomTabBar.addView(item);
            item.findViewById(AppResources.id.photo_editor_operation_icon).setBackgroundResource(i.iconRes);
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PlPhotoEditorActivity.this.selectOperation(i.buttonId);
                }
            });
        }
    }

    private void setupTitleBar()
    {
        this.setStatusBarTranslucent();

        this.titleBar = (LazadaTitleBar) this.findViewById(AppResources.id.title_bar);
        // The done action saves and closes. It is hidden while an operation panel is open and
        // shown again on confirm or cancel.
        this.doneAction = new TextTitleAction(AppResources.string.photo_editor_done, new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                submitPhotoFilter();
            }
        });
        this.doneAction.setTextColor(Color.WHITE);

        titleBar.addRightAction(this.doneAction);
        titleBar.setActionTextColor(Color.WHITE);

        this.undoButton = this.findViewById(AppResources.id.title_editor_undo);
        this.redoButton = this.findViewById(AppResources.id.title_editor_redo);
        // Undo and redo start disabled; recordSnapshot and restoreSnapshot enable them from the
        // history state.
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);

        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUndoClicked(v);
            }
        });
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedoClicked(v);
            }
        });
        this.titleBar.setBackActionListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.attach(this);
        ActivityHelper.attach(AppContextHolder.getContext());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        cancelEdit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The intent is read before the layout is built, because initView and initData depend on
        // forceCrop, inputUri, outputPath and outputRatio. Missing extras leave the field
        // defaults.
        AppInitializer.init(AppContextHolder.getContext());

        final Intent data = getIntent();

        if (data != null && data.getExtras() != null) {
            this.forceCrop = data.getBooleanExtra("force_crop_image", false);

            this.inputUri = data.getStringExtra("input_image_uri");
            this.outputPath = data.getStringExtra("output_image_path");
            this.outputRatio=data.getFloatExtra("key_output_iamge_ratio",1.0f);
            this.brightnessEnabled=data.getBooleanExtra("key_output_iamge_brightness",true);
            this.inputUrl = data.getStringExtra("input_image_url");
            this.inputPath = data.getStringExtra("input_image_path");
        }

        this.setContentView(AppResources.layout.lyt_photo_eidtor);
        // The title bar must exist before initData, because a forced crop opens the panel, and
        // showOperationPanel hides the done action and uses the undo/redo container.
        this.setupTitleBar();
        this.initView();
        this.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Page tracking is closed before the superclass pause and opened before the superclass
        // resume.
        TrackUtil.onPageDisappear(this);
        super.onPause();

    }

    @Override
    public void onResume() {

        TrackUtil.onPageAppear(this, "Page_Photo_Editor");
        super.onResume();
        if (this.filterAdapter != null) {
            // Refreshes the filter list items each time the screen returns to the foreground.
            this.filterAdapter.notifyDataSetChanged();
        }
    }

    public class OperationItem
    {
        public int buttonId;
        public int iconRes;
        public int titleRes;

        public OperationItem(int id, int titleRes, int iconRes)
        {
            this.buttonId = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            OperationItem item = (OperationItem) o;

            if (this.buttonId != item.buttonId) {
                return false;
            }

            if (this.titleRes != item.titleRes) {
                return false;
            }

            return this.iconRes == item.iconRes;
        }

        @Override
        public int hashCode() {
            int result = this.buttonId;
            result = 31 * result + this.titleRes;
            result = 31 * result + this.iconRes;
            return result;
        }

    }
}
