/*
 * Uploader using path type 2 that skips the server confirm step and emits the parsed result
 * directly.
 */
package app.telvilix;

import androidx.annotation.NonNull;

import com.global.seller.center.telvilix.entity.TelviLixUploadResult;

public class Sign2Uploader extends TelviLixUploader<TelviLixUploadResult> {
    public Sign2Uploader(@NonNull String bizCode, @NonNull String path) {
        super(bizCode, path, "data2sign", 2);
        skipConfirm = true;
    }
}
