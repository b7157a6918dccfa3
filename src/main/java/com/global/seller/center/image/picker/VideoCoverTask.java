/*
 * Compresses a video on a background thread, then on the main thread grabs a frame from the
 * resulting file, saves it as a JPEG in the external cache and uploads it through
 * ImageUploadPlugin. doInBackground passes strings[0] and strings[1] to the compress service and
 * hands the returned path to onPostExecute. onPostExecute then runs getVideoFrame, saveBitmap and
 * the upload in that order. Every outcome reaches the IImageCallBack given to the constructor,
 * with local failures reported as code 1.
 */
package com.global.seller.center.image.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.account.silicompressor.api.IVideoCompressService;
import com.global.seller.center.image.api.IImageCallBack;

import app.upload.ImageUploadPlugin;
import service.ServiceLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoCoverTask extends AsyncTask<String, String, String> {
    public Context context;
    public IImageCallBack callBack;
    /**
     * Holds strings[0] from the most recent doInBackground call.
     */
    public String videoPath;

    public VideoCoverTask(Context context, IImageCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        // The varargs must hold at least two entries: index 0 is the source video and index 1 is
        // passed as the second compress argument.
        videoPath = strings[0];
        if (TextUtils.isEmpty(videoPath)) {
            // A null result is reported by onPostExecute as "video don't exist".
            return null;
        }
        // The compress service is looked up on each run, and the path it returns becomes the
        // onPostExecute argument.
        IVideoCompressService videoCompressService = ServiceLocator.getInstance().getService(IVideoCompressService.class);
        return videoCompressService.compress(strings[0], strings[1]);
    }

    /**
     * 获取视频第一帧
     */
    public final Bitmap getVideoFrame(String url) {
        // The retriever is released in finally whether or not a frame was read; an exception from
        // release is only printed, so it cannot replace the returned frame.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
        // An empty or null path from doInBackground ends the task here without touching the disk
        // or the network.
        if (TextUtils.isEmpty(path)) {
            callBack.fail(1, "video don't exist");
            return;
        }
        File videoFile = new File(path);
        String saveFilePath = "";
        try {
            // The cover name drops the last four characters of the file name and appends ".jpg",
            // so "clip.mp4" becomes "clip.jpg"; the name needs at least four characters. An
            // IOException leaves saveFilePath as "" for the check below.
            saveFilePath = saveBitmap(getVideoFrame(path), videoFile.getName().substring(0, videoFile.getName().length() - 4) + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(saveFilePath)) {
            callBack.fail(1, "video cover save failed");
            return;
        }
        JSONObject uploadJson = new JSONObject();
        // "uris" carries the local JPEG path and "isPrivate" is sent as the string "0".
        uploadJson.put("uris", saveFilePath);
        uploadJson.put("isPrivate", "0");
        // The cast needs an Activity as the constructor's context, or it throws
        // ClassCastException.
        ImageUploadPlugin uploadTool = new ImageUploadPlugin((Activity) context);
        uploadTool.uploadWithPermission(uploadJson, new IImageCallBack() {
            @Override
            public void success(String success) {
                // The upload result must be JSON with a "data" object holding a "res" array; that
                // array is forwarded unchanged as "coverOssUrl".
                JSONObject jsonObject = JSON.parseObject(success);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                JSONArray jsonArray = dataJson.getJSONArray("res");
                JSONObject resultJson = new JSONObject();
                resultJson.put("coverOssUrl", jsonArray);
                resultJson.put("type", "video");
                resultJson.put("state", "cover upload success");
                callBack.success(resultJson.toString());
            }

            @Override
            public void fail(int code, String error) {
                // Upload failures pass their own code and message through, unlike the local
                // failures above, which use code 1.
                callBack.fail(code, error);
            }
        });
    }

    /**
     * Any existing file of the same name in the external cache directory is replaced. Returns the
     * absolute path, or "" when the file cannot be opened or written.
     */
    public final String saveBitmap(Bitmap bm, String bitName) throws IOException {
        //指定我们想要存储文件的地址
        File file = new File(context.getExternalCacheDir(), bitName);
        // The old file is removed first so the new JPEG never mixes with stale bytes.
        if (file.exists()) {
            //如果文件存在，删除它
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Compresses at JPEG quality 80; the path is returned only when compress reports
                // success, and the finally block closes the stream on both paths.
                if (bm.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    out.flush();
                    return file.getAbsolutePath();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
