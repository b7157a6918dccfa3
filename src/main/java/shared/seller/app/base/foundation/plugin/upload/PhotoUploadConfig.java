package shared.seller.app.base.foundation.plugin.upload;

import com.global.seller.center.filebroker.ITelviLixModule;

/**
 * The file-broker module of the photo picker's uploads (the shop logo): they go up under the
 * picker's biz code.
 */
public class PhotoUploadConfig implements ITelviLixModule {

    public static final String BIZ_CODE = "plugin_photo";

    @Override
    public String getBizCode() {
        return BIZ_CODE;
    }
}
