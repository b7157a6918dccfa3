/*
 * Wraps one download from the Downloader library as an RxJava Single that emits the finished file.
 * Each subscription builds a request that stores the file under dest's parent directory with
 * dest's name. It creates a DownloaderJob that acts as both the download listener and the
 * emitter's Cancellable, then starts the transfer. The listener callbacks map a finish to
 * onSuccess, an error code to ErrorCodeException, and progress values to the optional subject.
 * cancel and setTask share the started, cancelled and task fields under the object's lock, so
 * disposal and startup can interleave in either order.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.android;

import com.zalnotra.android.videoproduction.tixel.io.ErrorCodeException;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;

public class DownloaderJob extends DefaultDownloadListener
        implements Cancellable {

    private final SingleEmitter<File> emitter;
    private final Downloader downloader;
    /**
     * Optional; when it is null, progress callbacks are dropped.
     */
    private PublishSubject<Integer> publishSubject;
    private int task;
    private boolean started;
    private boolean cancelled;

    public DownloaderJob(
            final Downloader downloader,
            final SingleEmitter<File> emitter
    ) {
        this.downloader = downloader;
        this.emitter = emitter;
    }

    public DownloaderJob(
            final Downloader downloader,
            final SingleEmitter<File> emitter,
            final PublishSubject<Integer> publishSubject
    ) {
        this.downloader = downloader;
        this.emitter = emitter;
        this.publishSubject = publishSubject;
    }

    public static Single<File> create(final String url,
                                      final File dest) {

        return create(url, dest, null);
    }

    public static Single<File> create(final String url,
                                      final File dest,
                                      final PublishSubject<Integer> subject) {

        // Overloads without a Downloader use the shared instance from Downloader.getInstance().
        // Those without a subject pass null, so no progress is published.
        final Downloader instance = Downloader.getInstance();

        return create(instance, url, dest, subject);
    }


    public static Single<File> create(
            final Downloader downloader,
            final String url,
            final File dest) {

        return create(downloader, url, dest, null);
    }

    public static Single<File> create(
            final Downloader downloader,
            final String url,
            final File dest,
            final PublishSubject<Integer> subject) {

        return Single.create(
                new SingleOnSubscribe<File>() {
                    @Override
                    public void subscribe(SingleEmitter<File> emitter) throws Exception {
                        final DownloadRequest request = new DownloadRequest();

                        request.downloadParam.bizId = "tixel-spielplatz";

                        final Item item = new Item();

                        item.name = dest.getName();
                        item.url = url;

                        request.downloadParam.fileStorePath = dest.getParent();

                        request.downloadList.add(item);

                        final DownloaderJob job =
                                new DownloaderJob(downloader, emitter, subject);

                        // Registered before the download starts. A disposal before download()
                        // returns is remembered and the task is cancelled once its id is known.
                        emitter.setCancellable(job);

                        job.setTask(downloader.download(request, job));
                    }
                }
        );
    }

    /**
     * Sets cancelled under the lock and reads the task id only once setTask has marked the
     * download as started; the library's cancel call happens outside the lock.
     */
    @Override
    public void cancel() {
        final int id;
        synchronized (this) {
            cancelled = true;
            if (!started) {
                return;
            }
            id = task;
        }
        downloader.cancel(id);
    }

    /**
     * Example of the other order: disposal runs first, and cancel finds started false and returns.
     * Then download() returns id 7, and setTask records it, sees cancelled and cancels task 7
     * itself.
     */
    private void setTask(final int id) {
        final boolean cancelNow;
        synchronized (this) {
            task = id;
            started = true;
            cancelNow = cancelled;
        }
        if (cancelNow) {
            downloader.cancel(id);
        }
    }

    @Override
    public void onDownloadError(final String url, final int errorCode, final String errorMsg) {
        emitter.onError(new ErrorCodeException(errorMsg, errorCode));
    }

    @Override
    public void onDownloadFinish(final String url, final String filePath) {
        emitter.onSuccess(new File(filePath));
    }

    /**
     * Progress is forwarded as given. The subject receives only onNext here, never onComplete or
     * onError, so its subscribers must rely on the Single's outcome to know when the download
     * ends.
     */
    @Override
    public void onDownloadProgress(final int progress) {
        if (null != publishSubject) {
            publishSubject.onNext(progress);
        }
    }
}
