package app.seller.common.core.base.ui.image;

import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * Loads a remote image into a view through Phenix, at the given scale.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(ImageView imageView, String url, float scale) {
        Phenix.instance().load(url).into(imageView, scale);
    }
}
