/*
 * Both methods turn the uri object into a string with String.valueOf: loadImage passes it to the
 * Phenix image loader to show in the given view, and getImageFile wraps it as a file path.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.taobao.phenix.intf.Phenix;

import java.io.File;

/**
 * Loads an uploaded document's picture (a local path) into the image viewer.
 */
public class ImageDialogCallback implements XPopupImageLoader {

    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        Phenix.instance().load(String.valueOf(uri)).into(imageView);
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        return new File(String.valueOf(uri));
    }
}
