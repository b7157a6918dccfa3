package com.global.seller.center.onboarding.api.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * Todo data.
 */
public class TodoData implements Serializable {

    @Nullable
    public String title;

    // current task.
    @Nullable
    public int currentTaskIndex;

    /**
     * May be null, so check it before iterating or indexing by currentTaskIndex.
     */
    @Nullable
    public List<TodoItem> todoList;

}
