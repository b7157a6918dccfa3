// Stand-in for the analytics data-board SDK (outside code that no registry serves): its view SPM tagger, with only what the app calls.
package spmtag;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class AliyunOssFileManager {
    private static final Map<View, String> TAGS = new WeakHashMap<>();

    public static synchronized void setTag(View view, String spm) {
        if (view != null) {
            TAGS.put(view, spm);
        }
    }
}
