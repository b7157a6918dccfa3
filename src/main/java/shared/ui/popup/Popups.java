package shared.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import com.global.seller.center.globalui.xpopup.core.ImageViewerPopupView;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;

/**
 * Builds the popups of the shared popup kit (globalui's xpopup views) for a context.
 */
public class Popups {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A full-screen viewer of one image, growing from srcView (may be null); show() opens it. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context)
                    .setSingleSrcView(srcView, url)
                    .setXPopupImageLoader(imageLoader);
        }
    }
}
