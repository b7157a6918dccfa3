package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.NonNull;

import io.reactivex.Completable;

import java.io.File;

/**
 * Storage for all downloaded contents.
 */
public interface CacheStorage {
    /**
     * Get file location for given content.
     */
    @NonNull
    File resolveContentPath(@NonNull String contentPath, @NonNull String relativePath, @NonNull String params);

    /**
     * Counterpart of resolveContentPath for content that is not complete yet, derived from
     * targetDir and relativePath.
     */
    @NonNull
    File getTemporaryContentPath(@NonNull File targetDir, @NonNull String relativePath);

    @NonNull
    Completable createMaintenanceJob();
}
