// Stand-in for the Phenix image loading SDK (outside code that no registry serves): the addresses of local images:
// files, assets and resources, as this loader writes and reads them.
package com.taobao.phenix.request;

import android.net.Uri;

public class SchemeInfo {
    public static final String FILE = "file://";
    public static final String ASSET = "asset://";
    public static final String RES = "res://";

    /** The local path (file or asset name) or resource id of a local address; the address for others. */
    public String baseName;
    private final boolean local;

    private SchemeInfo(String baseName, boolean local) {
        this.baseName = baseName;
        this.local = local;
    }

    public static String wrapFile(String path) {
        return path == null || path.startsWith(FILE) ? path : FILE + path;
    }

    public static String wrapAsset(String name) {
        return ASSET + name;
    }

    public static String wrapRes(int resId) {
        return RES + resId;
    }

    public static SchemeInfo parse(String url) {
        if (url == null) {
            return new SchemeInfo(null, false);
        }
        if (url.startsWith(FILE)) {
            return new SchemeInfo(Uri.decode(url.substring(FILE.length())), true);
        }
        if (url.startsWith(ASSET)) {
            return new SchemeInfo(url.substring(ASSET.length()), true);
        }
        if (url.startsWith(RES)) {
            return new SchemeInfo(url.substring(RES.length()), true);
        }
        if (url.startsWith("/")  && !url.startsWith("//")) {
            return new SchemeInfo(url, true);
        }
        return new SchemeInfo(url, url.startsWith("content://"));
    }

    public boolean isLocalUri() {
        return local;
    }
}
