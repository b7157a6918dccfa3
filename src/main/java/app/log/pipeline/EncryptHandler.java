/*
 * Encrypts record bodies with the configured key and forwards every record, encrypted or not.
 */
package app.log.pipeline;

import app.log.efs.AesLogEncryptAction;
import app.log.global.GlobalConfig2;
import app.logsettings.LogRecord;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

/**
 * 日志处理管道中加密处理的 handler
 *
 */
public final class EncryptHandler extends LogHandler {

    public ILogEncryptAction encryptor;

    public EncryptHandler() {
        // The globally configured action wins; AesLogEncryptAction is used only when none is set.
        this.encryptor = GlobalConfig2.getInstance().encryptAction == null
                ? new AesLogEncryptAction() : GlobalConfig2.getInstance().encryptAction;
    }

    /**
     * Skips records already encrypted, tagged "wa", with protocolFlag 1 and no bypass flag, or
     * with count 1.
     */
    public static boolean shouldBypass(LogRecord record) {
        return record.isEncrypted() ||
                "wa".equals(record.protocolConfig.tag) ||
                (1 == record.protocolConfig.protocolFlag
                        && !record.control.bypass) ||
                1 == record.protocolConfig.count;
    }

    @Override
    public final void handle(LogRecord record) {
        if (shouldBypass(record)) {
            forward(record);
            return;
        }

        byte[] encrypted = encryptor.encrypt(
                GlobalConfig2.getInstance().encryptKey, record.body);
        // A null result leaves the body as it was, so the record moves on unencrypted and without
        // a key.
        if (encrypted != null) {
            record.setBody(encrypted);
            record.setKey(encryptor.getDeVal());
        }

        forward(record);
    }
}
