/*
 * Serves video urls to the player from a per-app cache directory. getProxyUrl returns a file uri
 * when the cache file exists. Otherwise it returns the url unchanged and starts at most one
 * background download at a time for that url. The download writes a temp file, reports progress to
 * the listeners registered for that url, and renames the file when complete.
 */
package com.zalnotra.msg.ui.video.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import util.FileUtil;

/**
 * The video player's cache: a url that is fully cached plays from its file; any other url plays as
 * given while it is downloaded into the cache (a ".download" file, renamed when complete), its
 * listeners told the share that has arrived.
 */
public class HttpProxyCacheServer {

    private final File cacheDir;
    /**
     * Listeners per url. Each list is copy-on-write, so the download thread can iterate it while
     * the UI adds or removes listeners.
     */
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Urls with a download in progress. add returning false is what stops a second thread for the
     * same url.
     */
    private final Set<String> downloading = ConcurrentHashMap.newKeySet();

    private HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public boolean isAlive() {
        // Creates the directory when missing, so false means it neither exists as a directory nor
        // could be made.
        return cacheDir.isDirectory() || cacheDir.mkdirs();
    }

    public boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        // The player gets the original url back at once, so the first playback streams from the
        // network while the cache fills.
        if (downloading.add(url)) {
            new Thread(() -> download(url), "video-cache").start();
        }
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, key -> new CopyOnWriteArrayList<>()).add(listener);
        if (isCached(url)) {
            // A cached url gets its 100 at once on the caller's thread; later reports come from
            // the download thread.
            listener.onCacheAvailable(cacheFile(url), url, 100);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private File cacheFile(String url) {
        // The name is the url's hash in hex plus its length, so a hash of 0x1a2b and 40 characters
        // give "1a2b_40".
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    private void download(String url) {
        File file = cacheFile(url);
        // Bytes go to a sibling file with the temp suffix, so isCached never sees a partial file.
        File temp = new File(file.getPath() + FileUtil.TEMP_POSTFIX);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    // Progress is sent only while the length is known and incomplete, so 100 comes
                    // only after the rename. With 1000 bytes and 250 read, the share is
                    // 250*100/1000 = 25, computed in long.
                    if (length > 0 && read < length) {
                        notifyListeners(temp, url, (int) (read * 100 / length));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (temp.renameTo(file)) {
                notifyListeners(file, url, 100);
            }
        } catch (Exception e) {
            // A failure drops the partial file, and the url leaves the set below, so the next
            // getProxyUrl starts over.
            temp.delete();
        } finally {
            downloading.remove(url);
        }
    }

    private void notifyListeners(File file, String url, int percents) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            for (CacheListener listener : list) {
                listener.onCacheAvailable(file, url, percents);
            }
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(new File(context.getCacheDir(), "video-cache"));
        }
    }
}
