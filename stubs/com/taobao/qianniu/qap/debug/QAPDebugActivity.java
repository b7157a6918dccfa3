// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPDebugActivity, the SDK's plugin debug
// page, a plain screen here.
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

public class QAPDebugActivity extends Activity {
}
