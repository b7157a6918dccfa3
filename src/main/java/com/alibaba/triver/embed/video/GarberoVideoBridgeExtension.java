/*
 * Bridge extension behind two page APIs: choosing a video from the album or camera, and saving a
 * video into the system album. chooseVideo stores the callback and activity, registers the
 * broadcast receiver on the application and requests permissions. It then starts one picker
 * activity directly, or asks through a dialog when several sources are given. Each started
 * activity gets a sequence id kept in pendingSeqIds, and the receiver answers only broadcasts
 * whose id is pending. saveVideoToPhotosAlbum downloads sources outside DomainWhitelist before
 * inserting them through AlbumNotifyHelper. Both APIs overwrite the shared activity and callback
 * fields, so replies go through the most recent call's callback.
 */
package com.alibaba.triver.embed.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.embed.video.album.SelectVideoActivity;
import com.alibaba.garbero.embed.video.album.SystemVideoAlbumActivity;
import com.alibaba.garbero.embed.video.video.AlbumNotifyHelper;
import com.alibaba.garbero.embed.video.video.RecordVideoActivity;
import com.alibaba.triver.embed.video.video.VideoModel;
import com.alibaba.garbero.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.shop.sellercenter.R;

import java.io.File;
import java.util.List;
import java.util.Vector;

import app.widget.config.ZalvoVexController;
import app.web.DomainWhitelist;
import app.util3.CommonUtils2;
import app.util3.ResourceStrings;
import app.util3.ToastUtils2;

/**
 * chooseVideo接口
 */
public class GarberoVideoBridgeExtension implements BridgeExtension {

    /**
     * Taken from the page context on each API call, or else from the environment's top activity.
     * It is used to register the receiver, build the source dialog, start pickers and insert into
     * the album.
     */
    public Activity activity;

    /**
     * Callback of the latest chooseVideo or saveVideoToPhotosAlbum call. The receiver and the
     * download callbacks reply through this field rather than through their own call's callback.
     */
    public BridgeCallback callback;

    /**
     * Parallel to sourceLabels: sources[i] is the raw sourceType value shown to the user as
     * sourceLabels[i].
     */
    public String[] sources;

    /**
     * Display labels built in chooseVideo, one per entry of sources; getSourceByLabel maps a
     * tapped label back through the shared index.
     */
    public String[] sourceLabels;

    public IntentFilter filter;

    /**
     * Limit compared against VideoModel.duration for album selections and passed to the recorder
     * as "maxDuration"; chooseVideo resets it to 60 unless a positive value is given.
     */
    public int maxDuration = 60;

    /**
     * Ids of launched pickers still waiting for a broadcast; a Vector, so adds from the UI thread
     * and removes in the receiver are synchronized. Removal on receipt makes each id single-use.
     */
    public List<String> pendingSeqIds = new Vector<>();

