/*
 * Hands one upload to the uploader library as an IUploaderTask. The business type, local file
 * path, file type and optional meta map are fixed at creation, and the getters return them
 * unchanged.
 */
package com.zalnotra.android.videoenable.module.upload;

import androidx.annotation.Nullable;

import com.uploader.export.IUploaderTask;

import java.util.Map;

/**
 * One file to upload: the business code it goes under, its path, its type and extra meta info.
 */
public class TaskModel implements IUploaderTask {
    private final String bizType;
    private final String filePath;
    private final String fileType;
    private final Map<String, String> metaInfo;

    /**
     * Private, so instances come only through create(). metaInfo may be null, and getMetaInfo then
     * returns null.
     */
    private TaskModel(String bizType, String filePath, String fileType, @Nullable Map<String, String> metaInfo) {
        this.bizType = bizType;
        this.filePath = filePath;
        this.fileType = fileType;
        this.metaInfo = metaInfo;
    }

    /**
     * bizCode becomes the value getBizType reports.
     */
    public static TaskModel create(String bizCode, String filePath, String fileType, @Nullable Map<String, String> extra) {
        return new TaskModel(bizCode, filePath, fileType, extra);
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return metaInfo;
    }
}
