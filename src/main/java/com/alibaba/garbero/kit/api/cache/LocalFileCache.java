/*
 * File-backed IResourceCache. Each key is passed through TalrenorAppHelper.computeMd5, and
 * FileUtils resolves the result to a file under the application context. Every operation first
 * obtains the context from RVEnvironmentService through RVProxy, and returns null or does nothing
 * when no context is available.
 */
package com.alibaba.garbero.kit.api.cache;


import com.alibaba.triver.kit.api.cache.IResourceCache;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.garbero.kit.api.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util3.TalrenorAppHelper;

public class LocalFileCache implements IResourceCache {

    public static LocalFileCache instance = new LocalFileCache();

    public static LocalFileCache getInstance() {
        return instance;
    }

    /**
     * getCache, getCacheStream and removeCache all derive the path from this same hashed name.
     */
    @Nullable public final String getLocalPath(String url) {
        Context context = getContext();
        if (context == null) {
            return null;
        } else {
            String name = TalrenorAppHelper.computeMd5(url);
            name = FileUtils.getLocalFilePath(context, name).getAbsolutePath();
            return name;
        }
    }

    public final Context getContext() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return null;
        }
        return environmentService.getApplicationContext();
    }

    @Override public String getCache(String key) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // Reads through FileUtils.loadFileOrAsset using the hashed path; getLocalPath fetches the
        // context a second time.
        return FileUtils.loadFileOrAsset(getLocalPath(key), context);

    }

    @Override public byte[] getCacheByteArray(String key) {
        InputStream cacheStream = getCacheStream(key);
        if (cacheStream == null) {
            return null;
        }
        // Reads the whole stream into memory with IOUtils.readToByte.
        return IOUtils.readToByte(cacheStream);
    }

    @Override @Nullable public InputStream getCacheStream(String key) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        String filePath = getLocalPath(key);
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        // A key that was never saved, or was removed, gives null rather than an exception.
        if (!file.exists())
            return null;
        InputStream inputStream;
        try {
            // The stream is returned open, and the caller must close it.
            inputStream = new FileInputStream(file);
            return inputStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override public void removeCache(String key) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Uses the same hashed name as getLocalPath, so it deletes the file the read methods open.
        String name = TalrenorAppHelper.computeMd5(key);
        FileUtils.delete(FileUtils.getLocalFilePath(context, name).getAbsolutePath());
    }

    @Override public void saveCache(String key, String result) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String name = TalrenorAppHelper.computeMd5(key);
        FileUtils.writeString2LocalFile(context, name, result);
    }

}
