// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): Callback, with only what the app calls.
package com.taobao.android.pissarro.external;

import java.util.List;

public interface Callback {
    void onCancel();
    void onComplete(List<Image> list);
}
