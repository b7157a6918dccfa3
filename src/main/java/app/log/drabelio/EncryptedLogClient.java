/*
 * Encrypts and decrypts log strings with an AES key that is derived per install from the app's uid
 * and an embedded constant. The constructor derives the key once; if that fails, initialized stays
 * false and encrypt and decrypt return null.
 */
package app.log.drabelio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drabelio.stack.lite.aplog.core.encrypt.ILogEncryptClient;
import com.drabelio.stack.lite.aplog.core.utils.AESEncrypt;

import app.device.Base642;
import app.util3.CommonUtils2;

public class EncryptedLogClient implements ILogEncryptClient {

    public boolean initialized = false;
    public String key = "";

    public EncryptedLogClient(Context context) {
        try {
            String obfuscateKey = "a2xqMTQzOThhamhyMXVVWSUyOCpRSjRPSE9VUFklMjglMjElMjYlMjQ4cmlxd2V1cmFoZGZxbzEz";
            String secretKey = new String(Base642.decode(obfuscateKey));
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int uid = applicationInfo.uid;
            // Example: for uid 10123 the hashed input is "10123" followed by the 12 characters at
            // indexes 3 to 14 of the decoded constant; characters 2 to 17 of the md5 string become
            // the 16-character key.
            key = CommonUtils2.md5(uid + secretKey.substring(3, 15)).substring(2, 18);
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    @Override
    public String decrypt(String s) {
        if (initialized) {
            // The input is Base64 text, and the key string is turned into bytes with the platform
            // default charset.
            final byte[] decrypt = AESEncrypt.decrypt(Base642.decode(s), key.getBytes());

            if (decrypt == null) {
                return null;
            }
            return new String(decrypt);
        }
        return null;
    }

    @Override
    public String encrypt(String s) {
        if (initialized) {
            return Base642.encode(AESEncrypt.encrypt(s, key));
        }
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }
}
