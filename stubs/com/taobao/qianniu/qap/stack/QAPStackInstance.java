// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPStackInstance, with only what the app calls.
package com.taobao.qianniu.qap.stack;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Every method is empty or returns false: no event is handled and no state is kept.
 */
public class QAPStackInstance {
    public boolean dispatchTouchEvent(MotionEvent p0) { return false; }
    public void onActivityResult(int p0, int p1, Intent p2) { }
    public boolean onActivityBack() { return false; }
    public void onActivityCreate(Bundle p0) { }
    public boolean getQAPAppPageStack() { return false; }
    public void onActivityDestroy() { }
    public boolean onKeyUp(int p0, KeyEvent p1) { return false; }
    public void onActivityNewIntent(Intent p0) { }
    public void onActivityPause() { }
    public void onActivityResume() { }
    public void saveState(Bundle p0) { }
    public void onActivityStop() { }
    public void onActivityTrimMemory(int p0) { }
    public void reload() { }

    public QAPStackInstance(Object p0, int p1) { }
}