    /**
     * The filter routes three actions here: "select_video_info" takes the first branch, and both
     * "get_vedio_info..." actions take the else branch keyed by VIDEO_SEQ_ID.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("select_video_info".equals(action)) {
                String seqId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (TextUtils.isEmpty(seqId)) {
                    return;
                }
                //serId唯一标识是否在pendingSeqIds
                if (pendingSeqIds.contains(seqId)) {
                    // Dropping the id means a second broadcast carrying the same id falls into the
                    // return below and is ignored.
                    pendingSeqIds.remove(seqId);
                }else {
                    return;
                }

                Bundle bundle = intent.getExtras();
                // The picker must put a VideoModel in the extras under "vedio_model".
                VideoModel vedioModel = (VideoModel)bundle.get("vedio_model");

                // Example: maxDuration 60 and a 75-unit clip give Error(-1, "75"); this path sends
                // no "complete" message.
                if (vedioModel.duration > maxDuration) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(-1, String.valueOf(vedioModel.duration)));
                }else {
                    // toFilePath returns its argument unchanged, so an empty apFilePath leads to
                    // the fail branch.
                    String filePath = toFilePath(vedioModel.apFilePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("tempFilePath", FileUtils.filePathToApUrl(filePath, "video"));
                        jsonObject.put("width", vedioModel.width);
                        jsonObject.put("height", vedioModel.height);
                        jsonObject.put("duration", vedioModel.duration);
                        jsonObject.put("size", vedioModel.size);
                        callback.sendJSONResponse(jsonObject);
                    }else {
                        // A missing path is reported as a JSON object with a "fail" entry, not as
                        // a BridgeResponse error.
                        JSONObject jsonObject1 = new JSONObject();
                        JSONObject failJsonObject = new JSONObject();
                        failJsonObject.put("error", ResourceStrings.getString(R.string.garbero_video_get_video_path_failed));
                        jsonObject1.put("fail", failJsonObject);
                        callback.sendJSONResponse(jsonObject1);
                    }

                    // Sent after either the success or the fail JSON, so the page always gets a
                    // closing message on this branch.
                    JSONObject complete = new JSONObject();
                    complete.put("complete", "");
                    callback.sendJSONResponse(complete);
                }
            }else {//录像 broadcast
                // Recording results use the VIDEO_SEQ_ID extra and get no duration check here; the
                // recorder itself receives maxDuration.
                String seqId = intent.getStringExtra("VIDEO_SEQ_ID");
                if (TextUtils.isEmpty(seqId)) {
                    return;
                }
                if (pendingSeqIds.contains(seqId)) {
                    pendingSeqIds.remove(seqId);
                }else {
                    return;
                }

                Bundle bundle = intent.getExtras();
                VideoModel vedioModel = (VideoModel)bundle.get("vedio_model");
                String filePath = toFilePath(vedioModel.apFilePath);
                if (!TextUtils.isEmpty(filePath)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tempFilePath", FileUtils.filePathToApUrl(filePath, "video"));
                    jsonObject.put("width", vedioModel.width);
                    jsonObject.put("height", vedioModel.height);
                    jsonObject.put("duration", vedioModel.duration);
                    jsonObject.put("size", vedioModel.size);
                    callback.sendJSONResponse(jsonObject);
                }else {
                    JSONObject jsonObject1 = new JSONObject();
                    JSONObject failJsonObject = new JSONObject();
                    failJsonObject.put("error", ResourceStrings.getString(R.string.garbero_video_get_video_path_failed));
                    jsonObject1.put("fail", failJsonObject);
                    callback.sendJSONResponse(jsonObject1);
                }

                JSONObject complete = new JSONObject();
                complete.put("complete", "");
                callback.sendJSONResponse(complete);
            }
        }
    };

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Identity mapping: the value from VideoModel is used as the path as is.
     */
    public final String toFilePath(String apFilePath) {
        return apFilePath;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // A null activity means neither API has run, so no receiver was registered from here.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is logged instead of raised.
        if (activity != null) {
            try {
                activity.getApplication().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void chooseVideo(@BindingApiContext ApiContext apiContext,
        @BindingParam("camera") final String cameraType, @BindingParam("sourceType") String[] sourceType,
                                                 @BindingParam("maxDuration")int maxDuration,
                                                 @BindingNode(Page.class) Page page,
                                                 @BindingCallback final BridgeCallback bridgeCallback) {
            callback = bridgeCallback;
            if (page.getPageContext() != null && page.getPageContext().getActivity() != null) {
                activity = page.getPageContext().getActivity();
            } else {
                // Fallback when the page has no context or activity; the top activity is held by a
                // reference and cast.
                activity = (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
            }
            // Below API 16 the call ends at once with error code 2.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                bridgeCallback.sendBridgeResponse(
                    new BridgeResponse.Error(2, ResourceStrings.getString(R.string.garbero_video_no_support_choosevideo_api)));
                return;
            }

            // A positive value replaces the default of 60, which receiver duration checks and the
            // recorder extra both read.
            this.maxDuration = maxDuration > 0 ? maxDuration : 60;

            // Every raw value gets a label. Example: ["album", "video"] gives [album label,
            // unknown label]; choosing the second in the dialog maps back to "video", which then
            // shows the unsupported-source toast.
            sources = new String[sourceType.length];
            sourceLabels = new String[sourceType.length];
            for (int i = 0; i < sourceType.length; i++) {
                sources[i] = sourceType[i];
                if ("album".equals(sources[i])) {
                    sourceLabels[i] = ResourceStrings.getString(R.string.garbero_video_album);
                }
                else if ("camera".equals(sources[i])) {
                    sourceLabels[i] = ResourceStrings.getString(R.string.garbero_video_camera);
                }
                else {
                    sourceLabels[i] = ResourceStrings.getString(R.string.garbero_video_unknow_source);
                }
            }

            // The receiver is registered before any picker starts, so a result broadcast cannot
            // arrive unheard.
            try {
                filter = new IntentFilter();
                filter.addAction("get_vedio_info_action");
                filter.addAction("get_vedio_info_from_album_action");
                filter.addAction("select_video_info");
                if (Build.VERSION.SDK_INT >= 33) {
                    // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver
                    // on API 33 and later.
                    activity.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                }
                else {
                    activity.getApplication().registerReceiver(receiver, filter);
                }
                // Final copy for the permission callback, so later changes to the activity field
                // do not redirect this launch.
                final Activity currentActivity = activity;
                String[] permissions;
                // Three permission sets: audio and camera under the new chooser switch on API
                // above 23; media-video, camera and audio when both device and target SDK are 33
                // or higher; otherwise audio, legacy storage and camera.
                if (ZalvoVexController.isNewChooseVideoEnabled() && Build.VERSION.SDK_INT > 23) {
                    permissions = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                }
                else if (Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) {
                    permissions =
                            new String[] {
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                            android.Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO};
                }
                else {
                    permissions =
                        new String[] {android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA};
                }

                // Permissions are requested against the ApiContext's activity, while pickers are
                // started from currentActivity.
                RVProxy.get(IPermissionRequestProxy.class).requestPermission(apiContext.getActivity(), permissions,
                        new IPermissionRequestProxy.PermissionCallback() {
                            @Override
                            public void onPermissionsGranted() {
                                // A single source skips the dialog; more than one, or none, goes
                                // to showSourceDialog.
                                if (sources.length == 1) {
                                    Intent target = null;
                                    String seqId = null;

                                    if ("camera".equals(sources[0])) {
                                        target = new Intent(currentActivity, RecordVideoActivity.class);
                                        target.putExtra("maxDuration", GarberoVideoBridgeExtension.this.maxDuration);
                                        // The millisecond timestamp makes the id; the prefix
                                        // separates record ids from select ids.
                                        seqId = "video_record_" + System.currentTimeMillis();
                                        target.putExtra("VIDEO_SEQ_ID", seqId);
                                    }
                                    else if ("album".equals(sources[0])) {
                                        // 默认使用原有全局相册组件，新config开启时使用系统相册做替换。
                                        Class<?> targetActivity = SelectVideoActivity.class;
                                        if (ZalvoVexController.isNewChooseVideoEnabled()) {
                                            targetActivity = SystemVideoAlbumActivity.class;
                                        }
                                        target = new Intent(currentActivity, targetActivity);
                                        seqId = "video_select_" + System.currentTimeMillis();
                                        target.putExtra("VIDEO_SELECT_SEQ_ID", seqId);
                                    }

                                    // When sources[0] is neither "camera" nor "album", target
                                    // stays null and nothing is started.
                                    if (target != null && !TextUtils.isEmpty(seqId)) {
                                        // Added before startActivity so the receiver accepts the
                                        // picker's reply.
                                        pendingSeqIds.add(seqId);
                                        target.putExtra("camera_type", cameraType);
                                        currentActivity.startActivity(target);
                                    }
                                }
                                else {
                                    showSourceDialog(sourceLabels, cameraType);
                                }
                            }

                            @Override
                            public void onPermissionsDenied(String perName) {
                                // Denial is answered with BridgeResponse error 4 through the
                                // shared callback field.
                                if(callback != null) {
                                    callback.sendBridgeResponse(new BridgeResponse.Error(4, ResourceStrings.getString(R.string.garbero_video_no_permission_video_bridge)));
                                }
                            }
                        });

            } catch (Exception e) {
                // Any exception while registering or requesting is only logged; no response is
                // sent from here.
                RVLogger.w(Log.getStackTraceString(e));
            }
    }

    /**
     * Keeps the part after the last separator: "/a/b/c.mp4" gives "c.mp4"; a path without a
     * separator is returned unchanged.
     */
    public final String getFileName(String path) {
        int index = path.lastIndexOf(File.separator);
        if (index != -1) {
            path = path.substring(index + 1);
        }
        return path;
    }

    /**
     * Converts the URL to a file path and inserts it with the current time as timestamp and zero
     * for the remaining numeric arguments. Failure replies with the helper's error code and
     * message; success sends {"success": true} and then "complete".
     */
    public final void insertVideoToAlbum(String url, final BridgeCallback bridgeCallback) {
        AlbumNotifyHelper.insertVideoToAlbum(activity, FileUtils.apUrlToFilePath(url), System.currentTimeMillis(), 0, 0, 0L, new AlbumNotifyHelper.InsertVideoCallBack() {
            @Override
            public void insertFailed(final int errCode, final String insertErrMsg) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(errCode, insertErrMsg));
            }

            @Override
            public void insertSuccess() {
                JSONObject result = new JSONObject();
                result.put("success", true);
                bridgeCallback.sendJSONResponse(result);

                JSONObject complete = new JSONObject();
                complete.put("complete", "");
                bridgeCallback.sendJSONResponse(complete);
            }
        });
    }

