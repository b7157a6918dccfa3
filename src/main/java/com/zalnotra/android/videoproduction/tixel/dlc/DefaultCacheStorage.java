package com.zalnotra.android.videoproduction.tixel.dlc;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zalnotra.android.videoproduction.tixel.io.FileSupport;

import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lays content out under the cache dirs as channel/type/hash of params. Temporary names carry the
 * session that made them, so a later session can remove leftovers.
 */
public class DefaultCacheStorage implements CacheStorage {
    private static final String TAG = "DefaultCacheStorage";
    private static final char DELIMITER = '.';

    private final File[] cacheDirs;
    private final int session;
    private final MessageDigest digest;

    public DefaultCacheStorage(@NonNull File[] cacheDirs) {
        // The session defaults to the process id, so files tagged by an earlier process count as
        // stale.
        this(cacheDirs, android.os.Process.myPid());
    }

    public DefaultCacheStorage(@NonNull File[] cacheDirs, int session) {
        this.cacheDirs = cacheDirs;
        this.session = session;

        try {
            // A missing algorithm becomes an unchecked error at construction.
            this.digest = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True means keep. Names with fewer than three dot-separated parts, or a non-numeric second
     * part, are kept. False only when the second part is a number other than this session, e.g.
     * "a.42.b" is kept in session 42 and deleted in session 7.
     */
    private boolean isContentOrCacheFileName(TextUtils.SimpleStringSplitter splitter, File f) {
        splitter.setString(f.getName());
        if (!splitter.hasNext()) {
            return true; // empty name
        }
        splitter.next();
        if (!splitter.hasNext()) {
            return true;
        }
        // the second part is the session that created the temporary file
        String ss = splitter.next();
        if (!splitter.hasNext()) {
            return true;
        }
        try {
            boolean valid = Integer.parseInt(ss) == session;
            return valid;
        }
        catch (Throwable ignore) {
            // not well formated name
            return true;
        }
    }

    /**
     * Looks only at entries directly inside each type directory (cache dir/channel/type). Unlistable
     * directories are skipped, and failed deletions are ignored so one file cannot stop the sweep.
     */
    private void removeStaleTemporaryFiles() {
        final TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(DELIMITER);
        for (final File cacheDir : cacheDirs) {
            File[] subdirs = cacheDir.listFiles();
            if (subdirs == null)
                continue;
            for (File subdir : subdirs) {
                File[] typeDirs = subdir.listFiles();
                if (typeDirs == null)
                    continue;
                for (File typeDir : typeDirs) {
                    File[] files = typeDir.listFiles();
                    if (files == null)
                        continue;
                    for (File f : files) {
                        if (!isContentOrCacheFileName(splitter, f)) {
                            try {
                                FileSupport.deleteRecursive(f);
                            } catch (IOException ignore) {
                            }
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public File getTemporaryContentPath(@NonNull File targetDir, @NonNull String relativePath) {
        // An empty relativePath is rejected, so the name always ends with a part after the
        // session.
        if (TextUtils.isEmpty(relativePath)) {
            throw new IllegalArgumentException();
        }

        // build a path beside the target, tagged with the current session
        String name = targetDir.getAbsolutePath() + DELIMITER + session + DELIMITER + relativePath;
        return new File(name);
    }

    /**
     * StandardCharsets is available only from KITKAT.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NonNull
    @Override
    public File resolveContentPath(@NonNull String channelCode, @NonNull String type, @NonNull String params) {
        // Hashing turns params of any length into a fixed name. URL-safe Base64 of the 20-byte
        // SHA-1 gives 28 characters with no '/'.
        byte[] data = params.getBytes(StandardCharsets.US_ASCII);
        byte[] hash = digest.digest(data);
        String name = channelCode + File.separator + type + File.separatorChar + toBase64String(hash);
        // The first cache dir that already holds the directory wins. Otherwise the primary one is
        // used, so cacheDirs must not be empty.
        for (File dir : cacheDirs) {
            File file = new File(dir, name);
            if (file.isDirectory())
                return file;
        }
        return new File(cacheDirs[0], name); // use primary location
    }

    private static String toBase64String(byte[] hash) {
        return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @NonNull
    @Override
    public Completable createMaintenanceJob() {
        return Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                removeStaleTemporaryFiles();
            }
        });
    }
}
