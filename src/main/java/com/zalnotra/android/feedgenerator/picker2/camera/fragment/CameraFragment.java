/*
 * Runs the photo-capture screen: a camera preview with facing, flash and close controls, an
 * optional crop-ratio mask, and a CameraBottomFragment bar placed in the activity's
 * fragment_container. After the view is created, setupView wires the controls and the ratio mask,
 * and setupFragment adds the bottom bar and routes its clicks, with PHOTO calling takePicture on
 * the camera view. The picture arrives in mCallback, is centre-cropped to the current aspect
 * ratio, stored in RuntimeCache and handed to a clip or edit activity under request code 138. A
 * successful result from that activity finishes the host activity with RESULT_OK. The camera
 * starts in onResume and stops in onPause, and toolbar and close-button changes go through a
 * main-looper Handler.
 */
package com.zalnotra.android.feedgenerator.picker2.camera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker.page.ImageEffectsActivity;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.camera.widget.FeedGeneratorPickerCameraView;
import com.zalnotra.android.feedgenerator.picker2.edit.ImageMultipleEditActivity;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.util.RuntimeCache;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.picker2.view.LazFeedGeneratorMaskView;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.ToastUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.camera.widget.CameraView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.view.IconFontTextView;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced in showBottomFragment by an instance already in the container, so the listener and
     * visibility calls in setupFragment reach the bar that is actually shown.
     */
    private CameraBottomFragment mCameraBottomFragment = new CameraBottomFragment();

    /**
     * Read in step with FLASH_ICONS through mCurrentFlash. Both arrays must keep the same length
     * and order, or the shown icon and the camera setting fall out of step.
     */
    private static final int[] FLASH_OPTIONS = {
            0,
            1,
            3
    };

    private static final int[] FLASH_ICONS = {
            R.string.pissarro_icon_light_forbid,
            R.string.pissarro_icon_light,
            R.string.pissarro_icon_light_auto,
    };

    /**
     * Starts at 0, so the first flash tap moves to index 1.
     */
    private int mCurrentFlash;

    private FeedGeneratorPickerCameraView mCameraView;
    private View mToolbar;
    private View mCloseButton;

    private OnAlbumClicklistener mOnAlbumClicklistener;
    private boolean mIsShowToolbar, mIsShowClose;
    private Config mConfig = Pissarro.instance().getConfig();

    private LazFeedGeneratorMaskView maskView;

    private View ratioSelectorContainer;
    private ImageView ratioSelectorImage;
    private FontTextView ratioSelectorTitle;

    /**
     * Mask rectangle size in view pixels, recomputed in the posted layout pass of
     * updateAspectRatio.
     */
    private int RECT_WIDTH;
    private int RECT_HEIGHT;

    /**
     * Crop size in bitmap pixels, set by the most recent getClipBitMap call.
     */
    private Point rectPictureSize;

    /**
     * Registered with the camera view in setupView and removed in onDestroy. The crop runs before
     * the cache is set, so the next screen only ever sees the cropped picture.
     */
    private CameraView.d_2 mCallback = new CameraView.d_2() {

        @Override
        public void onPictureTaken(CameraView cameraView, Bitmap bitmap) {
            RuntimeCache.setClipBitmap(getClipBitMap(bitmap));
            if (Pissarro.instance().getConfig().isForceClip()) {
                toMultipleClipActivity();
            } else {
                Intent intent = new Intent(getActivity(), ImageMultipleEditActivity.class);
                intent.putExtra("RUNTIME_BITMAP", true);
                // Both the edit path and the clip path use 138, so onActivityResult handles their
                // results the same way.
                startActivityForResult(intent, 138);

                // Sets tracker properties for the page about to open, so that page's view event
                // carries this spm.
                Map<String, String> args = new HashMap<>();
                args.put("spm", CommonUtils.getSpmA() + ".feed_camera.1.1");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(args);
            }
        }

    };

    private void toMultipleClipActivity() {
        ImageEffectsActivity.intentToImageEffectsActivity(CameraFragment.this, false,
                true, null, 0, 138);
        Map<String, String> args = new HashMap<>();
        args.put("spm", CommonUtils.getSpmA() + ".feed_camera.1.1");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(args);
    }

    // 以下为选择框比例模块

    public static Point createCenterPictureRect(float ratioH,
            float ratioW, int srcWidth, int srcHeight) {
        // ratioH is the target's height over width, and ratioW is the source's. A taller target
        // keeps the full height and narrows the width; otherwise the full width is kept. Example:
        // a 1000x1000 source with ratio 3:4 gives ratioH 1.333 > 1, so the width is 1000 / 1.333 =
        // 750 and the result is 750x1000. A 1000x2000 source with 1:1 gives ratioH 1 < 2, so the
        // result is 1000x1000.
        int targetWidth = srcWidth;
        int targetHeight = srcHeight;
        if (ratioH > ratioW) {
            targetWidth = (int) (targetHeight / ratioH);
        } else {
            targetHeight = (int) (targetWidth * ratioH);
        }
        return new Point(targetWidth, targetHeight);
    }

    public static Rect createCenterScreenRect(int w, int h, int target_width, int target_height) {
        // Centres the target in a w by h area. Example: a 1080x1920 area with a 1080x1080 target
        // gives left 0, top 960 - 540 = 420, right 1080 and bottom 1500.
        int left = (w / 2 - target_width / 2);
        int top = (h / 2 - target_height / 2);
        //以跨度为准
        int right = left + target_width;
        int bottom = top + target_height;
        return new Rect(left, top, right, bottom);
    }

    private static String getAspectRationString(AspectRatio aspectRatio) {
        if (aspectRatio != null) {
            // Produces X:Y, for example "3:4", which serves both as the label text and as the
            // icon's ConstraintLayout dimensionRatio.
            return String.valueOf(aspectRatio.getAspectRatioX()) + ":" + String.valueOf(aspectRatio.getAspectRatioY());
        }
        return null;
    }

    private static float getAspectRationValue(AspectRatio aspectRatio) {
        if (aspectRatio != null) {
            // Height over width, so 3:4 gives 4 / 3 = 1.333. A null ratio gives 0.
            return ((float)aspectRatio.getAspectRatioY())/aspectRatio.getAspectRatioX();
        }
        return 0;
    }

    /**
     * null means no crop: getClipBitMap returns the picture as taken, and onAspectRatioClick does
     * nothing.
     */
    private AspectRatio currentAspectRatio = null;

    private static final int UPDATE_TOOLBAR_VISIBILITY = 1001;
    private static final int UPDATE_CLOSE_BUTTON_VISIBILITY = 1002;
    private static final int UPDATE_TOOLBAR_VISIBILITY_INVISIBLE = 1003;
    /**
     * Tied to the main looper, so the view changes queued here run on the UI thread after the
     * current message finishes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TOOLBAR_VISIBILITY:
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.animate().translationY(0).start();
                    break;
                // The toolbar stays VISIBLE but slides up by its own height, moving it off the top
                // without removing it from the layout.
                case UPDATE_TOOLBAR_VISIBILITY_INVISIBLE:
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.animate().translationY(-mToolbar.getHeight()).start();
                    break;
                case UPDATE_CLOSE_BUTTON_VISIBILITY:
                    mCloseButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private Bitmap getClipBitMap(Bitmap originBitmap) {
        if (currentAspectRatio == null || originBitmap == null) {
            return originBitmap;
        }

        try {
            int w = (int) (originBitmap.getWidth());
            int h = (int) (originBitmap.getHeight());
            // The source's height over width is passed as ratioW so createCenterPictureRect can
            // pick which side to keep. Example: a 3000x4000 picture with 1:1 gives a 3000x3000
            // crop at left 0, top 2000 - 1500 = 500.
            rectPictureSize = createCenterPictureRect(getAspectRationValue(currentAspectRatio),
                    (float) h / w, originBitmap.getWidth(),
                    originBitmap.getHeight());
            int left =originBitmap.getWidth()/2-rectPictureSize.x/2;
            int top = originBitmap.getHeight()/2-rectPictureSize.y/2;

            // A negative offset is clamped to 0 before the crop is taken.
            originBitmap = Bitmap.createBitmap(originBitmap,
                    left < 0 ? 0 : left,
                    top < 0 ? 0 : top,
                    rectPictureSize.x, rectPictureSize.y);
        } catch (Exception e) {

        }

        // This is the cropped bitmap. If anything in the try block threw, it is the picture as it
        // was passed in.
        return originBitmap;
    }

    private void initAspectRatioView(View rootView) {
        maskView = (LazFeedGeneratorMaskView) rootView.findViewById(R.id.view_mask);
        ratioSelectorContainer = rootView.findViewById(R.id.ratio_container);
        ratioSelectorImage = (ImageView)rootView.findViewById(R.id.ratio_icon);
        ratioSelectorTitle = (FontTextView)rootView.findViewById(R.id.ratio_text);
        ratioSelectorContainer.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(ratioSelectorContainer, true, false);

        // The first entry of a usable ratio list becomes the starting ratio. Otherwise the single
        // configured ratio is used, and if that is null the mask and selector are hidden.
        if(CheckUtils.checkListIfValid(Pissarro.instance().getConfig().getAspectRatioList())){
            updateAspectRatio(Pissarro.instance().getConfig().getAspectRatioList().get(0));
        }else {
            updateAspectRatio(Pissarro.instance().getConfig().getAspectRatio());
        }
    }

    private void onAspectRatioClick() {
        List<AspectRatio> aspectRatioList = Pissarro
                .instance().getConfig().getAspectRatioList();
        // With fewer than two ratios there is nothing to cycle through.
        if (aspectRatioList == null || aspectRatioList.size() == 1
                || aspectRatioList.size() == 0) {
            return;
        }
        if (currentAspectRatio == null) {
            return;
        }

        // Steps to the next ratio and wraps around: with three entries, index 2 goes to 0. If the
        // current ratio isn't in the list, indexOf gives -1 and the cycle restarts at 0.
        int index = aspectRatioList.indexOf(currentAspectRatio);
        int newIndex = (index < aspectRatioList.size() - 1) ? index + 1 : 0 ;
        if (CheckUtils.checkListIfValid(aspectRatioList, newIndex)) {
            updateAspectRatio(aspectRatioList.get(newIndex));
        }
        Pissarro.instance().getStatistic().buttonClicked("feed_camera", "ChangeClipAspectRatio", null);
    }

    private void setConstraintLayoutLayoutParams(View viewTemp, AspectRatio aspectRatio) {
        // A side that isn't positive, or a view without ConstraintLayout params, leaves the layout
        // untouched.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0 && viewTemp != null) {
            ViewGroup.LayoutParams layoutParams = viewTemp.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = getAspectRationString(aspectRatio);
                viewTemp.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateAspectRatio(AspectRatio aspectRatio){
        // Stored before it is checked, so a ratio with a non-positive side still becomes current
        // while the mask and selector are hidden.
        currentAspectRatio = aspectRatio;
        if (currentAspectRatio != null && currentAspectRatio.getAspectRatioX() > 0 && currentAspectRatio.getAspectRatioY() > 0) {
            maskView.setVisibility(View.VISIBLE);
            ratioSelectorContainer.setVisibility(View.VISIBLE);
            if (maskView != null && mCameraView != null) {
                // Posted so that the mask's measured size is read after layout; before the first
                // layout pass it would read as zero.
                maskView.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = maskView.getMeasuredWidth();
                        int height = maskView.getMeasuredHeight();

                        float i = (float) height / width;

                        // Fits the rectangle inside the mask. Example: a 1080x1920 mask has i =
                        // 1.778. A 1:1 ratio gives 1 < i, so the rectangle is 1080x1080, centred
                        // at top 420. A value above i keeps the full height instead.
                        if (getAspectRationValue(currentAspectRatio) > i) {
                            RECT_HEIGHT = height;
                            RECT_WIDTH = (int) (RECT_HEIGHT / getAspectRationValue(currentAspectRatio));
                        } else {
                            RECT_WIDTH = width;
                            RECT_HEIGHT = (int) (RECT_WIDTH * getAspectRationValue(currentAspectRatio));
                        }

                        Rect rect = createCenterScreenRect(width, height, RECT_WIDTH, RECT_HEIGHT);
                        maskView.setCenterRect(rect);
                    }
                });
            }

            setConstraintLayoutLayoutParams(ratioSelectorImage, currentAspectRatio);
            ratioSelectorTitle.setText(getAspectRationString(currentAspectRatio));

        } else {
            maskView.setVisibility(View.GONE);
            ratioSelectorContainer.setVisibility(View.GONE);
        }
    }

    // 上面为选择框比例模块

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_camera_fragment;
    }

    // 以下为主要的业务逻辑

    private void setupView(View rootView) {

        mCameraView = (FeedGeneratorPickerCameraView) rootView.findViewById(R.id.camera);
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
            int facing = mConfig.getFacing();
            // Only facing values 0 and 1 are passed to the camera view; any other config value
            // leaves the view's own facing.
            switch (facing) {
                case 0:
                    mCameraView.setFacing(0);
                    break;
                case 1:
                    mCameraView.setFacing(1);
                    break;
            }
        }

        View switchCameraView = rootView.findViewById(R.id.switch_camera);
        switchCameraView.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(switchCameraView, true, false);

        View switchFlashView = rootView.findViewById(R.id.switch_flash);
        switchFlashView.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(switchFlashView, true, false);

        mToolbar = rootView.findViewById(R.id.camera_toolbar);
        mCloseButton = rootView.findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(mCloseButton, true, false);

        // Applies show or hide requests made before the view existed; the handler performs the
        // change after this pass.
        if (mIsShowToolbar) {
            mHandler.obtainMessage(UPDATE_TOOLBAR_VISIBILITY).sendToTarget();
        } else {
            mHandler.obtainMessage(UPDATE_TOOLBAR_VISIBILITY_INVISIBLE).sendToTarget();
        }

        if (mIsShowClose) {
            mHandler.obtainMessage(UPDATE_CLOSE_BUTTON_VISIBILITY).sendToTarget();
        }

        // Must run after mCameraView is assigned, because updateAspectRatio only posts the mask
        // measurement when the camera view is present.
        initAspectRatioView(rootView);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.switch_camera) {
            if (mCameraView != null) {
                int facing = mCameraView.getFacing();
                // Toggles the facing: 1 becomes 0, and any other value becomes 1.
                mCameraView.setFacing(facing == 1 ?
                        0 : 1);
            }

            Map<String, String> args = new HashMap<>();
            args.put("spm", "a211g0.publisher_camera_photo.front");
            LazUTTrackUtil.commitClickEventWithBizID("publisher_camera_photo",
                    "publisher_camera_photo.front", args);

        } else if (i == R.id.switch_flash) {
            if (mCameraView != null) {
                // Cycles through 0, 1, 2 and back: from index 2, (2 + 1) % 3 = 0. The tapped view
                // is cast to IconFontTextView, so switch_flash must be one in the layout.
                mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                ((IconFontTextView) v).setText(FLASH_ICONS[mCurrentFlash]);
                mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            }

            Map<String, String> args = new HashMap<>();
            args.put("spm", "a211g0.publisher_camera_photo.flash");
            LazUTTrackUtil.commitClickEventWithBizID("publisher_camera_photo",
                    "publisher_camera_photo.flash", args);

        } else if (i == R.id.close) {
            getActivity().finish();
            Utils.sendCancelBroadcast(getActivity());

            Map<String, String> args = new HashMap<>();
            args.put("spm", "a211g0.publisher_camera_photo.close");
            LazUTTrackUtil.commitClickEventWithBizID("publisher_camera_photo",
                    "publisher_camera_photo.close", args);

        } else if(i == R.id.ratio_container) {
            onAspectRatioClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraView != null) {
            mCameraView.removeCallback(mCallback);
        }
        RuntimeCache.recycleCaptrue();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // A failure to stop the camera is shown to the user with the permission-denied
            // message.
            mCameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), getString(R.string.pissarro_camera_permission_denied));
        }
        if (isNeedSelfStatistic()) {
            Pissarro.instance().getStatistic().pageDisAppear(getActivity(), "feed_camera");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failure to start the camera is only printed; no message is shown here.
            mCameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNeedSelfStatistic()) {
            Pissarro.instance().getStatistic().pageAppear(getActivity());
            Pissarro.instance().getStatistic().updatePageName(getActivity(), "feed_camera");
            Pissarro.instance().getStatistic().updatePageProperties(getActivity(), null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are wired before setupFragment, which sets the listener and visibility on the
        // bottom bar.
        setupView(view);
        setupFragment();

        Map<String, String> args = new HashMap<>();
        args.put("spm", "a211g0.publisher_camera_photo.page");
        LazUTTrackUtil.commitExposureEventWithBizID("publisher_camera_photo",
                "publisher_camera_photo", args);
    }

    public void setOnAlbumClicklistener(OnAlbumClicklistener onAlbumClicklistener) {
        mOnAlbumClicklistener = onAlbumClicklistener;
    }

    /**
     * The flag is always stored. The message is sent here only if the button already exists;
     * otherwise setupView sends it from the flag.
     */
    public void showCloseButton() {
        mIsShowClose = true;
        if (mCloseButton != null) {
            mHandler.obtainMessage(UPDATE_CLOSE_BUTTON_VISIBILITY).sendToTarget();
        }
    }

    public void showToolbar() {
        mIsShowToolbar = true;
        if (mToolbar != null) {
            mHandler.obtainMessage(UPDATE_TOOLBAR_VISIBILITY).sendToTarget();
        }
    }

    /**
     * The hide flag is kept the same way as the show flag, so a hide requested before the view
     * exists is applied in setupView.
     */
    public void hideToolbar() {
        mIsShowToolbar = false;
        if (mToolbar != null) {
            mHandler.obtainMessage(UPDATE_TOOLBAR_VISIBILITY_INVISIBLE).sendToTarget();
        }
    }

    private void showBottomFragment() {
        // commitAllowingStateLoss lets this run after state saving. The isAdded check prevents
        // adding the same instance twice; a bar restored with the activity is reused.
        Fragment restored = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof CameraBottomFragment) {
            mCameraBottomFragment = (CameraBottomFragment) restored;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // An enter animation of 0 means none; the exit slides the bar out toward the bottom.
        transaction.setCustomAnimations(0, R.anim.laz_feed_generator_picker_fragment_out_bottom);
        if (!mCameraBottomFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mCameraBottomFragment);
        }
        transaction.show(mCameraBottomFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showPostureFragment() {
    }

    /**
     * The transaction is committed asynchronously, so the bar's views may not exist yet. The two
     * visibility calls still work because CameraBottomFragment stores the flags and applies them
     * when its view is set up.
     */
    private void setupFragment() {
        showBottomFragment();
        mCameraBottomFragment.setOnCameraBottomClickListener(new CameraBottomFragment.OnCameraBottomClickListener() {
            @Override
            public void onBottomClick(int clickType) {
                switch (clickType) {
                    case CameraBottomFragment.ClickType.ALBUM:
                        // ALBUM taps do nothing unless setOnAlbumClicklistener has supplied a
                        // listener.
                        if (mOnAlbumClicklistener != null) {
                            mOnAlbumClicklistener.onAlbumClick();
                        }
                        break;
                    case CameraBottomFragment.ClickType.PHOTO:
                        // Starts a capture whose picture comes back through
                        // mCallback.onPictureTaken.
                        mCameraView.takePicture();
                        break;
                    case CameraBottomFragment.ClickType.POSTURE:
                        showPostureFragment();
                        break;
                }
            }
        });
        mCameraBottomFragment.setImageViewAblumContainerVisibility(false);
        mCameraBottomFragment.setPostureContainerVisibility(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 134, 137 or 138 with RESULT_OK close this screen and pass RESULT_OK on.
        // 138 is the code this fragment itself uses for the clip and edit screens.
        if(resultCode == Activity.RESULT_OK && (requestCode == 134 || requestCode == 137 || requestCode == 138)){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    // 上面为主要的业务逻辑

    public interface OnAlbumClicklistener {
        /**
         * Called from the bottom bar's ALBUM click, through the listener registered with
         * setOnAlbumClicklistener.
         */
        void onAlbumClick();
    }

}
