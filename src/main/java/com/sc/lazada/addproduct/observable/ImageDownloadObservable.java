/*
 * Downloads an image URL into a cache file as an RxJava source. It emits the saved file path once
 * and then completes, or it signals an error. Network availability and the cache file location are
 * checked before FileDownloader starts. The result arrives later through the onFinish callback,
 * not when subscribe returns.
 */
package com.sc.lazada.addproduct.observable;

import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.download.DownloadListener;

import app.context.AppContext2;

import downloader.FileDownloader;

import product.input.ImageFileUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class ImageDownloadObservable implements ObservableOnSubscribe<String>{

    public String url;

    public ImageDownloadObservable(String url){
        this.url = url;
    }
    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // If the subscriber has already disposed, nothing is emitted and no download begins.
        if(emitter == null || emitter.isDisposed()){
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(AppContext2.getContext())) {
            emitter.onError(new RuntimeException("network error"));
            return;
        }
        File cacheFile = ImageFileUtils.getCache2File(url);
        // A null cache file means no cache location could be derived from this url, so the request
        // fails before any download.
        if(cacheFile == null){
            emitter.onError(new RuntimeException("url error"));
            return;
        }
        // An old file at the cache path is removed, so the download starts from an empty target.
        if(cacheFile.exists()){
            cacheFile.delete();
        }
        FileDownloader.download(url, cacheFile.getAbsolutePath(),
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String savePath) {

                    }

                    @Override
                    public void onSupportPartialDownload() {

                    }

                    @Override
                    public void onDownloading(String url, long current, long total) {

                    }

                    @Override
                    public void onFinish(String url, String filePath, long consume, String error) {
                        // After disposal the callback does nothing. A non-null error becomes
                        // onError, and the return skips onNext and onComplete.
                        if (!emitter.isDisposed()) {
                            if (error != null) {
                                emitter.onError(new RuntimeException(error));
                                return;
                            }
                            // Emits the path that the downloader reports, which is not necessarily
                            // cacheFile's path.
                            emitter.onNext(filePath);
                            emitter.onComplete();
                        }
                    }
                });
    }
}
