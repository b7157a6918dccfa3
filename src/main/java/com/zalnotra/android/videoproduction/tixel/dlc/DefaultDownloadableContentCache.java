/*
 * Downloads remote content into local paths chosen by the CacheStorage and keeps one shared job
 * per target path, so repeated requests for the same content reuse one download. Archives are
 * downloaded to a temporary file, unzipped through a temporary unpack directory into the target,
 * and entry names pass through a filter. Single files are downloaded and moved onto the target.
 * Each job removes its map entry and deletes its temporary paths when it finishes, fails or is
 * disposed, and delivers its result on the Android main thread.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.tixel.io.FileSupport;
import com.zalnotra.android.videoproduction.tixel.io.ZipSupport;
import com.zalnotra.android.videoproduction.tixel.reactive.android.DownloaderJob;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.HashMap;

public class DefaultDownloadableContentCache implements DownloadableContentCache {
    /**
     * In-flight jobs keyed by final target path; all access goes through the synchronized
     * registerJob and removeJob, and an entry lives only until its job ends or is disposed.
     */
    private final HashMap<File, Single<File>> jobs = new HashMap<>();
    private final CacheStorage storage;

    public DefaultDownloadableContentCache(CacheStorage storage) {
        this.storage = storage;
    }

    /**
     * Reduces an entry path to its last name segment and drops dot-prefixed names, e.g.
     * "res/img/a.png" gives "a.png", "res/.cfg" gives null.
     */
    private static String filterContentPath(String inPath) {
        String path = new File(inPath).getName();
        if (path.startsWith(".")) {
            return null;
        }
        return path;
    }

    /**
     * Holds the lock across check and insert so two callers for one target cannot both start a
     * download. An existing target short-circuits to Single.just; otherwise the first caller's job
     * is shared.
     */
    private synchronized Single<File> registerJob(File path, Single<File> job) {
        if (path.exists()) {
            return Single.just(path);
        }

        Single<File> task = jobs.get(path);
        if (null != task) {
            return task;
        }

        // cache() runs the upstream once for the first subscriber and replays its result to every
        // later one, which is what makes the shared map entry reuse one download.
        task = job.cache();
        jobs.put(path, task);

        return task;
    }

    /**
     * Called from the job's own terminal and dispose callbacks, so a later request for the same
     * target starts a fresh job.
     */
    private synchronized void removeJob(File path) {
        jobs.remove(path);
    }

    @NonNull
    @Override
    public Single<File> addArchiveToCache(int type, String tid, String url, PublishSubject<Integer> progress) {
        // target
        final File path = storage.resolveContentPath(String.valueOf(type), tid, url);

        // temporary
        final File downloadPath = storage.getTemporaryContentPath(path, "download");
        final File unpackPath = storage.getTemporaryContentPath(path, "unpack");

        final Single<File> job = DownloaderJob.create(url, downloadPath, progress)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // remove unpack directory
                        FileSupport.deleteRecursive(unpackPath);
                        // Entry names are mapped through filterContentPath before extraction.
                        ZipSupport.unzip(file, unpackPath, path, new com.taobao.tixel.api.function.Function<String, String>() {
                            @Override
                            public String apply(@NonNull String s) {
                                return filterContentPath(s);
                            }
                        }
                        );

                        // The Single yields the final target path, not the downloaded archive.
                        return path;
                    }
                })
                // remove the job and delete temporary directories
                .doOnDispose(new Action() {
                    // Disposal ends the chain without a success or error event, so doOnEvent below
                    // would not run; this repeats the same cleanup for that case.
                    @Override
                    public void run() throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(unpackPath);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .doOnEvent(new BiConsumer<Object, Throwable>() {
                    // doOnEvent fires on both success and error, so the map entry and both
                    // temporary directories are cleared either way.
                    @Override
                    public void accept(Object t, Throwable u) throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(unpackPath);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                ;

        return registerJob(path, job);
    }

    @NonNull
    @Override
    public Single<File> addFileToCache(int type, String tid, String url, PublishSubject<Integer> progress) {
        // final target
        final File path = storage.resolveContentPath(String.valueOf(type), tid, url);

        // temporary
        final File downloadPath = storage.getTemporaryContentPath(path, "download");

        final Single<File> job = DownloaderJob.create(url, downloadPath, progress)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        file.renameTo(path);
                        // Returns the target path so callers get the same value as the archive
                        // variant.
                        return path;
                    }
                })
                // remove the job and delete temporary directories
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .doOnEvent(new BiConsumer<Object, Throwable>() {
                    @Override
                    public void accept(Object t, Throwable u) throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                ;

        return registerJob(path, job);
    }

    @Nullable
    @Override
    public File getCachedPath(int type, String tid, String url) {
        // Pure existence check with no download; returns null while the target is missing,
        // including during an in-flight job.
        final File target = storage.resolveContentPath(String.valueOf(type), tid, url);
        return target.exists() ? target : null;
    }
}
