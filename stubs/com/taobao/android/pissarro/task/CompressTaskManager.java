// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): CompressTaskManager, with only what the app calls.
// It compresses nothing: each picked item comes back as an Image with the item's own path (its getPath()).
package com.taobao.android.pissarro.task;

import android.content.Context;

import com.taobao.android.pissarro.external.Image;

import java.util.ArrayList;
import java.util.List;

public class CompressTaskManager {
    public interface OnCompressListener {
        void onComplete(List<Image> images);
    }

    public CompressTaskManager() { }

    public CompressTaskManager(Context context) { }

    public Object compress(List p0, Object p1) {
        List<Image> images = new ArrayList<>();
        if (p0 != null) {
            for (Object item : p0) {
                Image image = new Image();
                try {
                    image.setPath((String) item.getClass().getMethod("getPath").invoke(item));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    image.setPath(null);
                }
                images.add(image);
            }
        }
        if (p1 instanceof OnCompressListener) {
            ((OnCompressListener) p1).onComplete(images);
        }
        return null;
    }
}
