package com.taobao.pha.core.manifest;

import android.net.Uri;

/** Stand-in for the progressive hybrid app container (pha) SDK: ManifestManager, with what the app calls. */
public class ManifestManager {
    public int injectManifest(Uri uri, String string) {
        return 0;
    }
    public static com.taobao.pha.core.manifest.ManifestManager instance() {
        return null;
    }
}
