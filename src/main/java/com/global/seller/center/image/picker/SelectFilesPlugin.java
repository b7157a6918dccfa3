/*
 * Serves a select request given as a JSON object. select parses the limit, size, quality, type and
 * action options into fields, asks for permissions and launches the in-app photo picker;
 * openCamera, reached through the source dialog, launches the system camera instead. Each launch
 * records a request code, and onActivityResult uses that code to find the chosen files: either the
 * camera's output file or the picker's path list. Those paths go to a background task that copies
 * content URIs to cache, compresses images with the stored size and quality, and turns the
 * attachments into a JSON result for the callback. Failures and cancels are reported as fail with
 * code 2 and a message string.
 */
package com.global.seller.center.image.picker;

import image.ImageInfo2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.WorkerThread;

import app.context.AppContext2;
import app.imagecompress.ImageCompressUtils;
import app.imagecompress.PermissionUtils;
import app.media.BaseActivityHelper;
import app.task3.TaskLauncher;
import app.util.Logger2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.services.ISelectService;
import com.global.seller.center.image.preview.wdiget.MultiBtnsDialog;
import com.global.seller.center.image.upload.IsvAttachmentMeta;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import com.global.seller.center.middleware.kit.utils.StorageFileUtils;
import com.shop.sellercenter.R;

