// Stand-in for the ARouter routing SDK (outside code that no registry serves): PathReplaceService, with only what the app calls.
package com.alibaba.android.arouter.facade.service;

import android.content.Context;
import android.net.Uri;

public interface PathReplaceService {
    String forString(String path);
    Uri forUri(Uri uri);
    void init(Context context);
}
