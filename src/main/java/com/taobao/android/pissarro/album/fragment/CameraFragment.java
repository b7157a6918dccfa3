/*
 * Shows the live camera preview with a toolbar, a close button and a bottom area that swaps
 * between a shutter bar and a posture-template carousel in one container. Each preview frame goes
 * to PostureDetectDelegate, and a picture is taken on the shutter tap or when the delegate reports
 * a successful detection. The captured bitmap is handed through BitmapHolder to either the
 * multi-edit screen or the preview screen, and an OK result from those finishes the host activity.
 * Toolbar and close-button requests may arrive before the view exists, so they are stored in flags
 * and replayed once the view is built.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import bitmap.BitmapHolder;
import com.taobao.android.pissarro.posture.model.ImageInfo;
import lib.media.picker.core.util.ActivityUtil;
import com.taobao.android.pissarro.util.ToastUtils;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.core.AliNNRotateType;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.delegate.PostureDetectDelegate;
import com.taobao.android.pissarro.camera.CameraActivity;
import com.taobao.android.pissarro.camera.CameraPreviewActivity;
import com.taobao.android.pissarro.camera.base.CameraViewImpl;
import com.taobao.android.pissarro.camera.widget.CameraView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.view.IconFontTextView;

import java.util.HashMap;
import java.util.Map;

public class CameraFragment extends BaseFragment implements View.OnClickListener, PostureDetectDelegate.OnPostureDelegateCallback {

    /**
     * Codes for the handler below: ANIMATE_IN slides the toolbar to translationY 0, ANIMATE_OUT
     * slides it up by its own height, and SHOW_CLOSE makes the close button visible.
     */
    public static final int MSG_ANIMATE_IN = 1001;
    public static final int MSG_SHOW_CLOSE = 1002;
    public static final int MSG_ANIMATE_OUT = 1003;

    public CameraView         camera;
    public View               toolbar;
    public View               closeButton;
    public CameraBottomFragment bottomFragment = new CameraBottomFragment();
    public CameraPostureFragment postureFragment = new CameraPostureFragment();
    public Camera.Size previewSize;
    public AliNNFlipType flipType;
    public AliNNRotateType rotateType;
    public PostureDetectDelegate postureDelegate;
    /**
     * Shared index into FLASH_MODES and FLASH_ICONS. It starts at 0, so the first tap on the flash
     * button moves to index 1.
     */
    public int flashIndex;
    // Flash modes cycled by the flash button; FLASH_ICONS holds the matching icon for each mode
    public static final int[] FLASH_MODES = {
            0,
            1,
            3
    };

    /**
     * Must match FLASH_MODES in length and order, because onClick reads both arrays with the same
     * flashIndex.
     */
    public static final int[] FLASH_ICONS = {
            PissarroResources.Strings.pissarro_icon_light_forbid,
            PissarroResources.Strings.pissarro_icon_light,
            PissarroResources.Strings.pissarro_icon_light_auto
    };

    /**
     * Remember the last requested toolbar and close-button state, so that setupView can apply
     * requests made before the views existed.
     */
    public boolean         panelVisible;
    public boolean         closeShown;

    public OnAlbumClicklistener albumListener;
    /**
     * Read once when the fragment is constructed, not on each use.
     */
    public Config config        = ImageLoader.getInstance().getConfig();

    /**
     * Bound to the main looper, so showPanel, hidePanel and showCloseButton can post from any
     * thread while the views are touched on the UI thread. The change shows after the current call
     * returns, not inside it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_ANIMATE_IN:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.animate().translationY(0).start();
                    break;
                case MSG_SHOW_CLOSE:
                    closeButton.setVisibility(View.VISIBLE);
                    break;
                case MSG_ANIMATE_OUT:
                    toolbar.setVisibility(View.VISIBLE);
                    // The toolbar stays VISIBLE and is only moved off screen. For example, a
                    // height of 120 px gives translationY -120, which places it just above its
                    // normal position.
                    toolbar.animate().translationY(-toolbar.getHeight()).start();
                    break;
            }
        }
    };

    /**
     * Needs postureDelegate to exist already, because it attaches views to the delegate.
     * onViewCreated creates the delegate first.
     */
    private void setupView(View view) {
        camera = view.findViewById(PissarroResources.Id.camera);
        if (camera != null) {
            camera.addCallback(captureCallback);
            // A configured facing other than 0 or 1 leaves the camera's own default in place.
            int facing = config.getCameraFacing();
            switch (facing) {
                case 0:
                    camera.setFacing(0);
                    break;
                case 1:
                    camera.setFacing(1);
                    break;
            }
            // Any camera failure reported through this handler closes the host activity.
            camera.setExceptionHandler(new CameraViewImpl.OnExceptionHandler() {
                @Override
                public void onHandleException() {
                    getActivity().finish();
                }
            });
        }

        view.findViewById(PissarroResources.Id.switch_camera).setOnClickListener(this);
        view.findViewById(PissarroResources.Id.switch_flash).setOnClickListener(this);

        postureDelegate.addCountDownView((FrameLayout) view.findViewById(PissarroResources.Id.root));
        postureDelegate.addMaskView((FrameLayout) view.findViewById(PissarroResources.Id.mask_layer));
        toolbar = view.findViewById(PissarroResources.Id.camera_toolbar);
        closeButton = view.findViewById(PissarroResources.Id.close);
        closeButton.setOnClickListener(this);
        // Applies the stored panel state. A showPanel or hidePanel call made before the view
        // existed only set panelVisible.
        handler.obtainMessage(panelVisible ? MSG_ANIMATE_IN : MSG_ANIMATE_OUT).sendToTarget();
        if (closeShown) {
            handler.obtainMessage(MSG_SHOW_CLOSE).sendToTarget();
        }
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_camera_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 137 and 138 come from the two launches in onPictureTaken. Only an OK result
        // finishes the host, so a cancelled preview or edit returns to the live camera.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 134
                ||requestCode == 137
                ||requestCode == 138)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == PissarroResources.Id.switch_camera) {
            if (camera != null) {
                int facing = camera.getFacing();
                // Switches facing between 0 and 1. Any other current value becomes 1.
                camera.setFacing(facing == 1 ? 0 : 1);
            }
        } else if (id == PissarroResources.Id.switch_flash) {
            if (camera != null) {
                // Cycles through the three modes: index 0 → 1 → 2 → 0. The clicked view is the
                // flash button itself, so its icon text is updated in place.
                flashIndex = (flashIndex + 1) % FLASH_MODES.length;
                ((IconFontTextView) view).setText(FLASH_ICONS[flashIndex]);
                camera.setFlash(FLASH_MODES[flashIndex]);
            }
        } else if (id == PissarroResources.Id.close) {
            getActivity().finish();
            ActivityUtil.onFinish(getActivity());
        }
    }

    /**
     * The capture callback is removed before the delegate is released, so late preview frames do
     * not reach a released delegate. BitmapHolder.clear drops the bitmaps stored for the next
     * screens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(camera!=null){
            camera.removeCallback(captureCallback);
        }
        postureDelegate.release();
        BitmapHolder.clear();
    }

    @Override
    public void onDetectSuccess() {
        // Called by PostureDetectDelegate through setCallback(this). This is the automatic capture
        // path, next to the manual shutter in setupFragments.
        camera.takePicture();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending delegate messages are cancelled before the preview stops. Any failure while
        // stopping is reported to the user with the permission-denied message.
        postureDelegate.cancelMessages();
        try {
            camera.stop();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), getString(PissarroResources.Strings.pissarro_camera_permission_denied));
        }
        ImageLoader.getInstance().getPageTracker().pageDisAppear(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detection is stopped on every resume, so it only restarts after a new posture selection.
        // A start failure closes the host only when it is a CameraActivity; otherwise the fragment
        // stays in place.
        postureDelegate.stopDetecting();
        try {
            camera.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() instanceof CameraActivity) {
                getActivity().finish();
            }
        }

        ImageLoader.getInstance().getPageTracker().pageAppear(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setupView, which attaches the count-down and mask views to it.
        postureDelegate = new PostureDetectDelegate(getContext());
        postureDelegate.setCallback(this);
        setupView(view);
        setupFragments();
        Map<String, String> customProperties = new HashMap<String, String>();
        customProperties.put("spm-cnt", "YOUR_SPM_ID");
        customProperties.put("bizid", ImageLoader.getInstance().getConfig().getBizCode());
        ImageLoader.getInstance().getPageTracker().updatePageProperties(getActivity(), customProperties);
        ImageLoader.getInstance().getPageTracker().updatePageName(getActivity(), "Page_TaoAlbum");
    }
    public CameraView.Callback captureCallback = new CameraView.Callback() {
        @Override
        public void onPreviewFrame(CameraView cameraView, final byte[] data) {
            super.onPreviewFrame(cameraView, data);
            // Runs on every preview frame and reads the preview size again each time. Facing 1
            // gives FLIP_X with Rotate270; any other facing gives no flip with Rotate90.
            previewSize = cameraView.getImpl().getPreviewSize();
            flipType = cameraView.getFacing() == 1 ? AliNNFlipType.FLIP_X : AliNNFlipType.FLIP_NONE;
            rotateType = cameraView.getFacing() == 1 ? AliNNRotateType.Rotate270: AliNNRotateType.Rotate90;
            postureDelegate.detectFrame(data, previewSize, flipType, rotateType);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final Bitmap bitmap) {
            // Both branches pass the bitmap through static BitmapHolder slots instead of intent
            // extras. The multi-edit screen needs the editor to be available and multiple editing
            // to be enabled, and gets the RUNTIME_BITMAP extra set to true. The request codes 138
            // and 137 are the ones onActivityResult matches.
            if(ImageLoader.getInstance().isEditorAvailable()&& ImageLoader.getInstance().getConfig().isMultipleEditEnabled()){
                BitmapHolder.setRuntimeBitmap(bitmap);
                Intent intent = new Intent(getActivity(), ImageMultipleEditActivity.class);
                intent.putExtra("RUNTIME_BITMAP", true);
                startActivityForResult(intent,138);
            }else {
                BitmapHolder.setPreviewBitmap(bitmap);
                Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
                startActivityForResult(intent,137);
            }
        }
    };
    /**
     * Shows the shutter bar first. Bottom codes: 1 calls the album listener, if one is set; 2
     * takes a picture; 3 switches to the posture carousel and calls loadNet. Cancel in the
     * carousel hides the mask and returns to the shutter bar.
     */
    private void setupFragments(){
        showBottomFragment();
        bottomFragment.setClickListener(new CameraBottomFragment.OnCameraBottomClickListener() {
            @Override
            public void onBottomClick(int which) {
                switch (which){
                    case 1:
                        if(albumListener!=null){
                            albumListener.onAlbumClick();
                        }
                        break;
                    case 2:
                        camera.takePicture();
                        break;
                    case 3:
                        showPostureFragment();
                        postureDelegate.loadNet();
                        break;
                }
            }
        });
        postureFragment.setCallback(new CameraPostureFragment.OnPostureCallback() {
            @Override
            public void onCancelClick() {
                postureDelegate.hideMask();
                showBottomFragment();
            }

            @Override
            public void onCurrentItemChanged(ImageInfo item) {
                postureDelegate.showTemplate(item);
            }
        });
    }

    /**
     * Each child fragment is added only once and is then toggled with hide and show, so the
     * posture fragment keeps its selected item between visits. commitAllowingStateLoss lets the
     * switch run even after state has been saved. Only an exit animation is set here.
     */
    private void showBottomFragment(){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, PissarroResources.Anim.pissarro_fragment_out_bottom);
        if(!bottomFragment.isAdded()){
            ft.add(PissarroResources.Id.fragment_container,bottomFragment);
        }
        ft.hide(postureFragment).show(bottomFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Mirror of showBottomFragment, with only an enter animation for the carousel.
     */
    private void showPostureFragment(){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(PissarroResources.Anim.pissarro_fragment_in_bottom, 0);
        if(!postureFragment.isAdded()){
            ft.add(PissarroResources.Id.fragment_container,postureFragment);
        }
        ft.hide(bottomFragment).show(postureFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * If the view is not built yet, only the flag is set, and setupView shows the button later.
     * The same pattern applies to showPanel and hidePanel.
     */
    public void showCloseButton(){
        closeShown = true;
        if(closeButton!=null){
            handler.obtainMessage(MSG_SHOW_CLOSE).sendToTarget();
        }
    }

    public void showPanel(){
        panelVisible = true;
        if(toolbar!=null){
            handler.obtainMessage(MSG_ANIMATE_IN).sendToTarget();
        }
    }

    public void hidePanel(){
        panelVisible = false;
        if(toolbar!=null){
            handler.obtainMessage(MSG_ANIMATE_OUT).sendToTarget();
        }
    }

    public void setAlbumListener(OnAlbumClicklistener albumListener) {
        this.albumListener = albumListener;
    }


    public interface OnAlbumClicklistener {
        void onAlbumClick();
    }
}
