// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): ClickSpanDelegate, with only what the app calls.
package com.taobao.android.dinamicx.view.richtext;

import android.view.View;

public interface ClickSpanDelegate {
    void onClick(View widget);
}
