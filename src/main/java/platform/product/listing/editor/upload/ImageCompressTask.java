package platform.product.listing.editor.upload;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import product.input.ImageFileUtils;

/**
 * Compresses a picked or taken image in place (as the editor's uploads need) and emits its path.
 */
public class ImageCompressTask implements ObservableOnSubscribe<String> {
    private final String path;

    public ImageCompressTask(String path) {
        this.path = path;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        ImageFileUtils.compressFiles(path);
        emitter.onNext(path);
        emitter.onComplete();
    }
}
