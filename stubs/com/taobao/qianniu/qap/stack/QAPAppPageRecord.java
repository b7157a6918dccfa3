// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPAppPageRecord, with only what the app calls.
package com.taobao.qianniu.qap.stack;

import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;

public class QAPAppPageRecord {
    public QAPApp getQAPApp() { return null; }
    public QAPAppPage getQAPAppPage() { return null; }
    public QAPAppPageIntent getQAPAppPageIntent() { return null; }
}
