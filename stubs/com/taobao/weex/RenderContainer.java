// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): RenderContainer, with only what the app calls.
package com.taobao.weex;

import android.app.Activity;
import android.view.View;

public class RenderContainer {
    public void setLayoutParams(Object p0) { }
    public void setBackgroundResource(int p0) { }
    public View getChildAt(int p0) { return null; }

    public RenderContainer(Activity p0) { }
}
