package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.tixel.io.FileSupport;
import com.zalnotra.android.videoproduction.tixel.io.ZipSupport;
import com.zalnotra.android.videoproduction.tixel.reactive.android.DownloaderJob;

import i.a.RxSingle;
import i.a.h.d.MainThreadScheduler;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.HashMap;

/**
 * Cache of downloaded content on top of CacheStorage. A target file that already exists is
 * returned without downloading. Callers asking for the same target while its job is registered get
 * the same job.
 */
public class DefaultDownloadableContentCache implements DownloadableContentCache {
    /**
     * In-flight jobs keyed by final target path, guarded by this object's monitor through
     * registerJob and removeJob. Each job removes its own entry when it ends.
     */
    private final HashMap<File, RxSingle<File>> jobs = new HashMap<>();
    private final CacheStorage storage;

    public DefaultDownloadableContentCache(CacheStorage storage) {
        this.storage = storage;
    }

    /**
     * Keeps only the last segment of an entry name, e.g. "fx/a/b.png" gives "b.png". Names whose
     * last segment starts with a dot, such as "fx/.meta", give null.
     */
    private static String filterContentPath(String inPath) {
        String path = new File(inPath).getName();
        if (path.startsWith(".")) {
            return null;
        }
        return path;
    }

    private synchronized RxSingle<File> registerJob(File path, RxSingle<File> job) {
        // Existence is checked before the map, so once the target exists no new job is stored.
        if (path.exists()) {
            return RxSingle.g0(path);
        }

        // Only the first job for a path is kept. A job passed later for the same path is dropped
        // while the first is registered.
        RxSingle<File> task = jobs.get(path);
        if (null != task) {
            return task;
        }

        // Every caller for this path receives the value stored here, not job itself.
        task = job.f();
        jobs.put(path, task);

        return task;
    }

    private synchronized void removeJob(File path) {
        jobs.remove(path);
    }

    @NonNull
    @Override
    public RxSingle<File> addArchiveToCache(int type, String tid, String url, PublishSubject<Integer> progress) {
        // target
        final File path = storage.resolveContentPath(String.valueOf(type), tid, url);

        // temporary
        final File downloadPath = storage.getTemporaryContentPath(path, "download");
        final File unpackPath = storage.getTemporaryContentPath(path, "unpack");

        final RxSingle<File> job = DownloaderJob.create(url, downloadPath, progress)
                .i0(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // remove unpack directory
                        FileSupport.deleteRecursive(unpackPath);
                        ZipSupport.unzip(file, unpackPath, path, new com.taobao.tixel.api.function.Function<String, String>() {
                            @Override
                            public String apply(@NonNull String s) {
                                return filterContentPath(s);
                            }
                        }
                        );

                        return path;
                    }
                })
                // remove the job and delete temporary directories
                .I(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Both callbacks drop the map entry and the temporary directories, so a
                        // later request for the same path registers a new job.
                        removeJob(path);
                        FileSupport.deleteRecursive(unpackPath);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .K(new BiConsumer<Object, Throwable>() {
                    @Override
                    public void accept(Object t, Throwable u) throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(unpackPath);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .w0(MainThreadScheduler.b())
                ;

        return registerJob(path, job);
    }

    @NonNull
    @Override
    public RxSingle<File> addFileToCache(int type, String tid, String url, PublishSubject<Integer> progress) {
        // final target
        final File path = storage.resolveContentPath(String.valueOf(type), tid, url);

        // temporary
        final File downloadPath = storage.getTemporaryContentPath(path, "download");

        final RxSingle<File> job = DownloaderJob.create(url, downloadPath)
                .i0(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // Moves the single downloaded file to the final target. The temporary
                        // download path is deleted by the cleanup callbacks.
                        file.renameTo(path);
                        return path;
                    }
                })
                // remove the job and delete temporary directories
                .I(new Action() {
                    @Override
                    public void run() throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .K(new BiConsumer<Object, Throwable>() {
                    @Override
                    public void accept(Object t, Throwable u) throws Exception {
                        removeJob(path);
                        FileSupport.deleteRecursive(downloadPath);
                    }
                })
                .w0(MainThreadScheduler.b())
                ;

        return registerJob(path, job);
    }

    @Nullable
    @Override
    public File getCachedPath(int type, String tid, String url) {
        final File target = storage.resolveContentPath(String.valueOf(type), tid, url);
        // Only existence is checked; null means no file at the resolved path.
        return target.exists() ? target : null;
    }
}