    /**
     * Reverse lookup from a dialog label to its raw source, matched case-insensitively; the first
     * matching label wins. It returns "unknown" before chooseVideo has built the arrays or when
     * nothing matches.
     */
    public final String getSourceByLabel(String src) {
        if (sourceLabels == null || sources == null) {
            return "unknown";
        }

        int index = -1;
        for (int i = 0; i < sourceLabels.length; i++) {
            if (sourceLabels[i].equalsIgnoreCase(src)) {
                index = i;
                break;
            }
        }
        if (index >=0 && index < sources.length) {
            return sources[index];
        }else{
            return "unknown";
        }
    }

    /**
     * Builds and shows a list dialog over the labels. A tap starts the matching picker with a
     * fresh pending id; an unsupported source shows a toast instead.
     */
    public final void showSourceDialog(String[] labels, final String cameraType) {
        // Final copy so the click listener can index the labels by the tapped position.
        final String[] _labels = labels;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder((android.content.Context) activity,
                android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(ResourceStrings.getString(R.string.garbero_video_select_video_source));
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the tapped row, matching the index in labels.
                String type = getSourceByLabel(_labels[which]);
                if ("album".equals(type)) {
                    Class<?> targetActivity = SelectVideoActivity.class;
                    if (ZalvoVexController.isNewChooseVideoEnabled()) {
                        targetActivity = SystemVideoAlbumActivity.class;
                    }
                    Intent intent = new Intent(activity, targetActivity);
                    String seqId = "video_select_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);
                    // Registered before the activity starts, so the receiver accepts the result.
                    pendingSeqIds.add(seqId);

                    activity.startActivity(intent);
                }else if ("camera".equals(type)) {
                    Intent intent = new Intent(activity, RecordVideoActivity.class);
                    intent.putExtra("maxDuration", maxDuration);
                    String seqId = "video_record_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SEQ_ID", seqId);
                    pendingSeqIds.add(seqId);
                    intent.putExtra("camera_type", cameraType);

                    activity.startActivity(intent);
                }else {
                    ToastUtils2.showLongToast(activity, ResourceStrings.getString(R.string.garbero_video_no_support_source));
                }
            }
        });
        // Cancel only dismisses the dialog; nothing is sent back to the page.
        builder.setPositiveButton(ResourceStrings.getString(R.string.garbero_video_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 保存视频
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void saveVideoToPhotosAlbum(@BindingApiContext ApiContext apiContext,
                                       @BindingParam(value = "src") final String src,
                                       @BindingRequest JSONObject request,
                                       @BindingNode(Page.class) Page page,
                                       @BindingCallback final BridgeCallback bridgeCallback) {
        // Same callback and activity setup as chooseVideo; the shared fields are overwritten here
        // too.
        callback = bridgeCallback;
        if (page.getPageContext() != null && page.getPageContext().getActivity() != null) {
            activity = page.getPageContext().getActivity();
        } else {
            activity = (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }
        // Deferred work, run after the storage permission is granted or directly when no request
        // is made.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String originalSrc = src;
                // Sources not in DomainWhitelist are downloaded first, and the downloaded file's
                // absolute path is then inserted; listed sources go straight to
                // insertVideoToAlbum.
                if (!DomainWhitelist.contains(originalSrc)) {
                    HttpDownloader.downloadFile(originalSrc, new HttpDownloader.DownloadCallback() {
                        @Override
                        public void downloadError(HttpDownloader.DownloadCallback.DownloadError downloadError) {
                            RVLogger.e("VideoBridge", "download error = " + downloadError.getMsg());
                            // Download failures are passed on with the downloader's own error code
                            // and message.
                            callback.sendBridgeResponse(BridgeResponse.newError(downloadError.getErrorCode(), downloadError.getMsg()));
                        }

                        @Override
                        public void downloadErrorWithHttpCode(String errorMsg, int errorHttpCode) {
                            RVLogger.e("VideoBridge", "download error = " + errorMsg);
                            callback.sendBridgeResponse(BridgeResponse.newError(errorHttpCode, errorMsg));
                        }

                        @Override
                        public void downloadSuccess(File finalFile) {
                            RVLogger.e("VideoBridge", "download success");
                            insertVideoToAlbum(finalFile.getAbsolutePath(), callback);
                        }
                    });
                }
                else {
                    insertVideoToAlbum(originalSrc, callback);
                }
            }
        };

        // android10 及以上且开关开启时，不再对存储做权限请求
        if (!ZalvoVexController.isStoragePermissionDisabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Write permission is requested below Android 10, or on any version while the
            // storage-permission switch is off.
            String[] permissions =
                {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, permissions, new IPermissionRequestProxy.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    runnable.run();
                }

                @Override
                public void onPermissionsDenied(String denyPermission) {
                    // Denial is reported as JSON, a "fail" object with error 4 followed by
                    // "complete", unlike chooseVideo's BridgeResponse error.
                    RVLogger.e("VideoBridge", "Permission denied");
                    JSONObject error = new JSONObject();
                    error.put("error", 4);
                    error.put("errorMessage", ResourceStrings.getString(R.string.garbero_video_no_permission));

                    JSONObject result = new JSONObject();
                    result.put("fail", error);
                    callback.sendJSONResponse(result);

                    JSONObject complete = new JSONObject();
                    complete.put("complete", "");
                    callback.sendJSONResponse(complete);
                }
            });
        }
        else {
            // Android 10 or later with the switch on: the save runs without a permission request.
            runnable.run();
        }
    }

}
