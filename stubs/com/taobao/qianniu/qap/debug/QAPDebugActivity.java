// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPDebugActivity, with only what the app calls.
package com.taobao.qianniu.qap.debug;

public class QAPDebugActivity {
}
