/*
 * Uploads local images named in a JSON request, optionally compressing them first, and reports the
 * uploaded objects back through an IImageCallBack as JSON. uploadImages normalizes and compresses
 * the comma-separated URIs on the calling thread. It records a map from each file name to its
 * source path, then runs the upload as a TaskLauncher task. Showing and dismissing the progress
 * dialog are posted to a main-thread handler. uploadWithPermission requests permissions first and
 * calls uploadImages only when they are granted.
 */
package app.upload;

import image.ImageInfo2;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.middleware.net.AliyunOssFileNetManager;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.shop.sellercenter.R;

import app.imagecompress.ImageCompressUtils;
import app.imagecompress.PermissionUtils;
import app.media.BaseActivityHelper;
import permission.PermissionRequest2;
import app.task3.TaskLauncher;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUploadPlugin extends BaseActivityHelper {
    
    /**
     * Bound to the main looper so dialog calls made from the background task run on the UI thread.
     */
    public Handler handler;
    
    public ImageUploadPlugin(Activity activity) {
        super(activity);
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Used before dismissing the dialog after the upload, when the activity may already be
     * finishing or destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
    
    public final void uploadImages(final JSONObject params, final IImageCallBack callBack) {
        String uris = params.getString("uris");
        final boolean loading;
        int maxWidth, maxHeight;
        String[] uriArray;
        // Maps each uploaded file's name to the path it came from; an upload result's originName
        // is looked up here to add originPath.
        Map<String, String> files = new HashMap<>();
        
        boolean isCompress = params.getBooleanValue("isCompress");
        if(isCompress){
            maxWidth = params.getIntValue("maxWidth");
            maxHeight = params.getIntValue("maxHeight");
            // Missing, zero or negative sizes fall back to 2000 per side; for example, maxWidth 0
            // and maxHeight 1200 compress within 2000 by 1200.
            if(maxWidth <= 0) {
                maxWidth = 2000;
            }
            if(maxHeight <= 0) {
                maxHeight = 2000;
            }
            // The list is URL-decoded before splitting, so encoded commas also separate entries.
            uriArray = Uri.decode(uris).split(",");
            if (uriArray.length > 0) {
                StringBuffer sbUris = new StringBuffer();
                int cnt = 0;
                for (String uri: uriArray) {
                    String uriString = uri;
                    Uri uri_ = Uri.parse(uri);
                    String scheme = uri_.getScheme();
                    String host = uri_.getHost();
                    if(scheme != null && scheme.equalsIgnoreCase("content")) {
                        uriString = Utils.copyUriToCache(uri_);
                    } else if(host != null && host.equalsIgnoreCase("jdylocal")) {
                        uriString = uri_.getQuery();
                    } else if(uri.startsWith("file://localpath=")) {
                        uriString = uri.substring("file://localpath=".length());
                    }

                    // Quality is fixed at 80; an image whose compression returns null is left out
                    // of both the upload list and the map.
                    ImageInfo2 imageInfo = ImageCompressUtils.compressImage(uriString, maxWidth, maxHeight, 80);
                    if (imageInfo != null) {
                        // Joins compressed paths with commas; two successful images give "p1,p2",
                        // and cnt ends at 2.
                        if(cnt > 0) {
                            sbUris.append(",");
                        }
                        sbUris.append(imageInfo.path);
                        cnt++;
                        
                        File file = new File(imageInfo.path);
                        String fileName = file.getName();
                        // Keyed by the compressed file's name but valued with the pre-compression
                        // path, so originPath points at the source image.
                        files.put(fileName, uriString);
                    }
                }
                // The compressed paths replace the request's list; if none compressed, the upload
                // gets an empty string.
                uris = sbUris.toString();
            }
        }else{
            // Without compression, each entry is treated as a plain file path whose last segment
            // becomes the map key.
            uriArray = Uri.decode(uris).split(",");
            if (uriArray.length > 0) {
                for (String uri: uriArray) {
                    File file = new File(uri);
                    String fileName = file.getName();
                    files.put(fileName, uri);
                }
            }
        }
        
        // The dialog is shown only when showLoading equals 1; a missing value or any other value
        // skips it.
        loading = params.getInteger("showLoading") != null && params.getInteger("showLoading").intValue() == 1;
        // a missing "isPrivate" key counts as private
        final boolean isPrivate = !(params.containsKey("isPrivate") && (params.getInteger("isPrivate") == null || params.getInteger("isPrivate").intValue() != 1));
        // A missing prefix becomes the empty string.
        String prefix = params.containsKey("prefix") ? params.getString("prefix") : "";
        if(loading && activity != null) {
            // Posting keeps the dialog on the main thread whichever thread called uploadImages.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(0);
                }
            });
        }
        // Final copies let the background Runnable capture the reassigned locals.
        final String uris_ = uris;
        final String prefix_ = prefix;
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // Runs inside the background task; a null result is reported as failure below.
                List<FileUploadInfo> list = AliyunOssFileNetManager.uploadFilesWithPrefix(uris_, prefix_, !isPrivate);
                // Dismissal is skipped once the activity is finishing or destroyed, but the
                // callback still runs.
                if(loading && isActivityAlive(activity)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    });
                }
                // Builds {"data":{"res":[...]}} with one object per uploaded file, adding
                // originPath only when originName matches a recorded file name.
                if(list != null) {
                    JSONArray res = new JSONArray();
                    for (FileUploadInfo item : list) {
                        JSONObject job = new JSONObject();
                        job.put("objectKey", item.objectKey);
                        job.put("originName", item.originName);
                        job.put("ext", item.fileExt);
                        job.put("mimeType", item.mimeType);
                        job.put("url", item.url);

                        String uri = files.get(item.originName);
                        if(uri != null) {
                            job.put("originPath", uri);
                        }

                        res.add(job);
                    }

                    JSONObject data = new JSONObject();
                    data.put("res", res);
                    JSONObject jo = new JSONObject();
                    jo.put("data", data);
                    // The callback runs on the background task's thread, not through the handler.
                    callBack.success(jo.toString());
                }else {
                    // Failure is reported with code 1 and an empty message.
                    callBack.fail(1, "");
                }
            }
        }, "");
    }
    
    public void uploadWithPermission(final JSONObject object, final IImageCallBack callBack) {
        // Requests the permissions from PermissionUtils with a hint string; uploadImages runs only
        // if they are granted.
        PermissionRequest2.create(activity, PermissionUtils.getPermissions())
                .setHint(activity.getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_hint))
                .onSuccess(new Runnable() {
                    @Override
                    public void run() {
                        uploadImages(object, callBack);
                    }
                })
                .onFail(new Runnable() {
                    @Override
                    public void run() {
                        // On denial, the user sees a toast and the callback fails with code 1 and
                        // the same message.
                        showToast(activity.getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_failed));
                        callBack.fail(1, activity.getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_failed));
                    }
                })
                .requestPermissions();
    }
}
