// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): EffectManager, with only what the app calls.
package com.taobao.android.pissarro.task;

import com.taobao.android.pissarro.external.Image;
import java.util.List;

public class EffectManager {
    public static Object getImage(Object p0) { return null; }
    public interface OnCompleteListener {
        void onComplete(List<Image> images);
    }

    public Object process(List p0, Object p1) { return null; }
}
