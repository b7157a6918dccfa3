// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPLocalDataSource, the SDK's local
// plugin store; it holds what is stored for as long as the process runs.
package com.taobao.qianniu.qap.data.source.local;

import android.content.Context;

import com.taobao.qianniu.qap.data.source.debug.QAPDebugDataSource;

public class QAPLocalDataSource extends QAPDebugDataSource {

    public QAPLocalDataSource(Context context) {
    }
}
