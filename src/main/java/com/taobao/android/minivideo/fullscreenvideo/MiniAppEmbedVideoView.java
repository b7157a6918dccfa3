/*
 * Embeds a video player view in a web page and drives it from script calls. generateView inflates
 * the layout, finds the player, sets it up with a default URL and requests storage permissions;
 * execute then maps action names to player calls using JSON params. setup stores URL, loop flag,
 * fit mode and poster, then loads a thumbnail by downloading the poster or extracting a frame on a
 * worker thread, posting it to the UI thread. The fields videoUrl, isLoop, displayType and
 * posterUrl carry state between calls, and lifecycle callbacks release the player.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.modules.video.common.AppResources;
import app.modules.video.common.util.MediaManager;
import app.modules.video.common.util.NetworkUtils;
import app.modules.web.miniapp.storage.TmpFileResolver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import lombok.SneakyThrows;

public class MiniAppEmbedVideoView extends BaseEmbedView {

    public static final String TAG = "MiniAppEmbedVideoView";

    /**
     * Kept across calls: a play or setup without isLoop reuses the last value.
     */
    public boolean isLoop = true;

    public static final String VIDEO_ORIGINAL_DISPLAY_TYPE = "contain";
    public static final String VIDEO_CROP_ORIGINAL_DISPLAY_TYPE = "cover";
    public static final String VIDEO_FILL_DISPLAY_TYPE = "fill";
    public static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Replaced in generateView and by every play or setup; onVisibilityChanged sets the player up
     * again with whatever value it holds.
     */
    public String videoUrl = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4";
    public String posterUrl;
    /**
     * Last objectFit from script; only contain, fill and cover take effect, other values leave the
     * display type unchanged.
     */
    public String displayType;
    public MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;
    public View rootView;
    public Activity activity;

    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callBackContext) {
        try {
            if (params != null) {
                if ("play".equals(action)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    videoUrl = jsonObject.getString("videoUrl");
                    // Script paths under tmp/ are mapped to real paths; a missing videoUrl key
                    // makes startsWith throw, so the call ends in the catch and returns false.
                    if(videoUrl.startsWith("tmp/")) {
                        videoUrl = TmpFileResolver.getInstance().resolvePath(videoUrl);
                    }
                    if(jsonObject.containsKey("isLoop")) {
                        isLoop = jsonObject.getBoolean("isLoop");
                    }
                    if(jsonObject.containsKey("objectFit")) {
                        displayType = jsonObject.getString("objectFit");
                    }

                    // Before generateView has created the player, play does nothing but still
                    // returns true.
                    if(myTBMiniAppVideoPlayerStandard != null) {
                        if(!TextUtils.isEmpty(videoUrl)) {
                            myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
                        }

                        // Only player states 0 and 5 start playback here; in any other state play
                        // just re-applies the fit mode and hides the controls.
                        if(myTBMiniAppVideoPlayerStandard.currentState == 0) {
                            // Sources starting with file or / count as local and skip this check;
                            // a remote source off Wi-Fi shows the prompt once, and the call
                            // returns without starting, changing fit mode or reporting success.
                            if(!myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")
                                && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")
                                && !NetworkUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext())
                                && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                                myTBMiniAppVideoPlayerStandard.showWifiDialog();
                                return true;
                            }
                            myTBMiniAppVideoPlayerStandard.startVideo();
                            myTBMiniAppVideoPlayerStandard.onStatePlaying();
                            myTBMiniAppVideoPlayerStandard.onEvent(0);
                        } else if(myTBMiniAppVideoPlayerStandard.currentState == 5) {
                            myTBMiniAppVideoPlayerStandard.onEvent(4);
                            myTBMiniAppVideoPlayerStandard.startVideo();
                            myTBMiniAppVideoPlayerStandard.onStatePlaying();
                        }

                        // 控制图像充满的模式
                        if(VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                            TBMiniAppVideo.setVideoImageDisplayType(0);
                        } else if(VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                            TBMiniAppVideo.setVideoImageDisplayType(1);
                        } else if(VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                            TBMiniAppVideo.setVideoImageDisplayType(2);
                        }

                        myTBMiniAppVideoPlayerStandard.dissmissControlView();

                        callBackContext.success();
                    }
                    return true;

                } else if ("pause".equals(action)) {
                    if(myTBMiniAppVideoPlayerStandard != null) {
                        myTBMiniAppVideoPlayerStandard.onStatePause();
                        MediaManager.pause();
                    }
                    return true;

                } else if ("enterFullScreen".equals(action)) {
                    if(myTBMiniAppVideoPlayerStandard != null) {
                        myTBMiniAppVideoPlayerStandard.startWindowFullscreen();
                    }
                    return true;

                } else if ("exitFullScreen".equals(action)) {
                    if(myTBMiniAppVideoPlayerStandard != null) {
                        TBMiniAppVideo.backPress();
                    }
                    return true;

                } else if ("changeControllerStatus".equals(action)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    String shouldShowControls = jsonObject.getString("status");
                    // Stored as the raw status string; unlike play and pause there is no null
                    // check, so a call before generateView throws and returns false.
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = shouldShowControls;

                    return true;

                } else if ("muted".equals(action)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    // Here status is the mute flag passed straight to setMuted.
                    Boolean shouldShowControls = jsonObject.getBoolean("status");
                    myTBMiniAppVideoPlayerStandard.setMuted(shouldShowControls);

                    return true;

                } else if ("setup".equals(action)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    videoUrl = jsonObject.getString("videoUrl");
                    if(videoUrl.startsWith("tmp/")) {
                        videoUrl = TmpFileResolver.getInstance().resolvePath(videoUrl);
                    }
                    if(jsonObject.containsKey("isLoop")) {
                        isLoop = jsonObject.getBoolean("isLoop");
                    }
                    if(jsonObject.containsKey("objectFit")) {
                        displayType = jsonObject.getString("objectFit");
                    }
                    if(jsonObject.containsKey("poster")) {
                        posterUrl = jsonObject.getString("poster");
                    }

                    // setup calls setUp and applies the fit mode but starts no playback in this
                    // method.
                    myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);

                    // 控制图像充满的模式
                    if(VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        TBMiniAppVideo.setVideoImageDisplayType(0);
                    } else if(VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                        TBMiniAppVideo.setVideoImageDisplayType(1);
                    } else if(VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        TBMiniAppVideo.setVideoImageDisplayType(2);
                    }

                    // A poster wins over frame extraction; posterUrl persists, so a later setup
                    // without poster downloads the earlier poster again.
                    if (!TextUtils.isEmpty(posterUrl)) {
                        getPoster();
                    } else if(!TextUtils.isEmpty(videoUrl)) {
                        // Extraction calls the listener on its worker thread, so the listener
                        // switches to the UI thread before touching the thumbnail view.
                        getKeyFrames(videoUrl, new UpdateFramesListener() {
                            @Override
                            public void update(final Bitmap bitmap) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    }

                    return true;

                } else if ("stop".equals(action))  {
                    // No null check; called before generateView this throws and execute returns
                    // false.
                    myTBMiniAppVideoPlayerStandard.onStateStop();
                    myTBMiniAppVideoPlayerStandard.release();
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static final int REQUEST_VEDIO_PERMISSION_CODE = 33;


    @Override
    public View generateView(Context context) {

        activity = (Activity)context;
        rootView = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.activity_main_mini_app, null);
        myTBMiniAppVideoPlayerStandard = (MyTBMiniAppVideoStd) rootView.findViewById(AppResources.ViewIds.jz_video);

        videoUrl = "https://videos.example/images/pages/apps-mobile-screens-cn.mp4";
        // The player starts out set up with a default remote URL and looping on, until setup or
        // play replaces it.
        myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);

        // Only a denial has an effect: a long toast is shown and the whole view is hidden.
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsDenied(String sign) {
                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                // 拒绝本次窗口
                rootView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPermissionsGranted() {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);

        return rootView;
    }



    /**
     * Checks only the two storage permissions but requests every permission passed in. The grant
     * result is expected as a local broadcast with action actionRequestPermissionsResult, handled
     * by a new PerReceiver registered for each request.
     */
    private void requestPermission(Activity activity, final PermissionCallback callback, String... permissions) {
        try {
            // 动态申请sd卡读写权限
            if (PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions,REQUEST_VEDIO_PERMISSION_CODE);
                LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback),new IntentFilter("actionRequestPermissionsResult"));
            }
        } catch (Throwable throwable) {
            Log.e("Bridge", Log.getStackTraceString((throwable)));
        }
    }

    public interface PermissionCallback {
        public void onPermissionsGranted();
        public void onPermissionsDenied(String sign);
    }

    /**
     * One-shot receiver: it unregisters itself after any broadcast that does not throw, whatever
     * its requestCode.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback callback = null;
        public PerReceiver(PermissionCallback callback){
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode",0);
                if(requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grants =intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean success = true;
                    // The first non-granted entry reports its permission name and stops: grants
                    // [0, -1, -1] report only permissions[1] as denied. A null grant array counts
                    // as success.
                    for (int i = 0; grants != null && i < grants.length; i++) {
                        if (grants[i] != PackageManager.PERMISSION_GRANTED) {
                            callback.onPermissionsDenied(permissions[i]);
                            success = false;
                            break;
                        }
                    }
                    if (success) {
                        callback.onPermissionsGranted();
                    }
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString((throwable)));
            }
        }
    }

    /**
     * Downloads posterUrl on a new thread with a 5-second connect timeout and decodes it into a
     * bitmap; failures are only printed, leaving the thumbnail unchanged.
     */
    private void getPoster() {
        new Thread(new Runnable() {

            private HttpURLConnection connection = null;

            @Override
            public void run(){
                try {
                    // 根据URL得到输入流
                    connection= (HttpURLConnection) new URL(posterUrl).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.connect();
                    // 判断请求Url连接服务器是否成功
                    if(("" + connection.getResponseCode()).startsWith("2")){
                        // If the body is not a decodable image, decodeStream returns null and the
                        // thumbnail is cleared.
                        Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream()); //使用位图工厂的解码流方法
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    if(connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    public interface UpdateFramesListener {
        public void update(Bitmap bitmap);
    }

    /**
     * Grabs the sync frame nearest time zero from url on a new thread and calls listener on that
     * same thread. URLs starting with http go through the overload taking request headers, here an
     * empty map; anything else is opened as a local path.
     */
    public void getKeyFrames(final String url, final UpdateFramesListener listener) {
        new Thread(new Runnable() {
            @SneakyThrows
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    if(!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        mediaMetadataRetriever.setDataSource(url);

                    }
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if(listener != null) {
                        listener.update(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Release failures are ignored so the thread ends quietly.
                        mediaMetadataRetriever.release();
                    } catch (RuntimeException localRuntimeException) {

                    }
                }
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (myTBMiniAppVideoPlayerStandard != null) {
                myTBMiniAppVideoPlayerStandard.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);

        try {
            if(visibility == 0) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.release();
                }
            } else if(visibility == 1) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getViewType() {
        return "wmlVideo";
    }
}
