/*
 * Runs image compression as an RxJava source. On subscribe, it asks the image service from
 * ServiceLocator to compress filePath on the subscribing thread. It then emits the compressed
 * file's path once and completes, or it signals an error.
 */
package com.sc.lazada.addproduct.observable;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.text.TextUtils;

import com.global.seller.center.image.api.IImageService;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import service.ServiceLocator;

public class ImageCompressObservable implements ObservableOnSubscribe<String> {

    public String filePath;

    public ImageCompressObservable(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // An empty path fails at once, before the image service is looked up.
        if (TextUtils.isEmpty(filePath)) {
            emitter.onError(new IllegalArgumentException("image path is null!"));
            return;
        }
        ImageInfo2 imageInfo2 = ServiceLocator.getInstance().getService(IImageService.class)
                .compress(ThumbnailParams.buildParams(filePath));
        // If compression returns an empty path, it is reported as a failure, not emitted.
        if(!TextUtils.isEmpty(imageInfo2.path)){
            emitter.onNext(imageInfo2.path);
            emitter.onComplete();
        }else{
            emitter.onError(new RuntimeException("compress image fail!"));
        }
    }

}
