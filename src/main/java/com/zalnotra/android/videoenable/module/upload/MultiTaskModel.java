/*
 * Builds one TaskModel per file path, all sharing the same biz code, file type and extra map, in
 * list order. TaskApi.uploadPictures reads this list to start one upload per entry.
 */
package com.zalnotra.android.videoenable.module.upload;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiTaskModel {
    private final List<TaskModel> taskModels = new ArrayList<>();

    private MultiTaskModel(String bizCode, List<String> filePaths, String fileType, @Nullable Map<String, String> extra){
        // An empty path list gives an empty model; a null list throws NullPointerException here.
        for(String filePath : filePaths){
            taskModels.add(TaskModel.create(bizCode, filePath, fileType, extra));
        }
    }

    public static MultiTaskModel create(String bizCode, List<String> filePaths, String fileType, @Nullable Map<String, String> extra){
        return new MultiTaskModel(bizCode, filePaths, fileType, extra);
    }

    public List<TaskModel> getTaskModels() {
        return taskModels;
    }
}
