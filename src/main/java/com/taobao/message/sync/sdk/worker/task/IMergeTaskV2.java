package com.taobao.message.sync.sdk.worker.task;

/**
 * A mergeable task that says whether it takes merges at all.
 */
public interface IMergeTaskV2<T> extends IMergeTask<T> {
    boolean isTaskSupportMerge();
}
