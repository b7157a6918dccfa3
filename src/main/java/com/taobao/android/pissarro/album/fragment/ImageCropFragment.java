/*
 * Runs a full-screen crop step. It takes a bitmap through setSourceBitmap, shows it in a crop view
 * with rotate, reset, cancel and confirm buttons, and on confirm hands the cropped bitmap to the
 * callback. The status bar is hidden when the view is created and shown again when the fragment
 * removes itself. If the SDK config gives positive X and Y aspect values, the crop frame is set to
 * that ratio before the image is loaded.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;

import sdk.PissarroSdk;

import app.util5.DensityUtil;
import app.util5.EditStatistics;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    public Bitmap sourceBitmap;
    public OnCropCallback callback;
    public PissarroCropView cropView;

    public interface OnCropCallback {

        void onCropComplete(Bitmap bitmap);

    }

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(OnCropCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rorate) {
            // Turns by -90 degrees on each press, so four presses bring the image back to its
            // start.
            cropView.rotateByAngle(-90);

        }else if (id == R.id.cancel) {
            removeThis();

        } else if (id == R.id.confirm) {
            // Crops first, then removes the fragment, then passes the result on and records that
            // cropping was used.
            Bitmap bitmap = cropView.getCroppedBitmap();
            removeThis();
            if (callback != null) {
                callback.onCropComplete(bitmap);
            }
            EditStatistics.FeatureState.setCut(true);

        } else if (id == R.id.reset) {
            reset();
            
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_clip_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropView = (PissarroCropView) view.findViewById(R.id.crop_image);
        DensityUtil.setStatusBarVisible(getActivity().getWindow(), false);
        // 初始化配置信息
        Config config = PissarroSdk.getInstance().getConfig();
        AspectRatio aspectRatio = config.getAspectRatio();
        if (aspectRatio != null &&
                aspectRatio.getAspectRatioX() > 0 &&
                aspectRatio.getAspectRatioY() > 0) {
            cropView.getOverlayView().setFreestyleCropMode(0);
            float aspectRatioX = aspectRatio.getAspectRatioX();
            float aspectRatioY = aspectRatio.getAspectRatioY();
            // The ratio is X over Y. For example, X 4 and Y 3 give 1.333. Both are checked above
            // to be positive, so there is no division by zero.
            float x = aspectRatioX * 1.0f / aspectRatioY;
            cropView.getCropImageView().setTargetAspectRatio(x);
            cropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        // setSourceBitmap must have been called before the view is created, or a null bitmap is
        // set here.
        cropView.getCropImageView().setImageBitmap(sourceBitmap);
        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    public final void removeThis() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
        //最后，设置系统状态为非全屏（使状态栏可见）
        DensityUtil.setStatusBarVisible(getActivity().getWindow(), true);
    }

    public final void reset() {
        cropView.reset();

    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

}
