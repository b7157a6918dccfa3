package shared.seller.app.common.foundation.plugin.sdk;

import android.app.Application;

import com.taobao.qianniu.qap.QAP;

/**
 * Sets up the plugin (QAP) platform for the application.
 */
public class SdkInitializer {

    public static void init(Application application) {
        QAP.init(application);
    }
}
