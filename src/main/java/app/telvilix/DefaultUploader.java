/*
 * Uploader with path type 0 and sign data "data2sign" that parses responses as
 * TelviLixUploadResult.
 */
package app.telvilix;

import androidx.annotation.NonNull;

import com.global.seller.center.telvilix.entity.TelviLixUploadResult;

public class DefaultUploader extends TelviLixUploader<TelviLixUploadResult> {
    public DefaultUploader(@NonNull String bizCode, @NonNull String path) {
        super(bizCode, path);
    }
}
