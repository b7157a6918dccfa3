package com.zalnotra.android.share.core.task;

/**
 * A step that prepares a share before it goes to a platform (loading images, building the short link, reading
 * the panel's config). A blocking step holds the share back until it ends.
 */
public interface IPrepareProcessor<T, R> {

    int getTaskId();

    boolean isBlock();

    void process(T request, OnProcessorListener listener);

    interface OnProcessorListener {
        void onProcessResult(IPrepareProcessor<?, ?> processor, Boolean success);
    }
}
