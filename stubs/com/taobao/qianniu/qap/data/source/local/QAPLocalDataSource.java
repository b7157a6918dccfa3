// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPLocalDataSource, with only what the app calls.
package com.taobao.qianniu.qap.data.source.local;

public class QAPLocalDataSource {
}
