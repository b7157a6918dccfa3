/*
 * Builds the camera screen's bottom bar, which has an album thumbnail button, a shutter button and
 * a posture button. Each button logs a statistic and passes a ClickType to the one registered
 * OnCameraBottomClickListener. Once the content view exists, an ImageCursorHelper is created with
 * this fragment as its callback. Lazy loading starts that helper under ECAMERA_IMAGE_LOADER_ID,
 * and the first MediaImage it returns is drawn on the album button. The album and posture
 * containers each keep a show flag that callers may set before or after the views exist, and
 * setupView applies the stored flags once the views are found.
 */
package com.zalnotra.android.feedgenerator.picker2.camera.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.album.loader.ImageCursorHelper;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CameraBottomFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback, View.OnClickListener {

    /**
     * Passed both to start in onLazyLoadData and to destory in onDestroy, so teardown names the
     * same loader that was started.
     */
    public static final int ECAMERA_IMAGE_LOADER_ID = 111;

    private OnCameraBottomClickListener mOnCameraBottomClickListener;
    private ImageView mImageViewAblum;
    private ViewGroup mImageViewAblumContainer;
    /**
     * Remembered so that a visibility request made before setupView runs still takes effect once
     * the container is found.
     */
    private boolean mIsShowImageViewAblumContainer;
    private ImageCursorHelper mImageCursorHelper;

    private ViewGroup postureContainer;
    private boolean mIsShowPostureContainer;

    private Config mConfig = Pissarro.instance().getConfig();

    public interface OnCameraBottomClickListener {
        void onBottomClick(@ClickType int clickType);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
        int ALBUM = 1;
        int PHOTO = 2;
        int POSTURE = 3;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_camera_bottom_fragment;
    }

    private void setupView(View rootView) {
        mImageViewAblumContainer = (ViewGroup) rootView.findViewById(R.id.album_container);
        mImageViewAblum = (ImageView) rootView.findViewById(R.id.album);
        mImageViewAblum.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(mImageViewAblum, true, false);

        View takePicture = rootView.findViewById(R.id.take_picture);
        takePicture.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(takePicture, true, false);

        postureContainer = (ViewGroup) rootView.findViewById(R.id.posture_container);
        postureContainer.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(postureContainer, true, false);

        // The config check can make posture visible, but setPostureContainerVisibility runs after
        // it with the stored flag, so that flag decides the final state.
        if (mConfig.isEnablePosture()) {
            postureContainer.setVisibility(View.VISIBLE);
        }

        setImageViewAblumContainerVisibility(mIsShowImageViewAblumContainer);
        setPostureContainerVisibility(mIsShowPostureContainer);
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is dropped before the statistic call, so nothing is logged
        // either.
        if (mOnCameraBottomClickListener == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.take_picture) {
            Pissarro.instance().getStatistic().buttonClicked("feed_camera", "Photo", null);
            mOnCameraBottomClickListener.onBottomClick(ClickType.PHOTO);
        } else if (i == R.id.posture_container) {
            Pissarro.instance().getStatistic().buttonClicked("feed_camera", "Posture", null);
            mOnCameraBottomClickListener.onBottomClick(ClickType.POSTURE);
        } else if (i == R.id.album) {
            Pissarro.instance().getStatistic().buttonClicked("feed_camera", "Album", null);
            mOnCameraBottomClickListener.onBottomClick(ClickType.ALBUM);
        }
    }

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        setupView(rootView);
        // The helper exists only from this point on, so onLazyLoadData must not run before the
        // content view has been created.
        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageCursorHelper != null) {
            mImageCursorHelper.destory(ECAMERA_IMAGE_LOADER_ID);
        }
    }

    @Override
    public void onLazyLoadData() {
        // The fragment arguments are handed to the helper, and the results come back through
        // onLoadFinished.
        mImageCursorHelper.start(getArguments(), ECAMERA_IMAGE_LOADER_ID);
    }

    @Override
    public void onLoadFinished(List<MediaImage> medias) {
        // A list that fails the check leaves the album button's image unchanged. Otherwise only
        // the first entry is shown, as a thumbnail scaled to 300 by 300.
        if (CheckUtils.checkListIfValid(medias)) {
            MediaImage mediaImage = medias.get(0);
            ImageOptions options = new ImageOptions.Builder().asThembnail().override(300, 300).build();
            Pissarro.getImageLoader().display(mediaImage.getPath(), options, mImageViewAblum);
        }
    }

    @Override
    public void onLoaderReset() {
        //do nothing
    }

    /**
     * The flag is stored first. If the container isn't built yet, setupView applies the flag
     * later. false gives GONE, so the container also stops taking space in the layout.
     */
    public void setImageViewAblumContainerVisibility(boolean isShow) {
        mIsShowImageViewAblumContainer = isShow;
        if (mImageViewAblumContainer != null) {
            mImageViewAblumContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnCameraBottomClickListener(OnCameraBottomClickListener listener) {
        mOnCameraBottomClickListener = listener;
    }

    /**
     * Works the same way as the album setter: store the flag, then apply it only if the container
     * already exists.
     */
    public void setPostureContainerVisibility(boolean isShow) {
        mIsShowPostureContainer = isShow;
        if (postureContainer != null) {
            postureContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
