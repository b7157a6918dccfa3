/*
 * Runs a camera recording screen. initData builds a session, compositor, camera client, audio
 * capture device and recorder from one bootstrap, and initViews then attaches the preview surface
 * and buttons, so initData must run first. Camera frames go to the compositor's output surface.
 * The recorder takes the compositor extension and the audio source. The record button calls
 * setRecording, and the recorder's event callback passes each state to onRecordStateChanged, which
 * starts the recording UI on state 1. On state 0 it either deletes a too-short clip or opens the
 * upload preview. Fragment lifecycle callbacks and the ControllerViewModel life monitor both drive
 * the innerOnStart/Resume/Pause/Stop helpers.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.videoproduction.CameraOverlayBinding;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.album.LocalVideoThumbnailTask;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.connector.DLCConnector;
import com.zalnotra.android.videoproduction.features.connector.IConnector;
import com.zalnotra.android.videoproduction.features.connector.vm.DLCContentViewModel;
import com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity;
import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.ui.BreatheInterpolator;
import com.zalnotra.android.videoproduction.ui.RecordProgressView;
import com.zalnotra.android.videoproduction.utils.FileUtils;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videoproduction.utils.RomUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videosdk.utils.UiUtils;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.StickerTrack;

import camerakit.engine.media.util.rotation.RotationUtils;
import camerakit.engine.media.recorder.core.Recorder;
import camerakit.engine.media.recorder.core.RecordCreateInfo;
import camerakit.engine.workflow.bootstrap.factory.BootstrapFactory;
import camerakit.engine.workflow.stage.CompositorExtension;
import camerakit.engine.workflow.stage.OutputExtension;
import camerakit.engine.workflow.stage.PreviewExtension;

import i.a.p.a;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is itself the camera callback (passed to createCameraClient) and the recorder's
 * completion and error callback (registered in initData), so the camera and recorder call back
 * into the overrides below.
 */
