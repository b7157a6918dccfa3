/*
 * Sets up a camera recording screen around a session bootstrap. onCreate creates, in order, the
 * session, a camera compositor, the camera client and a recorder attached to the compositor. It
 * then links the camera's output and preview buffers into compositor extensions. A DisplayManager
 * listener feeds rotation changes to the inner ViewModel, which also starts and stops recording
 * for bindings. Lifecycle calls fan out: start and stop go to the session; resume and pause go to
 * the session, compositor and camera in mirrored order; destroy closes the compositor and session
 * and unregisters the listener. Camera and audio permissions are requested on each start, and
 * their result gates the camera client.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.content.CatalogNavigation;
import com.zalnotra.android.videoproduction.tixel.spielplatz.dlc.DownloadableContentAdapter;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.stage.VisionExtension;

import media.engine.capture.util.rotation.RotationUtils;
import media.engine.capture.recorder.record.Recorder;
import media.engine.capture.recorder.record.RecordCreateInfo;
import media.engine.pipeline.bootstrap.factory.BootstrapFactory;
import media.engine.pipeline.strategy.VideoSizeStrategy;
import media.engine.pipeline.extension.CompositorExtension;
import media.engine.pipeline.extension.OutputExtension;

import permission.PermissionRequest2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraFragment extends Fragment {
    /**
     * The result handler does not check this code, so any permission result updates the camera
     * client.
     */
    private static final int REQUEST_CODE_PERMISSION = 0;

    private CameraClient cameraClient;
    private SessionClient session;
    private Compositor compositor;
    private Recorder recorder;

    private CatalogNavigation catalogNavigation;
    private DownloadableContentAdapter catalogAdapter;
    private DownloadableContentCatalog catalog;

    private SessionBootstrap bootstrap;

    private ViewModel viewModel;

    private void onPreviewConfigurationChanged() {
        int width = cameraClient.getPreviewDisplayWidth();
        int height = cameraClient.getPreviewDisplayHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Detached from the view model in onDestroyView.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
        }
    };

    /**
     * Bridges the camera and recorder to data binding. It serves as the camera client's callback
     * and as the recorder's completion and error callback, and it keeps the last applied display
     * rotation. As an inner class it reads the fragment's cameraClient and recorder directly, so
     * it can only be used after onCreate has assigned them.
     */
    public class ViewModel extends BaseObservable implements CameraClient.Callback, MediaRecorder2.OnCompletionCallback, MediaRecorder2.OnErrorCallback {
        /**
         * Last rotation in degrees from RotationUtils. It starts at 0, so a first reading of 0
         * degrees counts as unchanged and skips the camera update.
         */
        private int displayRotation;

        @Bindable
        public Object getPreviewConfiguration() {
            return null;
        }

        @Override
        public void onConfigure(CameraClient client) {
        }

        @Override
        public void onError(MediaRecorder2 mediaRecorder, int what, Throwable e) {
            Toast.makeText(getContext(), R.string.error_recorder, Toast.LENGTH_SHORT).show();
            recorder.stop();
        }

        @NonNull
        private RecordCreateInfo newRecorderCreateInfo() {
            final Context context = getContext();

            RecordCreateInfo info = new RecordCreateInfo();

            File dir = context.getExternalCacheDir();
            String datePattern = getString(R.string.video_file_date_format_pattern);
            String dateStr = new SimpleDateFormat(datePattern).format(new Date());
            File file = new File(dir, dateStr + ".mp4");
            info.outputPath = file.getAbsolutePath();

            // Both the frame size and the encoded video size come from the preview display size at
            // the moment recording starts.
            info.width = cameraClient.getPreviewDisplayWidth();
            info.height = cameraClient.getPreviewDisplayHeight();
            info.videoWidth = cameraClient.getPreviewDisplayWidth();
            info.videoHeight = cameraClient.getPreviewDisplayHeight();

            // Audio is captured in mono at 48000 Hz.
            info.audioSampleRate = 48000;
            info.audioChannelCount = 1;

            return info;
        }

        @Override
        public void onOpen(CameraClient client) {

        }

        @Override
        public void onPreviewStart(CameraClient client) {

        }

        /**
         * Converts the default display's rotation constant to degrees and returns early if the
         * degrees have not changed. Otherwise it stores the degrees, passes the raw constant, not
         * the degrees, to the camera client, and re-runs onConfigure.
         */
        public void onDisplayChanged(DisplayManager displayManager) {
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            int cameraDisplayRotation = display.getRotation();
            int displayRotation = RotationUtils.toDegrees(cameraDisplayRotation);
            if (displayRotation == this.displayRotation) {
                return;
            }
            this.displayRotation = displayRotation;

            cameraClient.setDisplayRotation(cameraDisplayRotation);

            onConfigure(cameraClient);
        }

        @Bindable
        public String getDisplayRotationString() {
            // Concatenating with "" turns the degrees into text, e.g. 90 becomes "90".
            return this.displayRotation + "";
        }

        @Bindable
        public boolean getLensFacingFront() {
            // Facing value 0 is treated as the front lens and 1 as the other one. onCreate starts
            // the camera with 0.
            return cameraClient.getFacing() == 0;
        }

        public void setLensFacingFront(boolean front) {
            int facing = (front ?
                    0 :
                    1
            );
            // Skips setFacing when the requested lens is already the current one.
            if (facing == cameraClient.getFacing()) {
                return;
            }
            cameraClient.setFacing(facing);
        }

        @Bindable
        public boolean getRecording() {
            // Any recorder state other than 0 counts as recording, and getRecorderReady is its
            // exact complement.
            return recorder.getState() != 0;
        }

        @Bindable
        public void setRecording(boolean recording) {
            // true builds a fresh output description and starts the recorder; a start exception is
            // caught and only shown as a toast. false stops the recorder.
            if (recording) {
                RecordCreateInfo info = newRecorderCreateInfo();
                try {
                    recorder.start(info);
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.error_recorder_start_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                recorder.stop();
            }
        }

        @Bindable
        public boolean getRecorderReady() {
            return recorder.getState() == 0;
        }

        @Override
        public void onCompletion(MediaRecorder2 mediaRecorder) {

        }

        @Override
        public void onStop(CameraClient client) {

        }

        @Override
        public void onError(CameraClient client, int status, @NonNull Exception exception) {

        }

        public void onCatalogNavigationBack(View view) {
            catalogNavigation.back();
        }
    }

    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        // Every change on any display re-reads the default display through the view model, which
        // drops changes that leave the rotation the same.
        @Override
        public void onDisplayChanged(int displayId) {
            DisplayManager displayManager = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
            viewModel.onDisplayChanged(displayManager);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = getActivity();

        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        // A Handler created here uses the calling thread's looper, so display callbacks arrive on
        // the thread that ran onCreate. The listener is unregistered in onDestroy.
        displayManager.registerDisplayListener(displayListener, new Handler());

        // The bootstrap gets savedInstanceState and builds the session, compositor and recorder
        // below, so it has to be created first.
        bootstrap = BootstrapFactory.createSessionBootstrap(activity, savedInstanceState);

        session = bootstrap.createSessionClient();

        viewModel = new ViewModel();

        // compositor
        {
            // The compositor is created from the session with an authorization code read from
            // string resources.
            final String authCode = getString(R.string.alinn_face_auth_code);
            compositor = bootstrap.createCameraCompositor(session, authCode);
        }

        // camera
        {
            cameraClient = BootstrapFactory.createCameraClient(getContext(), viewModel);
            // The camera starts without permission. onRequestPermissionsResult enables it once
            // every requested permission has been granted.
            cameraClient.setPermissionGranted(false);
            cameraClient.setVideoStrategy(new VideoSizeStrategy(1280));
            cameraClient.setFacing(0);
        }

        // recorder
        {
            recorder = bootstrap.createRecorder(session);
            recorder.setOnCompletionCallback(viewModel);
            recorder.setOnErrorCallback(viewModel);
            // The recorder is tied to the compositor's extension, so it has to be built after the
            // compositor.
            CompositorExtension compositorExtension = compositor.getExtension(CompositorExtension.class);
            recorder.setCompositorExtension(compositorExtension);
        }

        // camera output and preview receivers
        {
            // Camera frames go to the compositor's output target, and preview buffers go to the
            // vision extension's consumer. Both exist only once the compositor has been built.
            OutputExtension outputExtension = compositor.getExtension(OutputExtension.class);
            cameraClient.addOutputTarget(outputExtension.getOutputTarget());
            VisionExtension visionExtension = compositor.getExtension(VisionExtension.class);
            cameraClient.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        // downloadable content catalog
        {
            catalog = Bootstrap.newDownloadableContentCatalog(activity);
            catalogNavigation = new CatalogNavigation(catalog);
        }

        // Called once directly so the initial rotation is applied without waiting for a display
        // event. This needs viewModel and cameraClient to be built already.
        viewModel.onDisplayChanged(displayManager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera client is enabled only when every requested permission was granted.
        cameraClient.setPermissionGranted(PermissionRequest2.isAllGranted(grantResults));
    }

    @Override
    public void onStart() {
        super.onStart();
        session.onStart();
        // Permissions are requested on every start. The answer arrives in
        // onRequestPermissionsResult, which sets the camera client's permission flag.
        requestPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                REQUEST_CODE_PERMISSION
        );
    }

    @Override
    public void onStop() {
        session.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume order is session, compositor, camera. onPause undoes this in reverse, so the
        // camera stops before the compositor and the session pause.
        session.onResume();
        compositor.onResume();
        cameraClient.start();
    }

    @Override
    public void onPause() {
        cameraClient.stop();
        compositor.onPause();
        session.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (catalogAdapter != null) {
            catalogAdapter.unbind();
        }
        viewModel.removeOnPropertyChangedCallback(onPropertyChanged);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The compositor is closed before the session it was created from.
        compositor.close();
        session.close();

        // Unregisters the same listener instance that onCreate registered.
        DisplayManager displayManager = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);

        super.onDestroy();
    }
}
