// Stand-in for the QAP mini-app SDK (outside code that no registry serves): its app manager, with only what the app calls.
package com.taobao.qianniu.qap;

import android.content.Context;

import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the apps registered with it; no mini-app engine runs here, so no app is found for a page
 * URL and starting a page fails.
 */
public class QAPAppManager {

    private static final QAPAppManager INSTANCE = new QAPAppManager();

    private final List<QAPApp> apps = new ArrayList<>();

    public static QAPAppManager getInstance() {
        return INSTANCE;
    }

    /** Registers an app. */
    public synchronized void m(QAPApp app) {
        apps.add(app);
    }

    /** The app of the space that serves the page URL: none without the engine. */
    public QAPApp e(String spaceId, String url) {
        return null;
    }

    /** Starts the page the intent names: fails, there is no engine to run it. */
    public void p(Context context, QAPAppPageIntent intent) throws StartAppException {
        throw new StartAppException();
    }
}
