package app.log.global;

import com.efs.sdk.base.processor.action.ILogEncryptAction;

/**
 * What the app sets up for the log pipeline: the encryption and its key, and whether the disk
 * limit is reported.
 */
public class GlobalConfig2 {
    private static final GlobalConfig2 INSTANCE = new GlobalConfig2();

    public volatile ILogEncryptAction encryptAction;
    public volatile String encryptKey;
    public volatile boolean diskLimitEnabled;

    public static GlobalConfig2 getInstance() {
        return INSTANCE;
    }
}
