/*
 * Runs a photo editing screen. The image is shown in a GPU-backed view that also carries mosaic
 * and graffiti layers. The bottom bar opens filter, colour and mosaic panels in one shared
 * container, or the full-screen crop fragment. Panel visibility comes back through
 * onHiddenChanged, which switches the drawing mode of the image view and highlights the matching
 * button. On confirm, a SaveImageTask subclass renders filter, mosaic and strokes into one bitmap
 * off the main thread, saves it, then either returns the path or announces the file.
 * setSourceBitmap must come before view creation, because setupView reads the bitmap's size.
 */
package com.taobao.android.pissarro.album.fragment;

import app.draw.GraffitiFeature;
import app.draw.MosaicFeature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.RoundView;

import sdk.PissarroSdk;

import app.dialog3.LoadingDialog;
import app.util5.CollectionUtils;
import app.util5.EditStatistics;

import storage.ImageStorage;

import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * 图片编辑页面
 */

public class ImageEffectsFragment extends ActionBarFragment implements View.OnClickListener,
        BottomColorFragment.ColorCallback, BaseFragment.OnHiddenChangedListener {

    // 保存编辑后图片的任务
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        public LoadingDialog progressDialog;

        /**
         * Uses the outer fragment's context, so the task must be created while the fragment is
         * attached.
         */
        public SaveImageTask() {
            progressDialog = new LoadingDialog(getContext());
        }

        @Override
        public String doInBackground(Void... params) {
            // Runs off the main thread. The file name is the current time in milliseconds, and
            // whatever ImageStorage returns goes to onPostExecute, where subclasses use it as the
            // saved path.
            Bitmap result = renderEditedBitmap();
            return ImageStorage.saveBitmap(getContext(), result, String.valueOf(new Date().getTime()));
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }


    static {
        // Runs once when the class loads, letting AppCompat inflate vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public FeatureGPUImageView gpuImageView;
    /**
     * Panels and the crop fragment are made once per editor and reused. The show methods add each
     * one on first use and then only hide or show it.
     */
    public BottomFilterFragment filterFragment = new BottomFilterFragment();
    public BottomColorFragment colorFragment = new BottomColorFragment();
    public BottomMosaicFragment mosaicFragment = new BottomMosaicFragment();
    public ImageCropFragment cropFragment = ImageCropFragment.newInstance();
    /**
     * Starts true to match the action bar and bottom bar being shown at first.
     */
    public boolean operateAreaVisible = true;
    public GraffitiFeature graffiti = new GraffitiFeature();
    public MosaicFeature mosaic = new MosaicFeature();
    public View bottomBar;
    public ImageView penButton;
    public ImageView filterButton;
    public ImageView mosaicButton;
    /**
     * Null until a filter is chosen or resetEffect runs. Null is not NORMAL, so renderEditedBitmap
     * captures the GPU view in that case too.
     */
    public GPUImageFilterTools.FilterType filterType;
    public Bitmap originalBitmap;
    public RoundView mosaicIndicator;
    /**
     * Set from the EDIT_PICTURE argument. ReturnPathTask reads it through isEditPicture to decide
     * whether to announce the saved file.
     */
    public boolean editPicture;
    public Config config = PissarroSdk.getInstance().getConfig();

    public static boolean isEditPicture(ImageEffectsFragment fragment) {
        return fragment.editPicture;
    }

    public static ImageEffectsFragment newInstance(Bundle args) {
        ImageEffectsFragment fragment = new ImageEffectsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The filter panel is given the same bitmap.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        filterFragment.setOriginalBitmap(bitmap);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_effects_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read after setupView, and stays false when there are no arguments.
            editPicture = arguments.getBoolean("EDIT_PICTURE");
        }

    }

    /**
     * 初始化相册编辑图片界面
     */
    public final void setupView(View view) {
        getActionBar().setTitle(getString(R.string.pissarro_edit_photo));
        // Panel listeners are attached before any panel can be shown.
        setupFragments();
        view.findViewById(R.id.container).setOnClickListener(this);
        bottomBar = view.findViewById(R.id.bottom_bar);
        gpuImageView = (FeatureGPUImageView) view.findViewById(R.id.effects_image);
        gpuImageView.setOnClickListener(this);
        gpuImageView.addFeature(mosaic);
        gpuImageView.addFeature(graffiti);
        // Width over height. For example, 1200 by 800 gives 1.5, which is passed to the view as
        // its ratio.
        float ratio = originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight();
        gpuImageView.setRatio(ratio);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImageView.setImage(originalBitmap);

        // 画笔按钮
        penButton = (ImageView) view.findViewById(R.id.image_pen);
        penButton.setOnClickListener(this);
        // 滤镜按钮
        filterButton = (ImageView) view.findViewById(R.id.image_filter);
        filterButton.setOnClickListener(this);
        // 裁剪按钮
        ImageView cutButton = (ImageView) view.findViewById(R.id.image_cut);
        cutButton.setOnClickListener(this);
        // 马赛克按钮
        mosaicButton = (ImageView) view.findViewById(R.id.image_mosaic);
        mosaicButton.setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        mosaicIndicator = (RoundView) view.findViewById(R.id.mosaic_size_indicator);

        // 如果config没有开启某些按钮，不显示这些按钮
        if (config.isGraffitiEnabled()) {
            penButton.setVisibility(View.VISIBLE);
        }
        if (config.isFilterEnabled()) {
            filterButton.setVisibility(View.VISIBLE);
        }
        // The crop button needs both multiple-selection mode and cutting enabled.
        if (config.isMultiple() && config.isCutEnabled()) {
            cutButton.setVisibility(View.VISIBLE);
        }
        if (config.isMosaicEnabled()) {
            mosaicButton.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 初始化下方编辑功能菜单界面
     */
    public final void setupFragments() {
        cropFragment.setCallback(new ImageCropFragment.OnCropCallback() {
            @Override
            public void onCropComplete(Bitmap bitmap) {
                // The crop source came from renderEditedBitmap, so filter, mosaic and strokes are
                // already baked in. resetEffect clears them so they are not applied a second time
                // over the new bitmap.
                originalBitmap = bitmap;
                float ratio = bitmap.getWidth() * 1f / bitmap.getHeight();
                gpuImageView.setRatio(ratio);
                gpuImageView.setImage(bitmap);
                resetEffect();

            }
        });
        colorFragment.setColorCallback(this);
        colorFragment.setOnHiddenChangedListener(this);
        filterFragment.setOnFilterChangedListener( new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType filterType) {
                ImageEffectsFragment.this.filterType = filterType;
                gpuImageView.setFilter(GPUImageFilterTools.createFilter(getContext(), filterType));
            }
        });
        filterFragment.setOnHiddenChangedListener(this);
        mosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                mosaic.undo();
            }

            @Override
            public void onPaintSizeChanged(int radius) {
                mosaic.setStrokeWidth(radius);
                // The indicator gets half the width, so the circle's diameter matches the stroke.
                // For example, width 40 gives radius 20.
                mosaicIndicator.setRadius(radius / 2);
            }
        });
        mosaicFragment.setOnHiddenChangedListener(this);
    }

    /**
     * Puts both the view and the panel selection back to NORMAL, and clears both drawing layers.
     */
    public final void resetEffect(){
        // 返回默认的滤镜
        filterType = GPUImageFilterTools.FilterType.NORMAL;
        gpuImageView.setFilter(GPUImageFilterTools.createFilter(getContext(),
                GPUImageFilterTools.FilterType.NORMAL));
        filterFragment.setSelected(GPUImageFilterTools.FilterType.NORMAL);
        graffiti.clear();
        mosaic.clear();

    }

    /**
     * 显示或者隐藏编辑操作
     */
    public final void showOrHideOperateArea(boolean visible) {
        // Repeated calls with the same state return early and do not touch the bars.
        if (operateAreaVisible == visible) {
            return;
        }
        operateAreaVisible = visible;
        if (visible) {
            getActionBar().show();
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            getActionBar().hide();
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 截取编辑后的图片
     */
    public Bitmap renderEditedBitmap() {
        try {
            Bitmap result;
            // With a filter, the GPU view is captured. Otherwise the original bitmap is used
            // directly, with no GPU read.
            if (filterType != GPUImageFilterTools.FilterType.NORMAL) {
                result = gpuImageView.capture();
                EditStatistics.FeatureState.setFilter(true);
            } else {
                result = originalBitmap;
            }
            // The mutable ARGB_8888 copy lets the layers be drawn on it without changing the
            // captured or original bitmap.
            result = result.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            Bitmap mosaicBitmap = mosaic.getResult();
            if (mosaicBitmap != null) {
                // The mosaic is drawn at the origin without scaling, and the strokes are drawn
                // over it afterwards.
                canvas.drawBitmap(mosaicBitmap, 0, 0, null);
            }
            List<GraffitiFeature.Stroke> strokes = graffiti.getStrokes();
            if (!CollectionUtils.isEmpty(strokes)) {
                for (GraffitiFeature.Stroke stroke : strokes) {
                    canvas.drawPath(stroke.getPath(), stroke.getPaint());
                }
                EditStatistics.FeatureState.setGraffiti(true);
            }
            EditStatistics.FeatureState.setSticker(true);
            return result;
        } catch (Exception e) {
            // On any exception the caller still gets a bitmap, the unedited original.
            e.printStackTrace();
            // 处理图片出现异常时返回原图
            return originalBitmap;
        }
    }

    public final void handleMultipleCapture() {
        // In multiple mode the saved path is sent back to the caller in the result intent.
        new ReturnPathTask(this).execute();
    }

    public final void saveEditedImage() {
        new ConfirmSaveTask(this).execute();
    }

    /**
     * Crop starts from the rendered image, with the current filter, mosaic and strokes included.
     */
    public final void showCropFragment() {
        try {
            cropFragment.setSourceBitmap(renderEditedBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only adds the fragment when it is not already added. A second tap while crop is open
        // commits an empty transaction.
        if (!cropFragment.isAdded()) {
            String transitionName = getContext().getString(R.string.pissarro_camera_shared_transition_name);
            transaction.addSharedElement(gpuImageView, transitionName);
            transaction.add(android.R.id.content, cropFragment).commitAllowingStateLoss();
        }
    }

    public final void showFilterFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Tapping the button of an open panel closes it. Otherwise the panel is added on first use
        // and the other two are hidden, so only one shows in the container.
        if (filterFragment.isVisible()) {
            transaction.hide(filterFragment);
        } else {
            if (!filterFragment.isAdded()) {
                transaction.add(R.id.effects_container, filterFragment);
            }
            transaction.hide(colorFragment).hide(mosaicFragment).show(filterFragment);
            // Moves the panel's selection to the filter now applied.
            filterFragment.setSelected(filterType);
        }

        transaction.commitAllowingStateLoss();
    }

    public final void showColorFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (colorFragment.isVisible()) {
            transaction.hide(colorFragment);
        } else {
            if (!colorFragment.isAdded()) {
                transaction.add(R.id.effects_container, colorFragment);
            }
            transaction.hide(filterFragment).hide(mosaicFragment).show(colorFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    public final void showMosaicFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (mosaicFragment.isVisible()) {
            transaction.hide(mosaicFragment);
        } else {
            if (!mosaicFragment.isAdded()) {
                transaction.add(R.id.effects_container, mosaicFragment);
            }
            transaction.hide(filterFragment).hide(colorFragment).show(mosaicFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_filter) {
            showFilterFragment();

        } else if (id == R.id.image_cut) {
            showCropFragment();

        } else if (id == R.id.effects_image) {
            // Tapping the image toggles the action bar and bottom bar.
            showOrHideOperateArea(!operateAreaVisible);

        } else if (id == R.id.confirm) {
            // 无论是否编辑过都会保存图片
            if (config.isMultiple()) {
                // Multiple mode returns the path. Otherwise the image is saved and only RESULT_OK
                // is returned.
                handleMultipleCapture();
            } else {
                saveEditedImage();
            }

        } else if (id == R.id.image_pen) {
            showColorFragment();

        } else if (id == R.id.container) {
            showOrHideOperateArea(!operateAreaVisible);

        } else if (id == R.id.image_mosaic) {
            showMosaicFragment();

        }
    }

    @Override
    public void onColorSelected(int color) {
        graffiti.setColor2(color);
    }

    @Override
    public void onGraffitiUndo() {
        graffiti.undo();
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        // Showing the colour or mosaic panel turns on its drawing mode, and hiding it sets NONE.
        // The filter panel only changes its button state.
        if (fragment == colorFragment) {
            if (hidden) {
                gpuImageView.setMode(FeatureGPUImageView.Mode.NONE);
            } else {
                gpuImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
            }
            penButton.setSelected(!hidden);
        } else if (fragment == filterFragment) {
            filterButton.setSelected(!hidden);
        } else if (fragment== mosaicFragment) {
            if (hidden) {
                gpuImageView.setMode(FeatureGPUImageView.Mode.NONE);
            } else {
                gpuImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
            mosaicButton.setSelected(!hidden);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
