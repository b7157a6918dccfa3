// Stand-in for the messaging SDK (outside code that no registry serves): KeyBoardPanelSwitch, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

import android.app.Activity;

public class KeyBoardPanelSwitch {
    public void show() { }
    public void showSoftInput() { }
    public void hideAll() { }
    public static KeyBoardPanelSwitch with(Activity p0) { return null; }

    public Object focusOn(Object p0) { return null; }
}
