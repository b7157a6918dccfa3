// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPPackageManager, with only what the app calls.
package com.taobao.qianniu.qap.plugin.packages;

import android.net.Uri;
import com.taobao.qianniu.qap.plugin.QAPApp;
import java.io.File;

public class QAPPackageManager {
    private static final QAPPackageManager INSTANCE = new QAPPackageManager();
    public static QAPPackageManager getInstance() { return INSTANCE; }

    public File getLocalH5ResourceWithDefault(QAPApp p0, Uri p1) { return null; }
}