public class CameraHomeFragmentNew extends Fragment implements View.OnClickListener,
        CameraClient.Callback,
        MediaRecorder2.OnCompletionCallback,
        MediaRecorder2.OnErrorCallback {
    private static final String TAG = "CameraHomeActivity";

    private static final int MSG_DISMISS_VIDEO_SHORT_ALERT = 1111;

    private static final int REQUEST_CODE_PERMISSION = 0;
    /**
     * Passed to SimplePreviewUploadActivity.start when a finished recording is handed to the
     * upload preview.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;
    private static final int REQUEST_CODE_ALBUM_ALL = 2;
    private static final int REQUEST_CODE_LOCAL_VIDEO = 3;


    private ImageView back;
    private ImageView lighting;
    private ImageView ratioView;
    private ImageView facing;
    private ImageView record;

    private RecordProgressView progressView;

    private View recordBg;

    private CameraOverlayBinding bindingCameraOverlay;

    private View view;
    private SurfaceView svCamera;

    private CameraClient cameraClient;
    private AudioCaptureDevice audioCapture;
    private RecordCreateInfo recorderCreateInfo;

    private Recorder recorder;

    /**
     * Set true by the facing button before the camera switch. onConfigure clears it and skips
     * exactly one configure pass only when the RomUtils ROM check also passes; on other devices it
     * stays set and changes nothing.
     */
    private boolean changedBySwitchingCamera;

    private final Map<String, String> deepLinkParams = new HashMap<>();
    private Compositor compositor;
    private SessionClient session;
    private VisionExtension visionExtension;

    /**
     * Mirrors the requested recording state. setRecording sets it before starting, resets it when
     * start throws, and onRecordStateChanged clears it when the recorder reports state 0.
     */
    public boolean isRecording = false;
    private ControllerViewModel controllerViewModel;

    private View overLayout;
    private Group topGroup;
    private View stickerBtn;
    private View stickerText;
    private View cameraOverlay;

    private DLCContentViewModel dlcContentViewModel;
    private AnimatorSet recordAnimator;
    private IConnector dlcConnect;
    /**
     * Last applied display rotation in degrees; it starts at 0, so a first reading that converts
     * to 0 degrees returns early in handleDisplayChanged without reconfiguring.
     */
    private int displayRotation;
    private RecorderModel modelRecorder;
    private Project project;
    /**
     * Uptime in milliseconds taken when the recorder reports state 1; state 0 subtracts it to get
     * the clip duration.
     */
    private long startTime;
    private LocalVideoThumbnailTask thumbnailTask;
    private HomeViewModel viewModel;
    private SessionBootstrap bootstrap;

    /**
     * initData must run before initViews because initViews reads compositor, recorder and
     * viewModel.params, which initData creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int viid = v.getId();
        if (viid == R.id.more) {

        } else if (viid == R.id.ratio) {
            // Toggles between the two known ratios: 0 becomes 1, 1 becomes 0, and any other value
            // is kept unchanged.
            int ratio;
            switch (viewModel.params.ratio) {
                case 0:
                    ratio = 1;
                    break;
                case 1:
                    ratio = 0;
                    break;
                default:
                    ratio = viewModel.params.ratio;
                    break;
            }
            viewModel.params.ratio = ratio;

            // Passes false so that switching back to ratio 0 undoes the scroll that ratio 1
            // applied to the preview's parent.
            changeRatio(false);
        } else if (viid == R.id.facing) {
            boolean enabled;
            // Set before setFacing so the onConfigure pass caused by the switch can see it.
            changedBySwitchingCamera = true;
            // Maps the current facing to the other one: 0 goes to 1, 1 and unknown values go to 0.
            // enabled is true only when the new facing is 1, the only facing the lighting button
            // accepts.
            switch (cameraClient.getFacing()) {
                case 0:
                    cameraClient.setFacing(1);
                    enabled = true;
                    break;
                case 1:
                    cameraClient.setFacing(0);
                    enabled = false;
                    break;
                default:
                    cameraClient.setFacing(0);
                    enabled = false;
                    break;
            }
            // The icon is reset to disabled on every switch; when the new facing is 0, the
            // flashlight is also turned off and the icon is taken from the camera's actual state.
            lighting.setImageResource(R.drawable.vp_flash_disable);

            if (!enabled) {
                cameraClient.setFlashlight(false);
                lighting.setImageResource(cameraClient.getFlashlight() ? R.drawable.vp_flash_enable : R.drawable.vp_flash_disable);
            }

            // Blocks the clicking thread for 150 ms after the switch; an interrupt only prints the
            // stack trace.
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (R.id.record == viid) {
            // Toggles from the isRecording field, so a start that failed (field reset to false)
            // makes the next tap try to start again.
            setRecording(!isRecording);
        } else if (R.id.lighting == viid) {
            // Flash toggling is ignored while facing is 0; otherwise the flash is flipped and the
            // icon is read back from the camera rather than assumed.
            if (cameraClient.getFacing() == 0) {
                return;
            }
            boolean flash = cameraClient.getFlashlight();
            cameraClient.setFlashlight(!flash);
            lighting.setImageResource(cameraClient.getFlashlight() ? R.drawable.vp_flash_enable : R.drawable.vp_flash_disable);
        } else if (R.id.stickerBtn == viid) {
            // The connector is created lazily on the first tap with the shared bootstrap, session
            // and compositor, then reused; it needs both an attached activity and a session.
            if (getActivity() != null && session != null) {
                if (dlcConnect == null) {
                    dlcConnect = new DLCConnector(getActivity(), bootstrap, session, compositor, false);
                }
                dlcConnect.show(2);
            }
        }
    }

    /**
     * Pushes the preview buffer size, display rotation, mirroring and display matrix into the
     * compositor and the recorder model, then resizes the preview surface. handleDisplayChanged
     * also calls it directly, including from initData before any view exists.
     */
    @Override
    public void onConfigure(CameraClient cameraClient) {
        // One configure pass after a camera switch is dropped on devices matched by the RomUtils
        // check; the flag is cleared so the next pass runs normally.
        if (RomUtils.isHuawei() && changedBySwitchingCamera) {
            changedBySwitchingCamera = false;
            return;
        }

        Log.d(TAG, "onConfigure:w: " + cameraClient.getPreviewBufferWidth()
                + " h:" + cameraClient.getPreviewBufferHeight());

        int width = cameraClient.getPreviewBufferWidth();
        int height = cameraClient.getPreviewBufferHeight();
        int displayRotation = cameraClient.getPreviewDisplayRotation();
        compositor.setVideoTransform(
                width,
                height,
                displayRotation,
                cameraClient.isPreviewDataMirrored(),
                cameraClient.getPreviewDisplayMatrix()
        );
        modelRecorder.setInputVideo(width, height, displayRotation, cameraClient.getPreviewDisplayMatrix());

        onPreviewConfigurationChanged();
    }

    /**
     * Nothing is done on completion; the stop path runs through the event callback's state 0 in
     * onRecordStateChanged.
     */
    @Override
    public void onCompletion(MediaRecorder2 mediaRecorder) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vp_fragment_camera_home_new, container, false);

        return view;
    }

    /**
     * Compositor and session are closed unconditionally, while the audio device, vision extension,
     * thumbnail task and connector are released only when present. The vision extension and
     * thumbnail task fields are nulled after release.
     */
    @Override
    public void onDestroy() {
        compositor.close();
        session.close();
        if (audioCapture != null) {
            audioCapture.close();
        }
        if (visionExtension != null) {
            visionExtension.close();
            visionExtension = null;
        }

        if (thumbnailTask != null) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
        }

        if (dlcConnect != null) {
            dlcConnect.destroy();
        }

        super.onDestroy();
    }

    /**
     * Camera failures show a generic toast, stop the recorder, and report the error code and
     * message as an exposure event under the host page name, but only when the host is a
     * CameraHomeActivity.
     */
    @Override
    public void onError(CameraClient cameraClient, int i, @NonNull Exception e) {
        Log.d(TAG, "onError() called with: cameraClient = [" + cameraClient + "], i = [" + i + "], " +
                "e = [" + e + "]");
        e.printStackTrace();
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.vp_error_common), Toast.LENGTH_SHORT).show();
        }
        recorder.stop();

        Map<String, String> map = new HashMap<>();
        map.put("errorCode", String.valueOf(i));
        map.put("errorMsg", e.getMessage());
        if (getActivity() != null && getActivity() instanceof CameraHomeActivity) {
            String spmB = ((CameraHomeActivity) getActivity()).getPageName();
            SpmUtils.exposure(spmB, "camera", "error", "camera_client_error", map);
        }
    }

    @Override
    public void onOpen(CameraClient cameraClient) {
        Log.d(TAG, "onOpen: ");
    }

    /**
     * Camera, compositor, session and audio are paused before the fragment's own pause; onResume
     * mirrors this by resuming them after super.
     */
    @Override
    public void onPause() {
        innerOnPause();
        super.onPause();
    }

    @Override
    public void onPreviewStart(CameraClient cameraClient) {
        Log.d(TAG, "onPreviewStart: ");
        // Focus is reset to the centre each time the preview starts.
        bindingCameraOverlay.focusInCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        innerOnResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        innerOnStart();
    }

    @Override
    public void onStop() {
        innerOnStop();
        super.onStop();
    }

    /**
     * Starting requires modelRecorder.beforeStartRecord() to pass and no recording already in
     * progress. It builds a RecordCreateInfo for the current ratio, starts the recorder, hides the
     * top controls and sticker entry, and publishes TRUE. Stopping is a no-op unless the model
     * reports recording. Otherwise it stops the recorder and restores the idle UI, with sticker
     * views following params.isShowSticker. Duration checks and navigation happen later in
     * onRecordStateChanged when state 0 arrives.
     */
    public void setRecording(boolean recording) {
        if (recording) {
            if (!modelRecorder.beforeStartRecord()) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.vp_record_not_ready, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // 正在录制返回
            if (modelRecorder.isRecording()) {
                return;
            }
        }
        // Set before starting so the catch block can reset it when recorder.start throws; in that
        // case the UI is left untouched.
        isRecording = recording;
        if (recording) {
            // Kept in a field because onRecordStateChanged and goToTaoPaiPreview read its
            // outputPath after the recording ends.
            recorderCreateInfo = RecorderCreateInfoCreator.create2(getActivity(), cameraClient, audioCapture, session, viewModel.params.ratio);
            try {
                recorder.start(recorderCreateInfo);
                topGroup.setVisibility(View.GONE);
                stickerBtn.setVisibility(View.GONE);
                stickerText.setVisibility(View.GONE);
                controllerViewModel.getIsRecording().setValue(Boolean.TRUE);
            } catch (Exception e) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_recorder_start_failure, Toast.LENGTH_SHORT).show();
                }
                isRecording = false;
            }
        } else {
            // Makes a second stop request harmless, for example the progress view finishing after
            // the user has already stopped.
            if (!modelRecorder.isRecording()) {
                return;
            }
            recorder.stop();
            recordBg.setVisibility(View.GONE);
            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            topGroup.setVisibility(View.VISIBLE);
            stickerBtn.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);
            stickerText.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);
            controllerViewModel.getIsRecording().setValue(Boolean.FALSE);
            record.setImageResource(R.drawable.vp_record_btn);
            progressView.setVisibility(View.GONE);
            progressView.cancelAnimation();
        }
    }

    @Override
    public void onStop(CameraClient cameraClient) {
        Log.d(TAG, "onStop: ");
    }

    /**
     * Recorder failures follow the same steps as camera errors: toast, stop, and an exposure event
     * tagged "recorder" when the host is a CameraHomeActivity.
     */
    @Override
    public void onError(MediaRecorder2 mediaRecorder, int i, Throwable throwable) {
        Log.d(TAG, "33333333 onError() called with: cameraClient = [" + cameraClient + "], i = [" + i + "], " +
                "e = [" + throwable + "]");
        throwable.printStackTrace();
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.vp_error_common, Toast.LENGTH_SHORT).show();
        }
        recorder.stop();

        Map<String, String> map = new HashMap<>();
        map.put("errorCode", String.valueOf(i));
        map.put("errorMsg", throwable.getMessage());
        if (getActivity() != null && getActivity() instanceof CameraHomeActivity) {
            SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(),
                    "recorder", "error", "recorder_error", map);
        }
    }

    /**
     * Sets the ratio icon (ratio 0 and unknown values use icon_camera_ratio_1) and places the
     * overlay. marginCamera is max((screenHeight - screenWidth - 128dp) / 2, 58dp). For a
     * 1080x2340 px screen at density 3 this is max((2340 - 1080 - 384) / 2, 174) = 438.
     */
    private void changeRatio(boolean isInit) {
        if (getActivity() == null) {
            return;
        }
        int src = R.drawable.icon_camera_ratio_1;
        switch (viewModel.params.ratio) {
            case 0:
                src = R.drawable.icon_camera_ratio_1;
                break;
            case 1:
                src = R.drawable.icon_camera_ratio_2;
                break;
        }
        ratioView.setImageResource(src);

        int margin = UiUtils.dpToPx(getActivity(), 128);
        ConstraintLayout.LayoutParams overLayoutParams = (ConstraintLayout.LayoutParams) overLayout.getLayoutParams();
        int marginCamera = Math.max((UiUtils.getScreenHeight(getActivity()) - UiUtils.getScreenWidth(getActivity()) - margin) / 2, UiUtils.dpToPx(getActivity(), 58));
        switch (viewModel.params.ratio) {
            case 1:
                // For ratio 1 the overlay starts below a square preview plus the margin. Using the
                // example numbers, topMargin is 1080 + 438 = 1518 and height is 2340 - 1518 = 822.
                // The preview's parent is scrolled by -438.
                overLayoutParams.topMargin = UiUtils.getScreenWidth(getActivity()) + marginCamera;
                overLayoutParams.width = UiUtils.getScreenWidth(getActivity());
                overLayoutParams.height = UiUtils.getScreenHeight(getActivity()) - overLayoutParams.topMargin;
                ((View) svCamera.getParent()).scrollBy(0, -marginCamera);
                break;
            case 0:
                // Ratio 0 shrinks the overlay to 1x1 px and scrolls back by +marginCamera to
                // cancel the ratio 1 scroll. On the initial call no earlier scroll exists, so the
                // scroll is skipped.
                overLayoutParams.width = 1;
                overLayoutParams.height = 1;
                if (!isInit) {
                    ((View) svCamera.getParent()).scrollBy(0, marginCamera);
                }
                break;

        }
        overLayout.setLayoutParams(overLayoutParams);
    }

    /**
     * Pauses and stops the camera pipeline before leaving. It builds a VideoInfo from the recorder
     * output path, output size and ratio, with srcFrom 2. It takes the sticker id from the
     * project's first top-level StickerTrack, reports the info, and opens the upload preview with
     * REQUEST_CODE_UPLOAD.
     */
    private void goToTaoPaiPreview(long duration) {
        if (getActivity() == null) {
            return;
        }
        innerOnPause();
        innerOnStop();

        Bundle bundle = new Bundle();
        VideoParamsHelper.setVideoParamsToBundle(bundle, viewModel.params);
        VideoInfo videoInfo = new VideoInfo(recorderCreateInfo.outputPath);
        videoInfo.setDuration(duration);
        videoInfo.setWidth(modelRecorder.getVideoOutputWidth());
        videoInfo.setHeight(modelRecorder.getVideoOutputHeight());
        videoInfo.setRatioType(viewModel.params.ratio);
        videoInfo.setSrcFrom(2);


        Map<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(duration));
        map.put("ratio", String.valueOf(videoInfo.getRatioType()));
        map.put("ownerType", viewModel.params.ownerType);
        map.put("videoUsage", viewModel.params.videoUsage);

        // Only the first StickerTrack child is considered; the loop breaks after it even when that
        // track has no extras.
        NodeList nodes = session.getProject().getDocument().getDocumentElement().getChildNodes();
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof StickerTrack) {
                    StickerTrack stickerTrack = (StickerTrack) nodes.item(i);
                    if (stickerTrack.getExtras() != null) {
                        map.put("sticker", (String) stickerTrack.getExtras().get("tid"));
                        videoInfo.setSticker((String) stickerTrack.getExtras().get("tid"));
                    }
                    break;
                }
            }
        }
        SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(),
                "video_info", null, "sv_video_record_info", map);

        bundle.putSerializable("videoInfo", videoInfo);
        SimplePreviewUploadActivity.start(getActivity(), bundle,
                SpmUtils.buildSpm(((CameraHomeActivity) getActivity()).getPageSpmB(), "1", "1"), REQUEST_CODE_UPLOAD);

    }

    /**
     * Build order matters. The session is initialized before the project is reset and the
     * sub-mission is set. The compositor is created with the key string resource, and its
     * OutputExtension surface becomes the camera's output target. The camera starts without
     * permission and with facing 1. Preview buffers also feed the vision extension when it exists.
     * The recorder gets its callbacks, audio source, event callback and compositor extension
     * before the RecorderModel wraps it. handleDisplayChanged then applies the initial rotation.
     */
    private void initData(Bundle savedInstanceState) {
        initRxJava();
        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces params with the Parcelable stored under VideoParams' simple class name, the
            // same key newInstance writes.
            viewModel.params = bundle.getParcelable(VideoParams.class.getSimpleName());
        }
        controllerViewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
        // Only a true value grants permission to the camera and audio device; false leaves them as
        // they are.
        controllerViewModel.getPermissionGranted().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    cameraClient.setPermissionGranted(true);
                    audioCapture.setPermissionGranted(true);
                }
            }
        });
        // True pauses then stops the pipeline, and false starts then resumes it, matching the
        // order of the real lifecycle callbacks.
        controllerViewModel.getLifeMonitor().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    innerOnPause();
                    innerOnStop();
                } else {
                    innerOnStart();
                    innerOnResume();
                }
            }
        });


        dlcContentViewModel = ViewModelProviders.of(getActivity()).get(DLCContentViewModel.class);

        DisplayManager dm = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);

        bootstrap = BootstrapFactory.createBootstrap(getActivity(), savedInstanceState);
        session = bootstrap.createSessionClient();
        project = session.getProject();
        session.initialize();
        ProjectCompat.reset(project);
        session.setSubMission(SubMission.RECORE);

        String key = getString(R.string.alinn_face_auth_code);
        compositor = bootstrap.createCameraCompositor(session, key);
        visionExtension = compositor.getExtension(VisionExtension.class);
        SurfaceHolder effectOutput = compositor.getExtension(OutputExtension.class).getSurfaceHolder();

        cameraClient = BootstrapFactory.createCameraClient(getActivity(), this);

        cameraClient.setPermissionGranted(false);
        cameraClient.setFacing(1);
        cameraClient.addOutputTarget(effectOutput);
        if (null != visionExtension) {
            cameraClient.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        // new Handler() binds to the looper of the thread running initData.
        audioCapture = bootstrap.createAudioCaptureDevice(session, new Handler());
        recorder = bootstrap.createRecorder(session);
        recorder.setOnCompletionCallback(this);
        recorder.setOnErrorCallback(this);
        recorder.setAudioSource(audioCapture.getAudioSource());
        recorder.setOnEventCallback(new OnEventCallback<MediaRecorder2, Void>() {
            @Override
            public void onEvent(MediaRecorder2 o, Void event) {
                onRecordStateChanged(o.getState());
            }
        });

        CompositorExtension compositorExtension = compositor.getExtension(CompositorExtension.class);
        recorder.setCompositorExtension(compositorExtension);
        modelRecorder = new RecorderModel(getContext(), audioCapture, project, recorder);
        modelRecorder.setVideoAspectRatioMode(0);

        // Runs before initViews. onPreviewConfigurationChanged returns early here because svCamera
        // is still null.
        handleDisplayChanged(dm);

    }

    /**
     * When a.M() returns false, registers a Consumer that logs each Throwable it receives under
     * TAG.
     */
    private void initRxJava() {
        if (!a.M()) {
            a.k0(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e(TAG, "RxJava2 Error", throwable);
                }
            });
        }
    }

    /**
     * The preview SurfaceView starts GONE and is made visible by onPreviewConfigurationChanged
     * once a preview size is known. The compositor's PreviewExtension renders into its holder. The
     * overlay binding, record button, progress view and sticker entry are wired here, and
     * changeRatio(true) applies the initial layout last.
     */
    private void initViews() {
        lighting = view.findViewById(R.id.lighting);
        lighting.setOnClickListener(this);
        ratioView = view.findViewById(R.id.ratio);
        ratioView.setOnClickListener(this);
        facing = view.findViewById(R.id.facing);
        facing.setOnClickListener(this);

        topGroup = view.findViewById(R.id.top_group);

        svCamera = view.findViewById(R.id.sv_camera);
        svCamera.setZOrderOnTop(false);

        overLayout = view.findViewById(R.id.overLayout);
        svCamera.setVisibility(View.GONE);


        PreviewExtension previewExtension = compositor.getExtension(PreviewExtension.class);
        previewExtension.setSurfaceHolder(svCamera.getHolder());

        cameraOverlay = view.findViewById(R.id.camera_overlay);

        bindingCameraOverlay = new CameraOverlayBinding(getActivity(), cameraOverlay, cameraClient);
        bindingCameraOverlay.interceptTouchEvent(false);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void updateFilter(int filterIndex) {

            }

            @Override
            public void onTouch(MotionEvent e) {
                // Masking with ACTION_MASK drops the pointer index bits so only the action code is
                // compared; a lifted finger hides the sticker connector.
                if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    if (dlcConnect != null) {
                        dlcConnect.hide();
                    }
                }
            }
        });

        record = view.findViewById(R.id.record);
        record.setOnClickListener(this);

        recordBg = view.findViewById(R.id.record_bg);

        progressView = view.findViewById(R.id.recordProgress);
        // The progress view gets its minimum and maximum durations from params, the same
        // minDuration that onRecordStateChanged checks.
        progressView.setupDuration(viewModel.params.minDuration, viewModel.params.maxDuration);

        recorder.setOnProgressCallback(new MediaRecorder2.OnProgressCallback() {
            @Override
            public void onProgress(MediaRecorder2 o, int progress) {
                Log.d(TAG, "onProgress: " + progress);
            }
        });
        progressView.setCallback(new RecordProgressView.Callback() {
            @Override
            public void onFinished(long durationMs) {
                Log.d(TAG, "onFinished() called with: segmentTime = [" + durationMs + "]");
                // When the progress view reaches its end, stopping the recorder raises state 0,
                // which runs the duration check and navigation.
                setRecording(false);
            }
        });

        stickerBtn = view.findViewById(R.id.stickerBtn);
        stickerBtn.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);
        stickerBtn.setOnClickListener(this);
        stickerText = view.findViewById(R.id.sticker_text);
        stickerText.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);

        changeRatio(true);

    }

    /**
     * Stops the camera first, then pauses the compositor and session and releases audio capture;
     * innerOnResume brings them back in roughly the reverse order.
     */
    private void innerOnPause() {
        cameraClient.stop();
        compositor.onPause();
        session.onPause();
        if (audioCapture != null) {
            audioCapture.unrealize();
        }
    }

    private void innerOnResume() {

        // Audio is configured before session resume and before realize() is called on the device.
        onAudioConfigurationChange();

        // Blocks the calling thread for 50 ms before resuming the session; an interrupt only
        // prints the stack trace.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        session.onResume();
        compositor.onResume();

        cameraClient.start();
        if (audioCapture != null) {
            audioCapture.realize();
        }

        // Refreshes the flash icon from the camera's state, since the camera may have changed it
        // while paused.
        if (lighting != null && cameraClient != null) {
            lighting.setImageResource(cameraClient.getFlashlight() ? R.drawable.vp_flash_enable : R.drawable.vp_flash_disable);
        }
    }

    /**
     * Start and stop only forward to the session; camera and audio are handled in the resume and
     * pause helpers.
     */
    private void innerOnStart() {
        session.onStart();
    }

    private void innerOnStop() {
        session.onStop();
    }

    /**
     * Stores params under VideoParams' simple class name, which initData reads back from
     * getArguments().
     */
    public static CameraHomeFragmentNew newInstance(VideoParams params) {
        CameraHomeFragmentNew fragment = new CameraHomeFragmentNew();
        Bundle args = new Bundle();
        args.putParcelable(VideoParams.class.getSimpleName(), params);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Configures capture as raw mono 16-bit PCM at the project's audio sample rate. Channel count
     * 1 matches CHANNEL_IN_MONO, and "pcm-encoding" is the key for the PCM sample format. It does
     * nothing when no audio device exists.
     */
    private void onAudioConfigurationChange() {

        if (null == audioCapture) {
            return;
        }

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW,
                session.getProject().getAudioSampleRate(), 1);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
        audioCapture.configure(0, format);
    }

    /**
     * Returns early until initViews has set svCamera. Otherwise it sizes the view to the full
     * screen, sets the constraint ratio from the preview display size (for example 720 and 1280
     * give "720:1280"), fixes the surface buffer to that size, and shows the view.
     */
    private void onPreviewConfigurationChanged() {
        if (svCamera == null) {
            return;
        }
        int videoWidth = cameraClient.getPreviewDisplayWidth();
        int videoHeight = cameraClient.getPreviewDisplayHeight();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) svCamera.getLayoutParams();
        int h = UiUtils.getScreenHeight(getActivity());

        layoutParams.width = UiUtils.getScreenWidth(getActivity());
        layoutParams.height = h;
        layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        svCamera.setLayoutParams(layoutParams);
        svCamera.getHolder().setFixedSize(videoWidth, videoHeight);
        svCamera.setVisibility(View.VISIBLE);

    }

    /**
     * State 1 means recording started: it records startTime and starts the breathing animation,
     * progress bar, background and recording icon. State 0 means it stopped: duration is uptime
     * minus startTime. Other states are only logged.
     */
    private void onRecordStateChanged(int state) {
        Log.d(TAG, "onRecordStateChanged: " + state);
        if (1 == state) {
            Flow.startShoot();
            startTime = SystemClock.uptimeMillis();
            startScaleBreathAnimation();
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation();
            recordBg.setVisibility(View.VISIBLE);
            record.setImageResource(R.drawable.vp_record_ing);
        } else if (0 == state) {
            // Durations are uptime milliseconds. With minDuration 3000, a 2500 ms clip has its
            // output file deleted and shows the too-short alert, while a 3200 ms clip opens the
            // preview.
            long duration = SystemClock.uptimeMillis() - startTime;
            Log.d(TAG, "onRecordStateChanged: " + duration);
            isRecording = false;

            // Blocks for 200 ms before the duration check and navigation; an interrupt only prints
            // the stack trace.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (duration < viewModel.params.minDuration) {
                FileUtils.deleteFile(recorderCreateInfo.outputPath);
                showVideoTooShortAlert();
            } else {
                if (getActivity() != null) {
                    goToTaoPaiPreview(duration);
                }
            }

            // stopShoot and the duration report receive the output path in both branches, even
            // after a short clip's file was deleted.
            Flow.stopShoot(recorderCreateInfo.outputPath);
            HashMap<String,String> args = new HashMap<>();
            args.put("duration", String.valueOf(duration));
            args.put("oWidth", String.valueOf(modelRecorder.getVideoOutputWidth()));
            args.put("oHeight", String.valueOf(modelRecorder.getVideoOutputHeight()));

            if (getActivity() != null){
                SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(),
                        "video_info", "duration","video_duration", args);
            }
        }

    }

    /**
     * Shows the alert only in a LazActivity host. The seconds value uses integer division, so a
     * minDuration of 3500 ms displays 3.
     */
    private void showVideoTooShortAlert() {
        if (getActivity() == null || !(getActivity() instanceof LazActivity)) return;
        ((LazActivity) getActivity()).showTipsAlert(String.format(getString(R.string.vp_video_short), viewModel.params.minDuration / 1000));
    }

    /**
     * Scales the record background from 1.0 to 1.83 on both axes, repeating without end over 2000
     * ms cycles with BreatheInterpolator. The set is kept in recordAnimator so setRecording(false)
     * can cancel it, and each state 1 creates a new one.
     */
    private void startScaleBreathAnimation() {
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(recordBg, View.SCALE_X, 1.00f, 1.83f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(recordBg, View.SCALE_Y, 1.00f, 1.83f);
        scaleX1.setRepeatCount(-1);
        scaleY1.setRepeatCount(-1);
        recordAnimator = new AnimatorSet();
        recordAnimator.playTogether(
                scaleX1, scaleY1
        );
        recordAnimator.setDuration(2000);
        recordAnimator.setInterpolator(new BreatheInterpolator());
        recordAnimator.start();
    }

    /**
     * Reads the rotation of display 0, the default display, and compares its degree value with
     * displayRotation. On a change it stores the degrees, passes the raw rotation constant to the
     * camera, and reconfigures the compositor, recorder input and preview surface.
     */
    public void handleDisplayChanged(DisplayManager dm) {

        final int rotation = dm.getDisplay(0).getRotation();
        final int degrees = RotationUtils.toDegrees(rotation);
        if (degrees == displayRotation) {
            // no changes
            return;
        }

        displayRotation = degrees;
        cameraClient.setDisplayRotation(rotation);
        onConfigure(cameraClient);
        onPreviewConfigurationChanged();
    }
}
