package com.zalnotra.android.videoenable.module.upload;

import java.util.List;

/**
 * Hears how a batch of uploads goes: start, the files' urls once all are done, or the first
 * failure.
 */
public interface MultiTaskCallback {
    void onStart();

    void onSuccess(List<String> result);

    void onFailure(Throwable throwable);
}
