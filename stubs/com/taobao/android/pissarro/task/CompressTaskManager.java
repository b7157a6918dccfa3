// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): CompressTaskManager, with only what the app calls.
package com.taobao.android.pissarro.task;

import com.taobao.android.pissarro.external.Image;
import java.util.List;

public class CompressTaskManager {
    public interface OnCompressListener {
        void onComplete(List<Image> images);
    }

    public Object compress(List p0, Object p1) { return null; }
}
