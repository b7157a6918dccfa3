/*
 * Writes debug log lines under the VideoWorkFlow tag that mark when each stage of a video job
 * starts and succeeds: shooting, thumbnail extraction, compression, thumbnail upload, video upload
 * and saving. It holds no state and checks no call order. startShoot opens a run with a row of >
 * characters and stopSaveVideo closes it with a row of <, so calling them first and last keeps one
 * job's lines grouped.
 */
package com.zalnotra.android.videoproduction.utils;

import android.util.Log;

// 完整工作流程：
// 开始：开始拍摄
// 成功：结束拍摄
// 开如：提取封面
// 成功：提取封面
// 开始：压缩视频
// 成功：压缩视频
// 开始：上传封面
// 成功：上传封面
// 开始：上传视频
// 成功：上传视频
// 开始：保存视频
// 成功：保存视频

public class Flow {

    private static final String TAG = "VideoWorkFlow";


    // 开始阶段
    public static void startShoot(){
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Log.d(TAG, "开始: 开始拍摄");
    }

    public static void startThumbnail(){
        Log.d(TAG, "开始：提取封面");
    }

    public static void startCompressVideo(){
        Log.d(TAG, "开始：压缩视频");
    }

    public static void startUploadThumbnail(String path){
        Log.d(TAG, "开始：上传封面，文件保存在：" + path);
    }

    public static void startUploadVideo(){
        Log.d(TAG, "开始：上传视频");
    }

    public static void startSaveVideo(){
        Log.d(TAG, "开始：保存视频");
    }


    // 结束阶段
    public static void stopShoot(String path){
        Log.d(TAG, "成功: 结束拍摄，文件保存在：" + path);
    }

    public static void stopThumbnail(String path){
        Log.d(TAG, "成功：提取封面，文件保存在：" + path);
    }

    public static void stopCompressVideo(String path){
        Log.d(TAG, "成功：压缩视频，压缩后的视频保存在：" + path);

    }

    public static void stopUploadThumbnail(String url){
        Log.d(TAG, "成功：上传封面，文件URL：" + url);
    }

    public static void stopUploadVideo(String videoId){
        Log.d(TAG, "成功：上传视频，videoId ：" + videoId);
    }

    public static void stopSaveVideo(String videoId){
        Log.d(TAG, "成功：保存视频，videoId ：" + videoId);
        Log.d(TAG, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    }
}
