// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): RoundView, with only what the app calls.
package com.taobao.android.pissarro.view;

public class RoundView {
    public void setRadius(int p0) { }
}
