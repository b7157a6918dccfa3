/*
 * Adds optional per-entry encryption to file log writing. persistLog splits a batch on "$$"
 * separators, encrypts each non-empty entry with the injected client and appends the rebuilt batch
 * through saveToFile. Before that, if the subclass's key file is absent, it writes the client's
 * key there, RSA-encrypted and Base64-encoded. Subclasses supply the key file location and the
 * remaining LogWriter hooks.
 */
package app.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.drabelio.stack.lite.aplog.core.encrypt.ILogEncryptClient;

import app.calralin.MonitorConfig;
import app.device.Base642;
import com.global.seller.center.foundation.login.newuser.utils.RsaEncryptor;
import app.device.FileUtils2;

import app.log.AppLogger;

import java.io.File;

public abstract class EncryptedLogWriter extends LogWriter {
    /**
     * A null client turns off encryption even when a caller asks for it.
     */
    public ILogEncryptClient encryptClient;

    /**
     * The existence of this file is checked on each encrypted write, so returning a stable path
     * means the key is stored only once.
     */
    public abstract File getKeyFile();

    public EncryptedLogWriter(Context context, ILogEncryptClient client) {
        super(context);
        this.encryptClient = client;
    }

    /**
     * Encryption runs only when requested and a client is present. Otherwise the content is logged
     * at debug level and appended unchanged. The result is whatever saveToFile returns.
     */
    @Override // app.logupload.LogWriter
    public boolean persistLog(String content, boolean encrypt) {
        if (encrypt && this.encryptClient != null) {
            AppLogger.debug("encrypt log");
            File file = getKeyFile();
            // Store the client key, encrypted with the configured (or built-in) public key, once.
            if (!file.exists()) {
                // Failures while storing the key are only logged, so the entries below are still
                // encrypted even when no key file was written.
                try {
                    String key = MonitorConfig.getInstance().getPublicKey();
                    byte[] encryptedKey = RsaEncryptor.encryptWithPublicKey(this.encryptClient.getKey().getBytes(), TextUtils.isEmpty(key) ? "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3yKBOqP4TZNZfW762otyeiTRXzR8PO32Dfsr1rBSmtv2wibX8Xgp+InwcWN3hxE3XPrPxeadjmfrnoUId5tnHjU5BgAMC5oO5PLNK+IV+/6sxl1rm5LGYa15jdKwoCKgvGK+EVSvF8++UwHG47ROKHrVyW/Og8X0pd3TQIzeQFwIDAQAB" : key);
                    FileUtils2.writeString(file, Base642.encode(encryptedKey), false);
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
            // Entries are delimited by "$$", and empty pieces are skipped. For example, "a$$$$b$$"
            // yields the entries "a" and "b".
            String[] bodies = content.split("\\$\\$");
            StringBuffer sb = new StringBuffer();
            for (String body : bodies) {
                if (!TextUtils.isEmpty(body)) {
                    String logFormat = body;
                    String encryptedLog = this.encryptClient.encrypt(body);
                    AppLogger.debug(logFormat, encryptedLog);
                    // An empty cipher text keeps the plain entry so nothing is lost. Encrypted
                    // entries are written as "1_<cipher>$$", so readers can tell the two forms
                    // apart by the prefix.
                    if (TextUtils.isEmpty(encryptedLog)) {
                        AppLogger.debug("encrypt error.");
                        sb.append(body);
                        sb.append("$$");
                    } else {
                        String logVersion = "1";
                        sb.append(logVersion);
                        sb.append("_");
                        sb.append(encryptedLog);
                        sb.append("$$");
                    }
                }
            }
            String content2 = sb.toString();
            return saveToFile(content2);
        }
        AppLogger.debug(content);
        return saveToFile(content);
    }
}