import permission.PermissionRequest2;
import service.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFilesPlugin extends BaseActivityHelper implements ISelectService {
    private IImageCallBack callback;
    /**
     * Integer.MAX_VALUE, so the picker is effectively uncapped unless select parses a "limit"
     * option.
     */
    private int limit = 2147483647;
    /**
     * -1 is what gets passed to compressImage for size and quality when the request gives no
     * value.
     */
    private int maxWidth = -1;
    private int maxHeight = -1;
    private int quality = -1;
    private int fileType;
    /**
     * Source codes parsed from the "actions" option; showSourceDialog treats 0 as camera and 1 as
     * gallery.
     */
    private int[] actions;
    /**
     * File the camera app writes to; it is set before the capture is launched and consumed once in
     * onActivityResult.
     */
    private String pendingCameraPath;
    private Runnable pendingRunnable;
    /**
     * 100 for the gallery picker and 200 for the camera, set just before launching so
     * getRequestCode reports which result is pending.
     */
    private int requestCode;


    /**
     * -1 while no source has been chosen; the source dialog's dismiss listener reports a cancel
     * only in that state.
     */
    private int sourceType = -1;

    public SelectFilesPlugin(Activity activity) {
        super(activity);
    }

    @WorkerThread
    private List<IsvAttachmentMeta> buildAttachments(final String[] mediaUris, int maxW, int maxH, int quality) {
        if (mediaUris == null || mediaUris.length == 0) {
            return null;
        }

        List<IsvAttachmentMeta> attachMetas = new ArrayList<>();
        for (String mediaPath : mediaUris) {
            // Content URIs are first copied to a cache file, so compression and the stored local
            // path work on a real file.
            if (mediaPath.startsWith("content://")) {
                mediaPath = Utils.copyUriToCache(Uri.parse(mediaPath));
            }
            IsvAttachmentMeta attachMeta = new IsvAttachmentMeta();
            attachMeta.setAttachmentType(IsvAttachmentMeta.AttachmentType.LOCAL);
            attachMeta.setLocalPath(mediaPath);
            // When an image is compressed, its path, width, height and size are replaced with
            // those of the compressed output; skipped files keep their original path and get no
            // dimensions.
            if (!FileTools.shouldSkipCompress(mediaPath)) {
                ImageInfo2 info = ImageCompressUtils.compressImage(mediaPath, maxW, maxH, quality);
                attachMeta.setHeight(info.height);
                attachMeta.setWidth(info.width);
                attachMeta.setSize(info.timestamp);
                attachMeta.setLocalPath(info.path);
            }
            attachMetas.add(attachMeta);
        }
        return attachMetas;
    }

    /**
     * Builds three arrays with one entry per non-null attachment. res holds URI strings; ext holds
     * the local URL, or an empty string for non-local items so the indices stay aligned; resNew
     * holds objects combining both with dimensions and size.
     */
    JSONObject toJsonResult(List<IsvAttachmentMeta> metas) {
        try {
            JSONObject item = new JSONObject();
            JSONArray resArray = new JSONArray();
            JSONArray res2Array = new JSONArray();
            JSONArray extArray = new JSONArray();
            for (IsvAttachmentMeta meta : metas) {
                if (null == meta) {
                    continue;
                }
                JSONObject resObj = new JSONObject();
                resObj.put("uri", meta.toUriString());
                resArray.add(meta.toUriString());
                if (meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL) {
                    extArray.add("https://jdylocal?" + meta.setLocalPathEncode());
                    resObj.put("url", "https://jdylocal?" + meta.setLocalPathEncode());
                    resObj.put("width", meta.getWidth());
                    resObj.put("height", meta.getHeight());
                    resObj.put("size", meta.getSize());
                } else {
                    extArray.add("");
                }
                res2Array.add(resObj);
            }
            item.put("ext", extArray);
            item.put("res", resArray);
            item.put("resNew", res2Array);
            item.put("type", "photo");
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each failed check shows a toast and reports code 2 to the callback with the same message.
     */
    private void openCamera() {
        if (!FileHelper.isExternalStorageMounted()) {
            showToastById(R.string.no_sdcard_forbid_op);
            if (callback != null) {
                callback.fail(2, AppContext2.getContext().getString(R.string.no_sdcard_forbid_op));
            }
            return;
        }

        if (!hasSystemFeature2(PackageManager.FEATURE_CAMERA)) {
            showToastById(R.string.no_carmera_forbid_op);
            if (callback != null) {
                callback.fail(2, AppContext2.getContext().getString(R.string.no_carmera_forbid_op));
            }
            return;
        }

        // The capture starts only after the permissions are granted; a denial reports a failure
        // instead.
        PermissionRequest2.with(activity, PermissionUtils.requiredPermissions())
                .setHint(activity.getString(R.string.lazada_plugin_camera_permission_request_hint))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        requestCode = 200;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File captureFile = StorageFileUtils.newFileInExternalDirWithSuffix("/qianniu/picture", ".jpg");
                        // If no capture file can be created, the flow fails as a cancel without
                        // starting the camera.
                        if (captureFile != null) {
                            pendingCameraPath = captureFile.getAbsolutePath();
                            // The camera writes the photo to this file URI, which is why
                            // onActivityResult reads pendingCameraPath rather than the returned
                            // intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                            intent.putExtra("mime_type", "image/jpeg");
                            startActivityForResult(intent, 200);
                        } else {
                            Logger2.logWarn("ModuleSelectFiles", "拍照发送时，无法创建照片文件");
                            if (callback != null) {
                                callback.fail(2, AppContext2.getContext().getString(R.string.operator_canceled));
                            }
                        }
                    }
                }).onDenied(new Runnable() {
            @Override
            public void run() {
                showToast(activity.getString(R.string.lazada_plugin_camera_permission_request_failed));
                if (callback != null) {
                    callback.fail(2, AppContext2.getContext().getString(R.string.lazada_plugin_camera_permission_request_failed));
                }
            }
        }).request();
    }

    /**
     * Turns "0,1" into {0, 1}. Any non-integer entry, as in "0,a" or the empty string, makes the
     * whole result null. So does a string of only commas, which split reduces to an empty array.
     */
    int[] parseActions(String actions) {
        if (actions == null) {
            return null;
        }

        try {
            String[] values = actions.split(",");
            if (values.length == 0) {
                return null;
            }
            int[] actionArray = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                actionArray[i] = Integer.parseInt(values[i]);
            }
            return actionArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * limit goes to PhotoPickerActivity as the "limit" extra, and the chosen paths come back to
     * onActivityResult under request code 100.
     */
    private void openGallery(final int limit) {
        if (!FileHelper.isExternalStorageMounted()) {
            showToastById(R.string.no_sdcard_forbid_op);
            if (callback != null) {
                callback.fail(2, AppContext2.getContext().getString(R.string.no_sdcard_forbid_op));
            }
            return;
        }

        PermissionRequest2.with(activity, PermissionUtils.requiredPermissions())
                .setHint(activity.getResources().getString(R.string.lazada_plugin_selectpic_permission_request_hint))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        requestCode = 100;
                        ComponentName component = new ComponentName(activity, PhotoPickerActivity.class);
                        Intent intent = new Intent();
                        intent.setComponent(component);
                        intent.putExtra("limit", limit);
                        startActivityForResult(intent, 100);
                    }
                }).onDenied(new Runnable() {
            @Override
            public void run() {
                showToast(activity.getResources().getString(R.string.lazada_plugin_selectpic_permission_request_failed));
                if (callback != null) {
                    callback.fail(2, AppContext2.getContext().getString(R.string.lazada_plugin_selectpic_permission_request_failed));
                }
            }
        }).request();
    }

    /**
     * An empty selection fails at once as a cancel. Otherwise attachment building runs on a
     * TaskLauncher worker, and the callback is invoked from that thread.
     */
    private void convertLocalFiles(final String[] mediaUris, final int maxW, final int maxH, final int quality) {
        if (mediaUris == null || mediaUris.length == 0) {
            if (callback != null) {
                callback.fail(2, AppContext2.getContext().getString(R.string.operator_canceled));
            }
            return;
        }

        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                List<IsvAttachmentMeta> list = buildAttachments(mediaUris, maxW, maxH, quality);
                if (list == null || list.size() == 0) {
                    if (callback != null) {
                        callback.fail(2, AppContext2.getContext().getString(R.string.operator_canceled));
                    }
                    return;
                }
                JSONObject jo = toJsonResult(list);
                if (callback != null) {
                    callback.success(jo.toString());
                }
            }
        }, "converLocalFileToIsvAttachmentMeta");
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Stores the callback for the whole flow, parses each option string into its matching field,
     * then opens the gallery.
     */
    @Override
    public void select(JSONObject jsonObject, final IImageCallBack callback) {
        this.callback = callback;
        // Without a request object, the default strings equal the field defaults, so those fields
        // come out unchanged.
        String limitStr = jsonObject != null ? jsonObject.getString("limit") : "2147483647";
        String maxWidthStr = jsonObject != null ? jsonObject.getString("maxWidth") : "-1";
        String maxHeightStr = jsonObject != null ? jsonObject.getString("maxHeight") : "-1";
        String qualityStr = jsonObject != null ? jsonObject.getString("representation") : "-1";
        String fileTypeStr = jsonObject != null ? jsonObject.getString("filetype") : "-1";
        String artworkStr = jsonObject != null ? jsonObject.getString("artwork") : "0";
        // A missing or unparsable option leaves the field at its current value, which on a reused
        // instance may come from an earlier request.
        if (limitStr != null) {
            try {
                limit = Integer.parseInt(limitStr);
            } catch (Exception e) {
            }
        }

        Logger2.logDebug("ModuleSelectFiles", "action -- lim " + limit);

        if (maxWidthStr != null) {
            try {
                maxWidth = Integer.parseInt(maxWidthStr);
            } catch (Exception e) {
            }
        }

        Logger2.logDebug("ModuleSelectFiles", "action -- maxW " + maxWidth);

        if (maxHeightStr != null) {
            try {
                maxHeight = Integer.parseInt(maxHeightStr);
            } catch (Exception e) {
            }
        }

        Logger2.logDebug("ModuleSelectFiles", "action -- maxH " + maxHeight);

        if (qualityStr != null) {
            try {
                // "representation" is scaled by 100 and truncated, e.g. "0.8" becomes a quality of
                // 80.
                float qf = Float.parseFloat(qualityStr);
                quality = (int) (qf * 100);
            } catch (Exception e) {
            }
        }
        Logger2.logDebug("ModuleSelectFiles", "action -- qualityStr " + quality);

        if (fileTypeStr != null) {
            try {
                fileType = Integer.parseInt(fileTypeStr);
            } catch (Exception e) {
            }
        }
        Logger2.logDebug("ModuleSelectFiles", "action -- eCloudContentFilterType " + fileType);

        actions = jsonObject != null ? parseActions(jsonObject.getString("actions")) : null;

        // Marks the gallery as the chosen source before opening it.
        sourceType = 1;
        openGallery(limit);
    }

    /**
     * Buttons follow the order of actions, with Cancel appended last. A click maps its position
     * straight into actions, which lines up only when every action is 0 or 1; the Cancel position
     * equals actions.length and maps to -1.
     */
    private void showSourceDialog() {
        final MultiBtnsDialog alert = new MultiBtnsDialog(getActivity());
        List<Integer> btnList = new ArrayList<>();
        for (int action : actions) {
            if (action == 0) {
                btnList.add(R.string.ecloud_open_camera);
            } else if (action == 1) {
                btnList.add(R.string.ecloud_open_bucket);
            }
        }
        btnList.add(R.string.cancel);
        alert.addButtons(btnList, new MultiBtnsDialog.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                onSourceChosen(position >= actions.length ? -1 : actions[position]);
            }
        });
        alert.setOnDismissListener(new MultiBtnsDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (sourceType < 0) {
                    if (callback != null) {
                        callback.fail(2, AppContext2.getContext().getString(R.string.operator_canceled));
                    }
                }
            }
        });

        // Kept in a field and posted 300 ms later on the decor view; the dialog shows only if the
        // activity still exists and is not finishing by then.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    alert.show();
                }
            }
        };

        getActivity().getWindow().getDecorView().postDelayed(pendingRunnable, 300);
    }

    /**
     * Recording the choice before opening a source stops the dismiss listener from reporting a
     * cancel; -1 or any other code reports a cancel directly.
     */
    private void onSourceChosen(int sourceType) {
        if (sourceType == 0) {
            this.sourceType = 0;
            openCamera();
        } else if (sourceType == 1) {
            this.sourceType = 1;
            openGallery(limit);
        } else {
            if (callback != null) {
                callback.fail(2, AppContext2.getContext().getString(R.string.operator_canceled));
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Any non-OK result reports a cancel and returns without calling the superclass handler.
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case 200: {
                    // The path is cleared after it is read, so a later result cannot reuse a stale
                    // capture.
                    String[] arr = new String[]{pendingCameraPath};
                    pendingCameraPath = null;
                    convertLocalFiles(arr, maxWidth, maxHeight, quality);
                }
                break;

                case 100:
                    // Photo paths take precedence; the video path is checked only when no photos
                    // came back.
                    ArrayList<String> photoList = data.getStringArrayListExtra("k_photo_list");
                    if (photoList != null && photoList.size() > 0) {
                        String[] arr = new String[photoList.size()];
                        convertLocalFiles(data.getStringArrayListExtra("k_photo_list").toArray(arr), maxWidth, maxHeight, quality);
                    } else if (!TextUtils.isEmpty(data.getStringExtra("k_video_path"))) {
                        File outFileDir = new File(activity.getExternalCacheDir() + "/videos");
                        // mkdirs returns false when the directory already exists, so isDirectory
                        // covers that case.
                        if (outFileDir.mkdirs() || outFileDir.isDirectory()) {
                            IDynamicService service = ServiceLocator.getInstance().getService(IDynamicService.class);
                            // Launches the "photoeditor" dynamic module with an empty listener,
                            // then starts VideoCoverTask with the video path, the output directory
                            // and the callback.
                            service.launch(activity, "photoeditor", new OnLaunchListener() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                            new VideoCoverTask(activity, callback).execute(new String[]{data.getStringExtra("k_video_path"), outFileDir.getPath()});
                        }
                    }
                    break;
            }
        } else {
            if (callback != null) {
                callback.fail(2, AppContext2.getContext().getString(R.string.operator_canceled));
            }
            return;
        }
        super.onActivityResult(reqCode, resultCode, data);
    }
}
