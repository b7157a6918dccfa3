package com.taobao.qianniu.qap.data.source.local;

import android.content.Context;

import com.taobao.qianniu.qap.data.source.debug.QAPDebugDataSource;

/**
 * Stand-in for the QAP SDK's local plugin source (kept in src/main/java: it extends the debug source,
 * which is first-commit code). The plugins' local source, behind the debug one in QAPRepository. The database it keeps them in
 * is not in the tree, so it holds them as the debug source does, for as long as the process runs.
 */
public class QAPLocalDataSource extends QAPDebugDataSource {

    public QAPLocalDataSource(Context context) {
    }
}
