/*
 * Shows a five-column grid of product photos with a title that counts added against maximum
 * images, a description line and an error line, and routes grid events to image actions.
 * initialize must run first: it builds the PhotoGridAdapter, registers this view as its callback
 * and data-change listener, and attaches the adapter to the grid. Until then, the adapter-backed
 * methods do nothing and getImages returns an empty list. Item clicks open either a bottom dialog
 * that starts the camera or a photo picker, or a preview fragment whose callbacks come back here
 * to delete, edit or promote an image. A main-thread handler drives a once-per-second countdown
 * text, which hideDescription and destroy cancel.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.AbsAddProductActivity;
import com.sc.lazada.addproduct.ImagePreviewFragment;
import com.sc.lazada.addproduct.adapter.PhotoGridAdapter;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.mvvm.AbsProductViewModel;
import com.shop.sellercenter.R;

import app.imagecompress.CameraIntentHelper;
import product.input.ImageFileUtils;
import product.input.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductImageLayout extends LinearLayout implements PhotoGridAdapter.ImageGridCallback, ImagePreviewFragment.ImagePreviewCallback, PhotoGridAdapter.OnDataSetChangeListener {

    /**
     * Gap in pixels between grid cells in both directions; getImageItemWidth subtracts it four
     * times because five columns have four gaps between them.
     */
    private static final int GRID_SPACING = DisplayUtils.dpToPxInt(7);

    /**
     * Bound to the main looper so countdown ticks update views on the UI thread;
     * removeCallbacksAndMessages(null) on it drops every pending tick at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PhotoGridView mImageGrid;
    private final TextView mTvTitle;
    private final TextView mTvDescription;
    private final TextView mTvImageErrorTips;

    /**
     * Set by initialize; the camera option of the add-photo dialog queues the capture path on it.
     */
    @Nullable
    private AbsProductViewModel mViewModel;
    /**
     * Null until initialize runs, which is why every delegating method checks it first.
     */
    @Nullable
    private PhotoGridAdapter mPhotoAdapter;

    public ProductImageLayout(Context context) {
        this(context, null);
    }

    public ProductImageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and fixes the grid at five columns; column width is left
     * to initialize because it is computed from screen width.
     */
    public ProductImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_product_image, this);
        setOrientation(VERTICAL);
        mImageGrid = findViewById(R.id.photo_grid_layout);
        mImageGrid.setNumColumns(5);
        mImageGrid.setHorizontalSpacing(GRID_SPACING);
        mImageGrid.setVerticalSpacing(GRID_SPACING);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDescription = findViewById(R.id.tv_description);
        mTvImageErrorTips = findViewById(R.id.tv_image_error_tips);
    }

    /**
     * Splits the screen width among five columns after removing 12dp and 10dp margins on each side
     * and the four gaps. For example, at 1080px width and density 3: 1080 - 72 - 60 - 84 = 864,
     * and 864 / 5 = 172px per item, with integer division dropping the remainder.
     */
    private int getImageItemWidth() {
        return (DisplayUtils.getScreenWidth()
            - DisplayUtils.dpToPxInt(12) * 2
            - DisplayUtils.dpToPxInt(10) * 2
            - GRID_SPACING * 4) / 5;
    }

    /**
     * Appends the count as " (added/max)", for example " (3/8)", to the localized label, then
     * passes the result through toRequiredLabel.
     */
    private void setTitle(int added, int max) {
        String productImage = getContext().getString(R.string.lazada_light_publish_productimage);
        mTvTitle.setText(TextFormatUtils.toRequiredLabel(productImage + " (" + added + "/" + max + ")"));
    }

    /**
     * Casts the context to Activity, so this view must be hosted directly in one; the camera and
     * picker results arrive later through that activity with the request codes from
     * AbsAddProductActivity.
     */
    private void showImageDialog() {
        final Activity activity = (Activity) getContext();
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_product_image, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth();
        window.setAttributes(lp);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        // The file path returned by captureImage is queued on the view model before the dialog
        // closes; the image itself only arrives later through the activity result.
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            String cameraImagePath = CameraIntentHelper.captureImage(activity, AbsAddProductActivity.REQ_CODE_CAMERA);
            mViewModel.enqueueMessage(cameraImagePath);
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_photo).setOnClickListener(v -> {
            // The adapter's pick count becomes the picker's maxCount, so selection is capped at
            // that number; GIFs are excluded and the camera tile is turned off.
            int addedCount = mPhotoAdapter.getPickCount();
            PhotoPicker.from().pickMode(1).needCamera(false)
                .maxCount(addedCount).setExcludeGif(true)
                .sizeLimit(330, 5000, 330, 5000).startForResult(activity, AbsAddProductActivity.REQ_CODE_PICK_PHOTO);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * A local path takes precedence over a URL, and the third argument tells the fragment which of
     * the two it got. A bean with neither shows nothing. Position 0 is flagged as the first image.
     * commitNow attaches the fragment synchronously, so R.id.root_view must exist in the host
     * activity.
     */
    private void showPreviewPhoto(int position, ImageBean bean) {
        boolean isFirst = 0 == position;
        final FragmentActivity activity = (FragmentActivity) getContext();
        Fragment previewFragment = null;
        if (bean.hasImagePath()) {
            previewFragment = ImagePreviewFragment.newInstance(bean, isFirst, true, this);
        } else if (bean.hasImageUrl()) {
            previewFragment = ImagePreviewFragment.newInstance(bean, isFirst, false, this);
        }

        if (null != previewFragment) {
            activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.root_view, previewFragment, "tag_image_preview").commitNow();
        }
    }

    public void addImageItems(List<ImageBean> imageBeans) {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.addImageItems(imageBeans);
        }
    }

    public void addLocalImage(String url) {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.addLocalImage(url);
        }
    }

    public void addLocalImages(List<String> images) {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.addLocalImages(images);
        }
    }

    public void clearData() {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.clearData();
        }
    }

    public void clearErrorMessage() {
        mTvImageErrorTips.setVisibility(GONE);
    }

    /**
     * Cancels pending countdown ticks so the handler no longer posts work that touches this view,
     * then releases the adapter.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (null != mPhotoAdapter) {
            mPhotoAdapter.destroy();
        }
    }

    public ArrayList<ImageBean> getImages() {
        return null != mPhotoAdapter ? mPhotoAdapter.getImages() : new ArrayList<>();
    }

    public boolean hasSelected() {
        return mImageGrid.hasSelected();
    }

    /**
     * Pending ticks are removed first; otherwise the next countdown tick would make the
     * description visible again.
     */
    public void hideDescription() {
        mHandler.removeCallbacksAndMessages(null);
        mTvDescription.setVisibility(GONE);
    }

    /**
     * Column width is set on the grid and passed to the adapter from the same value so items match
     * the columns. Callback and listener are registered before adapter.initialize(), so a data
     * change raised during it already reaches onDataSetChanged.
     */
    public void initialize(final AbsProductViewModel viewModel) {
        this.mViewModel = viewModel;
        final int itemWidth = getImageItemWidth();
        mImageGrid.setColumnWidth(itemWidth);
        mPhotoAdapter = new PhotoGridAdapter(getContext(), itemWidth);
        mPhotoAdapter.setCallback(this);
        mPhotoAdapter.setOnDataSetChangeListener(this);
        mPhotoAdapter.initialize();
        mImageGrid.setAdapter(mPhotoAdapter);
    }

    /**
     * Recomputes the title count after every adapter change.
     */
    @Override
    public void onDataSetChanged() {
        if (null != mPhotoAdapter) {
            setTitle(mPhotoAdapter.getAddedCount(), mPhotoAdapter.getMaxCount());
        }
    }

    @Override
    public void onDeleteImage(ImageBean bean) {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.removeImageItem(bean);
        }
    }

    @Override
    public void onEditImage(ImageBean bean) {
        ImageFileUtils.openPhotoEditor((Activity) getContext(), bean.localPath, AbsAddProductActivity.REQ_CODE_EDIT_PHOTO);
    }

    /**
     * Type 4 items open the add-photo dialog and type 2 items open the preview; items of any other
     * type are ignored.
     */
    @Override
    public void onImageItemClick(int position, ImageBean bean) {
        int type = bean.type;
        if (4 == type) {
            showImageDialog();
        } else if (2 == type) {
            showPreviewPhoto(position, bean);
        }
    }

    @Override
    public void onUpdateMainImage(ImageBean bean) {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.updateMainImage(bean);
        }
    }

    /**
     * Shows the message with the current remaining seconds, then reposts itself one second later
     * with one second fewer. Starting at 3, it shows 3, 2, 1 and 0; the call with -1 returns early
     * and leaves the last message visible. Pending ticks stop only through hideDescription or
     * destroy.
     */
    public void showAigcCountDownTips(final int aigcImageCount, final int remainSeconds) {
        if (remainSeconds < 0) {
            return;
        }

        String aigcImageDescription = getContext().getString(R.string.global_addproduct_aigc_image_generating, aigcImageCount, remainSeconds);
        mTvDescription.setText(aigcImageDescription);
        mTvDescription.setVisibility(VISIBLE);

        // 启动计时
        mHandler.postDelayed(() -> showAigcCountDownTips(aigcImageCount, remainSeconds - 1), 1000);
    }

    /**
     * The tip stays visible until clearErrorMessage hides it.
     */
    public void showErrorMessage(String errorMessage) {
        mTvImageErrorTips.setVisibility(VISIBLE);
        mTvImageErrorTips.setText(errorMessage);
    }

    public void updateEditImage(String oldImagePath, String newImagePath) {
        if (null != mPhotoAdapter) {
            mPhotoAdapter.updateEditImage(oldImagePath, newImagePath);
        }
    }

}
