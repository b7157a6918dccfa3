/*
 * Hosts a camera screen that previews and records video through a media session. onCreate builds
 * the session, a compositor and a recorder from one bootstrap, plus a camera client, then wires
 * them together: the compositor's extension goes to the recorder, and its output target and
 * preview buffer consumer go to the camera client. onCreateView attaches the SurfaceView holder as
 * the compositor's preview surface, so the compositor must already exist. The lifecycle callbacks
 * forward to the session, compositor and camera client in matching order. The inner view model
 * takes camera and recorder callbacks, tracks display rotation and resizes the preview to the
 * camera's aspect ratio.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.spielplatz.Bootstrap;
import com.zalnotra.android.videoproduction.tixel.content.CatalogNavigation;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.stage.VisionExtension;

import vendor.media.core.util.display.RotationUtils;
import vendor.media.core.recorder.video.Recorder;
import vendor.media.core.recorder.video.RecordCreateInfo;
import vendor.media.engine.session.bootstrap.BootstrapFactory;
import vendor.media.engine.camera.VideoSizeStrategy;
import vendor.media.engine.stage.CompositorExtension;
import vendor.media.engine.stage.PreviewExtension;
import vendor.media.engine.stage.OutputExtension;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class CameraHomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CameraHomeFragment";

    /**
     * Request code passed with the camera and audio permission request in onStart;
     * onRequestPermissionsResult does not compare against it.
     */
    private static final int REQUEST_CODE_PERMISSION = 0;

    /**
     * Registered on the view model in onCreateView and removed in onDestroyView, so it is attached
     * only while the view exists; its body reacts to no property.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {

        }
    };

    private ImageView back, more, ratio, facing;

    private SurfaceView svCamera;

    public static CameraHomeFragment newInstance() {
        return new CameraHomeFragment();
    }

    private Button record;

    private SessionClient session;

    private Compositor compositor;

    private CatalogNavigation catalogNavigation;

    private DownloadableContentCatalog catalog;

    private SessionBootstrap bootstrap;

    private Recorder recorder;

    private CameraClient cameraClient;

    private CameraViewModel viewModel;

    /**
     * Registered in onCreate and unregistered in onDestroy; each display change makes the view
     * model re-read the default display's rotation.
     */
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            final DisplayManager displayManager = (DisplayManager) getActivity()
                    .getSystemService(Context.DISPLAY_SERVICE);
            viewModel.onDisplayChanged(displayManager);
        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }
    };

    /**
     * Resizes the preview to the camera's current preview size. The SurfaceView's constraint ratio
     * becomes "width:height" (720 by 1280 gives "720:1280"), its buffer is fixed to that size, and
     * the view, hidden in onCreateView, is shown.
     */
    private void onPreviewConfigurationChanged() {
        // svCamera is only assigned in onCreateView, while onCreate's initial rotation check can
        // call this earlier, so the call is skipped until a view exists.
        if (svCamera == null) {
            return;
        }
        final int width = cameraClient.getPreviewDisplayWidth();
        final int height = cameraClient.getPreviewDisplayHeight();
        // The cast requires the SurfaceView's parent in the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) svCamera.getLayoutParams();
        params.dimensionRatio = width + ":" + height;
        svCamera.setLayoutParams(params);
        svCamera.getHolder().setFixedSize(width, height);
        svCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.more || id == R.id.ratio) {
            return;
        } else if (id == R.id.facing) {
            // Toggles facing: 0 becomes 1, and any other value becomes 0.
            int facing = cameraClient.getFacing() == 0 ? 1 : 0;
            cameraClient.setFacing(facing);
        } else if (R.id.record == id) {
            Toast.makeText(getActivity(), "Button", Toast.LENGTH_SHORT).show();
        } else if (R.id.back == id) {
            Intent intent = new Intent();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();
        final DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        // Listens for rotation changes until onDestroy; the Handler delivers callbacks on the
        // looper of the thread running onCreate.
        displayManager.registerDisplayListener(displayListener, new Handler());
        // The bootstrap may restore state from savedInstanceState; the session client, compositor
        // and recorder all come from it.
        bootstrap = BootstrapFactory.createSessionBootstrap(activity, savedInstanceState);
        session = bootstrap.createSessionClient();

        // Created before the camera client and recorder because both take it as their callback.
        viewModel = new CameraViewModel();

        final String authCode = getString(R.string.alinn_face_auth_code);
        // The compositor is bound to the session and takes the auth code string resource.
        compositor = bootstrap.createCameraCompositor(session, authCode);

        cameraClient = BootstrapFactory.createCameraClient(getContext(), viewModel);
        // The camera stays blocked until onRequestPermissionsResult reports every requested
        // permission granted.
        cameraClient.setPermissionGranted(false);
        cameraClient.setVideoStrategy(new VideoSizeStrategy(1280));
        cameraClient.setFacing(1);

        // Recorder completion and error callbacks both go to the view model.
        recorder = bootstrap.createRecorder(session);
        recorder.setCompletionCallback(viewModel);
        recorder.setErrorCallback(viewModel);

        {
            // Each block pulls one extension from the compositor and connects it: the compositor
            // extension to the recorder, the output target to the camera client, and the vision
            // buffer consumer to the camera's preview frames.
            final CompositorExtension extension = compositor.getExtension(CompositorExtension.class);
            recorder.setCompositorExtension(extension);
        }

        {
            final OutputExtension extension = compositor.getExtension(OutputExtension.class);
            cameraClient.addOutputTarget(extension.getOutputTarget());
        }

        {
            final VisionExtension extension = compositor.getExtension(VisionExtension.class);
            cameraClient.addCameraPreviewReceiver(extension.getBufferConsumer());
        }


        // The view model's onCatalogNavigationBack steps this navigation back.
        catalog = Bootstrap.newDownloadableContentCatalog(activity);
        catalogNavigation = new CatalogNavigation(catalog);

        // Applies the initial rotation. displayRotation starts at 0, so if the default display
        // converts to 0 degrees this returns early and no rotation is pushed to the camera client.
        viewModel.onDisplayChanged(displayManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vp_fragment_camera_home, container, false);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        more = view.findViewById(R.id.more);
        more.setOnClickListener(this);
        ratio = view.findViewById(R.id.ratio);
        ratio.setOnClickListener(this);
        facing = view.findViewById(R.id.facing);
        facing.setOnClickListener(this);
        svCamera = view.findViewById(R.id.sv_camera);
        // Hidden until onPreviewConfigurationChanged has a preview size to lay out.
        svCamera.setVisibility(View.GONE);
        SurfaceHolder previewSurface = svCamera.getHolder();
        // The compositor built in onCreate renders its preview into this surface holder.
        compositor.getExtension(PreviewExtension.class).setPreviewSurface(previewSurface);
        record = view.findViewById(R.id.record);
        record.setOnClickListener(this);
        viewModel.addOnPropertyChangedCallback(onPropertyChanged);
        return view;
    }

    @Override
    public void onDestroy() {
        // The compositor, created from the session, is closed before the session.
        compositor.close();
        session.close();
        // Unregisters the listener added in onCreate.
        DisplayManager previewSurface = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
        previewSurface.unregisterDisplayListener(displayListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewModel.removeOnPropertyChangedCallback(onPropertyChanged);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Tears down in reverse of onResume: camera first, then compositor, then session.
        cameraClient.stop();
        compositor.onPause();
        session.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grants only when every result equals 0 (PackageManager.PERMISSION_GRANTED); an empty
        // results array leaves the flag true. Nothing is done when a permission is denied.
        boolean permissionsGranted = true;
        for (final int result : grantResults) {
            if (0 != result) {
                permissionsGranted = false;
            }
        }

        if (permissionsGranted) {
            cameraClient.setPermissionGranted(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session and compositor resume before the camera starts, the reverse of onPause.
        session.onResume();
        compositor.onResume();
        cameraClient.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        session.onStart();
        // Requests camera and microphone permission on every start; the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        }, REQUEST_CODE_PERMISSION);
    }


    @Override
    public void onStop() {
        session.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Inner, non-static class, so it reads the fragment's cameraClient and recorder fields
     * directly and must only be used after onCreate has assigned them. It serves as data-binding
     * observable, camera client callback and recorder completion and error callback.
     */
    public class CameraViewModel extends BaseObservable implements CameraClient.Callback, MediaRecorder2.OnCompletionCallback, MediaRecorder2.OnErrorCallback {
        private int displayRotation;

        @Bindable
        public boolean getLensFacingFront() {
            // Reports true when facing is 0; setLensFacingFront maps true back to 0.
            return cameraClient.getFacing() == 0;
        }

        @Bindable
        public Object getPreviewConfiguration() {
            return null;
        }

        @Bindable
        public boolean getRecorderReady() {
            // Ready and recording are exact complements on whether the recorder state is 0.
            return recorder.getState() == 0;
        }

        @Bindable
        public boolean getRecording() {
            return recorder.getState() != 0;
        }

        public void onCatalogNavigationBack(View view) {
            catalogNavigation.back();
        }

        @Override
        public void onCompletion(MediaRecorder2 recorder) {

        }

        @Override
        public void onConfigure(CameraClient client) {
            // Each camera configuration resizes the preview to the new preview size.
            onPreviewConfigurationChanged();
        }

        @Override
        public void onError(MediaRecorder2 recorder, int errorCode, Throwable cause) {
            Toast.makeText(getContext(), R.string.error_recorder, Toast.LENGTH_SHORT).show();
            // The recorder parameter shadows the field, so the fragment's own recorder is named
            // explicitly when stopping it after the toast.
            CameraHomeFragment.this.recorder.stop();
        }

        @Override
        public void onError(CameraClient client, int errorCode, @NonNull Exception cause) {

        }

        @Override
        public void onOpen(CameraClient client) {

        }

        @Override
        public void onPreviewStart(CameraClient client) {

        }

        @Override
        public void onStop(CameraClient client) {

        }

        public void onFacingClick(View view) {
            final int facing = cameraClient.getFacing() == 0 ? 1 : 0;
            cameraClient.setFacing(facing);
        }

        /**
         * Compares rotation in degrees with the last applied value, so callbacks with no rotation
         * change do nothing. On a change the camera client gets the raw Display rotation constant,
         * not degrees, and the preview layout is refreshed through onConfigure and again directly.
         */
        public void onDisplayChanged(DisplayManager manager) {
            final Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
            final int rotation = display.getRotation();
            final int degrees = RotationUtils.toDegrees(rotation);
            if (degrees == displayRotation) {
                return;
            }
            displayRotation = degrees;

            cameraClient.setDisplayRotation(rotation);
            onConfigure(cameraClient);
            onPreviewConfigurationChanged();
        }

        public void setLensFacingFront(boolean value) {
            // true maps to facing 0 and false to 1; no call is made when the camera already has
            // that facing.
            final int facing = value ? 0 : 1;
            if (facing == cameraClient.getFacing()) {
                return;
            }
            cameraClient.setFacing(facing);
        }

        @Bindable
        public String getDisplayRotationString() {
            // Degrees as text, so 90 becomes "90".
            return displayRotation + "";
        }

        @Bindable
        public void setRecording(boolean value) {
            // true starts a recording with fresh create info, false stops it. A start failure is
            // caught and shown as a toast; the exception goes no further.
            if (value) {
                final RecordCreateInfo createInfo = newRecorderCreateInfo();
                try {
                    recorder.start(createInfo);
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.error_recorder_start_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                recorder.stop();
            }
        }

        /**
         * Builds recorder settings from the camera's current preview: output and preview sizes are
         * both the preview display size, audio is fixed at 48000 Hz mono, and the file goes in the
         * external cache directory.
         */
        private RecordCreateInfo newRecorderCreateInfo() {

            final Context context = getContext();

            RecordCreateInfo recordCreateInfo = new RecordCreateInfo();

            final File cacheDir = context.getExternalCacheDir();
            // The file name is the current time, formatted with a pattern from string resources in
            // the default locale, plus ".mp4".
            String mediaTimeStamp = new SimpleDateFormat(getString(R.string.video_file_date_format_pattern)).format(new Date());

            recordCreateInfo.outputPath = new File(cacheDir, mediaTimeStamp + ".mp4").getAbsolutePath();
            recordCreateInfo.width = cameraClient.getPreviewDisplayWidth();
            recordCreateInfo.height = cameraClient.getPreviewDisplayHeight();
            recordCreateInfo.previewWidth = cameraClient.getPreviewDisplayWidth();
            recordCreateInfo.previewHeight = cameraClient.getPreviewDisplayHeight();
            recordCreateInfo.audioSampleRate = 48000;
            recordCreateInfo.audioChannels = 1;

            return recordCreateInfo;
        }
    }
}
