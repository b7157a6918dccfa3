/*
 * Records video from the device camera into an MP4 file in the app's external cache directory,
 * using the legacy Camera API with MediaRecorder. onResume opens a camera, hands it to the preview
 * view and picks a quality profile. onStop releases the recorder and then the camera. A single
 * capture button toggles recording. Starting asks for audio and storage permission, prepares a
 * recorder on the unlocked camera, then starts it on the UI thread and pins the screen
 * orientation. Stopping ends the recording, restores sensor orientation and releases both objects.
 * A camera must be open before prepareRecorder runs, since the recorder borrows it through unlock
 * and gives it back through lock.
 */
package com.sc.lazada.addproduct.addvideo;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.base.AbsBaseActivity;

import permission.PermissionRequest2;
import shared.resources.app.base.AppResources;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class VideoRecordActivity extends AbsBaseActivity {

  /**
   * Null before onResume opens a camera and again after closeCamera; the preview and the recorder
   * share this one instance.
   */
  private Camera camera;
  private LinearLayout previewContainer;
  private CameraPreview cameraPreview;
  /**
   * Non-null only between prepareRecorder and resetAndReleaseRecorder.
   */
  private MediaRecorder mediaRecorder;
  /**
   * Set true only after start succeeds and cleared on stop or onStop; the capture button uses it
   * to choose between starting and stopping.
   */
  private boolean recording = false;
  /**
   * Replaced with a new file path by every call to prepareRecorder.
   */
  private String outputFilePath;
  private long recordStartTime;
  /**
   * A CamcorderProfile quality constant, loaded from preferences in configureQuality and lowered
   * there if the open camera lacks it.
   */
  private int videoQuality = CamcorderProfile.QUALITY_480P;

  /**
   * Static, so the wanted facing carries over to new instances of the activity; findFrontCamera
   * and findBackCamera overwrite it whenever they find a camera.
   */
  private static boolean isFrontCamera;
  /**
   * Static and only read here: when true, the preview gets torch flash mode on the back-camera
   * paths of onResume.
   */
  private static boolean torchEnabled;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.Layout2.activity_video_record);
    previewContainer = (LinearLayout) findViewById(AppResources.Id.camera_preview);
    // The camera field is still null here; the real camera is attached later in onResume through
    // setCamera.
    cameraPreview = new CameraPreview(this, camera);
    previewContainer.addView(cameraPreview);

    final View videoCapture = findViewById(AppResources.Id.button_capture);
    videoCapture.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (recording) {
          // stop recording and release camera
          mediaRecorder.stop();  // stop the recording
          // Undoes the orientation lock that was applied when recording started.
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

          resetAndReleaseRecorder(); // release the MediaRecorder object
          recording = false;
          closeCamera();
          resetAndReleaseRecorder();
        } else {
          // The recorder is prepared only after both permissions are granted.
          PermissionRequest2.create(VideoRecordActivity.this, new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})
              .setRationale(getString(AppResources.StringRes2.lazada_addproduct_permisson_require_video_record))
              .onGranted(new Runnable() {
                @Override public void run() {
                  // On failure the camera is closed too, so no camera is open again until the next
                  // onResume.
                  if (!prepareRecorder()) {
                    Toast.makeText(VideoRecordActivity.this,
                        AppResources.StringRes2.lazada_addproduct_error_camera_init_failed, Toast.LENGTH_SHORT)
                        .show();
                    closeCamera();
                    resetAndReleaseRecorder();
                    return;
                  }
                  // Starting the recorder, setting the flag and locking orientation all run
                  // together on the UI thread.
                  runOnUiThread(new Runnable() {
                    public void run() {
                      // Work on UI thread here
                      try {
                        mediaRecorder.start();
                        recording = true;
                        // Pins the screen to its current orientation for the length of the
                        // recording: portrait stays portrait and anything else becomes landscape.
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                      } catch (Exception e) {
                        Log.i("---", "Exception in thread");
                        resetAndReleaseRecorder();
                      }
                    }
                  });
                }
              }).onDenied(new Runnable() {
            // A denial leaves the activity idle and shows nothing.
            @Override public void run() {
            }
          }).request();
        }
      }
    });
  }

  /**
   * Writes the quality under "QUALITY" in the private "RECORDING" preferences with a synchronous
   * commit, and also makes it the active quality.
   */
  private void saveQuality(int quality) {
    SharedPreferences userDetails = getSharedPreferences("RECORDING", MODE_PRIVATE);
    SharedPreferences.Editor edit = userDetails.edit();
    edit.putInt("QUALITY", quality);
    edit.commit();
    videoQuality = quality;
  }

  /**
   * Returns the index of the first back-facing camera, or -1 if there is none; isFrontCamera
   * changes only when a back camera is found.
   */
  private int findBackCamera() {
    int cameraId = -1;
    // Search for the back facing camera
    // get the number of cameras
    int numberOfCameras = Camera.getNumberOfCameras();
    // for every camera check
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        isFrontCamera = false;
        break;
      }
    }
    return cameraId;
  }

  /**
   * Returns the index of the first front-facing camera, or -1 if there is none; isFrontCamera
   * changes only when a front camera is found.
   */
  private int findFrontCamera() {
    int cameraId = -1;
    //Search for the front facing camera
    int numberOfCameras = Camera.getNumberOfCameras();
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        cameraId = i;
        isFrontCamera = true;
        break;
      }
    }
    return cameraId;
  }

  @Override public void onResume() {
    super.onResume();
    // On a device without a camera feature nothing is opened, and the camera field stays null.
    if (!hasCameraFeature(this.getApplicationContext())) {
      return;
    }
    if (camera == null) {
      closeCamera();
      // The wanted facing is read first because findFrontCamera below overwrites isFrontCamera.
      // Example: camera 0 faces back, camera 1 faces front, and the flag is false. findFrontCamera
      // returns 1 and sets the flag true, openFrontCamera is still false, so findBackCamera
      // returns 0, the flag goes back to false, and camera 0 opens.
      boolean openFrontCamera = isFrontCamera;
      int cameraId = findFrontCamera();
      if (cameraId < 0) {
        cameraId = findBackCamera();
        if (torchEnabled) {
          cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
      } else {
        if (!openFrontCamera) {
          cameraId = findBackCamera();
          if (torchEnabled) {
            cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
          }
        }
      }
      camera = Camera.open(cameraId);
      cameraPreview.setCamera(camera);
      // The quality is checked against the camera id that was just opened.
      configureQuality(cameraId);
    }
  }

  @Override public void onStop() {
    super.onStop();
    if (recording) {
      // Releases the orientation lock only when recording started, since that is the only time it
      // was set.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    // Runs before closeCamera because resetAndReleaseRecorder calls lock on the camera field.
    resetAndReleaseRecorder();
    recording = false;
    closeCamera();
  }

  private boolean hasCameraFeature(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
  }

  /**
   * Builds and prepares a recorder on the open camera. Returns false if no camera is open, or,
   * with the recorder released and the camera relocked, if prepare throws.
   */
  private boolean prepareRecorder() {
    if (camera == null) {
      return false;
    }
    mediaRecorder = new MediaRecorder();

    // The camera has to be unlocked before MediaRecorder can use it; resetAndReleaseRecorder locks
    // it again.
    camera.unlock();
    mediaRecorder.setCamera(camera);

    // Both sources are set before setProfile, which MediaRecorder requires.
    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
    mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

    // In portrait the playback hint is 270 degrees for the front camera and 90 for the back; in
    // landscape no hint is set.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (isFrontCamera) {
        mediaRecorder.setOrientationHint(270);
      } else {
        mediaRecorder.setOrientationHint(90);
      }
    }

    // The profile comes from the camera id of the current facing; the find call also sets
    // isFrontCamera again to the facing it finds.
    mediaRecorder.setProfile(
        CamcorderProfile.get(isFrontCamera ? findFrontCamera() : findBackCamera(), videoQuality));

    final File dir = new File("/mnt/sdcard/videokit");
    if (!(dir.exists())) {
      dir.mkdirs();
    }

    // The file name is the current epoch time in milliseconds, so each prepare normally gets a new
    // file.
    String filename = String.valueOf((new Date()).getTime());
    outputFilePath = this.getExternalCacheDir().getPath() + "/" + filename + ".mp4";
    File file = new File(outputFilePath);
    // Deletes any file left at the same path before recording into it.
    if (file.exists()) {
      file.delete();
    }

    mediaRecorder.setOutputFile(outputFilePath);
    // Caps the recording at 10 × 60 × 1000 = 600000 ms, which is ten minutes.
    mediaRecorder.setMaxDuration(10 * 60 * 1000);

    // If prepare fails, the recorder is released (which relocks the camera) and false is returned,
    // so the caller never calls start.
    try {
      mediaRecorder.prepare();
    } catch (IllegalStateException e) {
      e.printStackTrace();
      resetAndReleaseRecorder();
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      resetAndReleaseRecorder();
      return false;
    }
    return true;
  }

  /**
   * Does nothing when no camera is open; setting the field to null lets onResume open a camera
   * again.
   */
  private void closeCamera() {
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  /**
   * Does nothing when no recorder exists. Otherwise it resets and releases the recorder, then
   * relocks the camera that prepareRecorder unlocked, so a camera must still be open whenever a
   * recorder exists.
   */
  private void resetAndReleaseRecorder() {
    if (mediaRecorder != null) {
      mediaRecorder.reset();
      mediaRecorder.release();
      mediaRecorder = null;
      camera.lock();
    }
  }

  /**
   * Reads the stored quality (default 480p) and writes it back as the active quality. The four
   * profiles are then checked from low to high, so highest ends as the largest one supported. If
   * the stored quality is unsupported, highest is used. Example: the camera has 480p and 720p and
   * the stored value is 1080p, so videoQuality becomes 720p. The parameter is a camera id.
   */
  private void configureQuality(int camera) {
    SharedPreferences userDetails = getSharedPreferences("RECORDING", MODE_PRIVATE);
    int quality = userDetails.getInt("QUALITY", CamcorderProfile.QUALITY_480P);
    saveQuality(quality);

    ArrayList<String> availableProfiles = new ArrayList<String>();

    int highest = CamcorderProfile.QUALITY_480P;
    if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_480P)) {
      availableProfiles.add("480p");
      highest = CamcorderProfile.QUALITY_480P;
    }
    if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_720P)) {
      availableProfiles.add("720p");
      highest = CamcorderProfile.QUALITY_720P;
    }
    if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_1080P)) {
      availableProfiles.add("1080p");
      highest = CamcorderProfile.QUALITY_1080P;
    }
    if (CamcorderProfile.hasProfile(camera, CamcorderProfile.QUALITY_2160P)) {
      availableProfiles.add("2160p");
      highest = CamcorderProfile.QUALITY_2160P;
    }

    if (!CamcorderProfile.hasProfile(camera, videoQuality)) {
      videoQuality = highest;
    }
  }
}
