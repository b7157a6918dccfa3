/*
 * Keeps one process-wide identifier string and hands it out through getToken. It first looks in
 * private SharedPreferences, then in a file under the public DCIM directory, and creates the
 * identifier from a random UUID only when both are empty. The stored form is whatever encrypt
 * produced, and getToken passes it through decrypt before returning it. initInstance with a
 * Context must run before getInstance for loading and preference writes to happen, because
 * getInstance builds the singleton with a null context and leaves prefs null. A new value is
 * written to both stores on a background thread.
 */
package com.drabelio.dfp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.UUID;
import java.util.concurrent.Executors;

public class DfpTokenManager {
    /**
     * Set once by whichever of getInstance or initInstance runs first; after that both return it
     * unchanged, so a Context passed later is ignored.
     */
    public static DfpTokenManager instance;
    /**
     * Stays null when the object was built without a Context, which turns writePrefs into a no-op.
     */
    public SharedPreferences prefs;
    /**
     * Appended directly to the DCIM directory name by FileStorage, so it must start with a slash.
     */
    public String storageDir = "/.drabelio/temp";
    public String configFileName = "configv3.txt";
    public boolean debug = false;
    /**
     * Holds the encoded form, not the string that getToken returns.
     */
    public String token;

    public DfpTokenManager(Context context) {
        if (null != context) {
            token = loadToken(context);
        }
    }

    public synchronized static DfpTokenManager getInstance() {
        if (null == instance) {
            instance = new DfpTokenManager(null);
        }
        return instance;
    }

    public synchronized static DfpTokenManager initInstance(Context context) {
        if (null == instance) {
            instance = new DfpTokenManager(context);
        }
        return instance;
    }

    /**
     * The method is synchronized, so two concurrent first callers cannot each generate and persist
     * a different value.
     */
    public synchronized String getToken() {
        // No stored token yet: create one and persist it in the background
        if (TextUtils.isEmpty(token)) {
            token = generateToken();
            if (debug) {
                new StringBuilder().append("generate enc ").append(token);
            }
            // Returns before the writes finish, so a crash right after this call can leave neither
            // store updated.
            persistAsync(token);
        }

        return this.decrypt(token);
    }

    public final String loadToken(Context context) {
        prefs = context.getSharedPreferences("dp.xx.zzz.dd.v3", Context.MODE_PRIVATE);
        // Reads the same key that writePrefs uses.
        String enc = prefs.getString("dfp.value.save.key.v3", null);
        if (TextUtils.isEmpty(enc)) {
            // Fall back to the copy kept on external storage
            try {
                enc = FileStorage.readFile(storageDir, configFileName);
                if (!TextUtils.isEmpty(enc)) {
                    // Copies the file value back into preferences so the next load does not need
                    // the file.
                    this.writePrefs(enc);
                }
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
        }
        return enc;
    }

    /**
     * Each call starts its own thread, so writes from separate calls have no guaranteed order.
     */
    public final void persistAsync(final String value) {
        Executors.defaultThreadFactory().newThread(new Runnable() {
            public void run() {
                writePrefs(value);
                writeFile(value);
            }
        }).start();
    }

    public final String encrypt(String dec) {
        String enc;
        try {
            byte[] bytes = Signer.sign(dec.getBytes());
            // URL-safe Base64 with no line breaks, matching the flags that decrypt uses to undo
            // it.
            enc = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);

            if (debug) {
                new StringBuilder().append("encriptData ").append(enc);
            }
        } catch (UnsatisfiedLinkError e) {
            enc = dec;
            if (debug) {
                e.printStackTrace();
            }
        }
        return enc;
    }

    public final String decrypt(String enc) {
        String dec;
        try {
            byte[] tmp = Signer.a(Base64.decode(enc, Base64.NO_WRAP | Base64.URL_SAFE));
            if (tmp == null) {
                // A null result from Signer.a yields a fixed string instead of the token.
                return "ZLZERRORTOKEN004658B110848194B80000";
            }
            dec = new String(tmp);

            if (debug) {
                new StringBuilder().append("deEncriDfp ").append(dec);
            }
        } catch (Throwable e) {
            if (debug) {
                e.printStackTrace();
            }
            dec = enc;
        }
        return dec;
    }


    public String generateToken() {
        UUID id = UUID.randomUUID();

        if (debug) {
            new StringBuilder().append("generate ").append(id);
        }

        // A UUID prints as 36 characters; removing its 4 hyphens leaves 32 hex digits, which are
        // uppercased and prefixed with "ZLZ" to make 35 characters before encoding.
        return encrypt("ZLZ" + id.toString().replaceAll("-", "").toUpperCase());
    }


    public final void writePrefs(String enc) {
        if (prefs != null) {
            prefs.edit().putString("dfp.value.save.key.v3", enc).apply();
        }
    }

    public final void writeFile(String enc) {
        FileStorage.writeFile(enc, storageDir, configFileName);
    }
}
