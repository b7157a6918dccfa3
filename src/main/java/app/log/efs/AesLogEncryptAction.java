/*
 * Adapts AesCipher to the ILogEncryptAction interface, logging any exception to ErrorReporter and
 * returning null in place of the result.
 */
package app.log.efs;

import com.efs.sdk.base.processor.action.ILogEncryptAction;

import app.log.crypto.AesCipher;
import app.log.report.ErrorReporter;

public final class AesLogEncryptAction implements ILogEncryptAction
{
    // 解密
    @Override
    public final byte[] decrypt(String s, byte[] bytes) {
        try {
            // The SDK passes the string first and the data second, while AesCipher takes them in
            // the opposite order.
            return AesCipher.decrypt(bytes, s);
        } catch (Exception e) {
            ErrorReporter.error("efs.base", "aes decrypt error", e);
            return null;
        }
    }

    // 加密
    @Override
    public final byte[] encrypt(String s, byte[] bytes) {
        try {
            return AesCipher.encrypt(bytes, s);
        } catch (Exception e) {
            ErrorReporter.error("efs.base", "aes encrypt error", e);
            return null;
        }
    }

    @Override
    public final int getDeVal() {
        return 2;
    }
}
