// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): EffectManager, with only what the app calls.
// A page's picture is what its editor view (the page's getGpuImage()) captures; no GPU effects are rendered here. process() writes
// each page's picture as a JPEG in the app's cache and hands back their paths.
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.view.FeatureGPUImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EffectManager {
    public interface OnCompleteListener {
        void onComplete(List<Image> images);
    }

    private final Context context;

    public EffectManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static Bitmap getImage(Object page) {
        try {
            Object view = page.getClass().getMethod("getGpuImage").invoke(page);
            return view instanceof FeatureGPUImageView ? ((FeatureGPUImageView) view).capture() : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Object process(List pages, Object listener) {
        List<Image> images = new ArrayList<>();
        for (Object page : pages) {
            Image image = new Image();
            image.setPath(save(getImage(page)));
            images.add(image);
        }
        if (listener instanceof OnCompleteListener) {
            ((OnCompleteListener) listener).onComplete(images);
        }
        return null;
    }

    private String save(Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "pissarro_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
