package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.executor.BizModel;

import java.util.List;

/**
 * Turns the business records of a sync into tasks, for the records it supports.
 */
public interface BaseTaskFactory {
    boolean isSupportType(int type, int from, String identifier, BizModel model);

    List<BaseTask> createTasks(List<BizModel> models);
}
