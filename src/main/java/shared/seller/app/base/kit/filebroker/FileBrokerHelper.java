package shared.seller.app.base.kit.filebroker;

import android.text.TextUtils;

import com.global.seller.center.filebroker.ITelviLixModule;
import com.global.seller.center.filebroker.TelviLixSDK;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;

/**
 * Uploads one file through the file broker: under the given biz code, or the module's when none
 * is given; images through the image upload, other files through the file upload.
 */
public class FileBrokerHelper {

    public static Disposable upload(Class<? extends ITelviLixModule> module, String bizCode, String path,
                                    boolean isImage, TelviLixSDK.Callback callback) {
        if (TextUtils.isEmpty(bizCode)) {
            return isImage ? TelviLixSDK.uploadImagesByModuleDefault(module, callback, path)
                    : TelviLixSDK.uploadFilesByModule(module, new HashMap<String, String>(), callback, path);
        }
        return isImage ? TelviLixSDK.uploadImagesByBizCodeDefault(bizCode, callback, path)
                : TelviLixSDK.uploadFilesByBizCode(bizCode, new HashMap<String, String>(), 60000, callback, path);
    }
}
