/*
 * Wraps the uploader's ITaskResult. The file URL is copied at construction, and mediaCloudFileId
 * is parsed from the JSON string stored under the "x-arup-biz-ret" result key. Biz result and
 * result map are delegated to the wrapped object.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.alibaba.fastjson.JSON;
import com.uploader.export.ITaskResult;

import java.util.Map;

public final class TaskResult implements ITaskResult {

    private final ITaskResult oriTaskResult;
    private String mediaCloudFileId;
    private final String fileUrl;

    private TaskResult(ITaskResult oriTaskResult){
        this.oriTaskResult = oriTaskResult;
        this.fileUrl = oriTaskResult.getFileUrl();

        // Parsing happens eagerly. If that key is absent or its value does not parse to a JSON
        // object, create fails with an exception instead of returning a result.
        parseFileId();
    }

    public static TaskResult create(ITaskResult taskResult) {
        return new TaskResult(taskResult);
    }

    /**
     * 获取业务返回结果
     */
    @Override
    public String getBizResult() {
        return oriTaskResult.getBizResult();
    }

    /**
     * 获取文件URL
     */
    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    public String getMediaCloudFileId() {
        return mediaCloudFileId;
    }

    @Override
    public Map<String, String> getResult() {
        return oriTaskResult.getResult();
    }

    /**
     * Returns the same value as getFileUrl.
     */
    public String getResultFileUrl() {
        return fileUrl;
    }

    private void parseFileId() {
        // Reads the "mediaCloudFileId" string field of the parsed object; it stays null if that
        // field is missing.
        this.mediaCloudFileId = JSON.parseObject(oriTaskResult.getResult().get("x-arup-biz-ret")).getString("mediaCloudFileId");
    }

    @Override
    public String toString() {
        return "UploadTaskResult{" +
                ", mediaCloudFileId='" + mediaCloudFileId +
                ", fileUrl='" + fileUrl + '\'' +
                ", oriTaskResult='" + oriTaskResult + '\'' +
                '}';
    }
}
