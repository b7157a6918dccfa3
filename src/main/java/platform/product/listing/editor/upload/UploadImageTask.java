/*
 * An RxJava source that, on each subscription, uploads one image file through the file broker
 * under the "rich_editor" business. The broker's callback is bridged onto the emitter: success
 * emits one URL, or "" when the result or its url is null, and then completes, while failure and
 * timeout end the stream with an error. The upload runs on whatever thread subscribes, and the
 * results arrive on the broker's callback.
 */
package platform.product.listing.editor.upload;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import upload.DocumentUploadBiz;

/**
 * Uploads one image of the rich-text editor through the file broker and emits its URL ("" when
 * the broker gives none).
 */
public class UploadImageTask implements ObservableOnSubscribe<String> {
    private final String path;

    public UploadImageTask(String path) {
        this.path = path;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        Map<String, String> params = new HashMap<>();
        params.put("business", "rich_editor");
        TelviLixSDK.uploadImagesByModuleNoTimeout(DocumentUploadBiz.class, params, new TelviLixSDK.Callback() {
            @Override
            public void onFail(String from, Throwable throwable) {
                // tryOnError does not route the error to the global RxJava handler when the
                // subscriber has already disposed; a null throwable is replaced so subscribers
                // always get an error object.
                emitter.tryOnError(throwable != null ? throwable : new Exception("upload failed"));
            }

            @Override
            public void onSuccess(String from, TelviLixUploadResult result) {
                emitter.onNext(result != null && result.url != null ? result.url : "");
                emitter.onComplete();
            }

            @Override
            public void onTimeout(String from, Throwable throwable) {
                // The broker's own throwable is dropped for a plain TimeoutException, so
                // subscribers can tell a timeout apart by its type.
                emitter.tryOnError(new TimeoutException());
            }
        }, path);
    }
}
