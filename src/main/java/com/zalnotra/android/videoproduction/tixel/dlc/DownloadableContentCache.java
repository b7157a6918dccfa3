/*
 * Contract for storing downloadable content locally, keyed by type, tid and url: two methods fetch
 * content and yield its local file as a Single, and one returns an existing local copy or null.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import io.reactivex.subjects.PublishSubject;

import java.io.File;

public interface DownloadableContentCache {
    @NonNull
    Single<File> addArchiveToCache(int type, String tid, String url, PublishSubject<Integer> progress);

    @NonNull
    Single<File> addFileToCache(int type, String tid, String url, PublishSubject<Integer> progress);

    @Nullable
    File getCachedPath(int type, String tid, String url);
}
