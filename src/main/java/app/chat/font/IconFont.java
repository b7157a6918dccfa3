/*
 * Shares one icon Typeface, read lazily from a fixed asset, among the views that ask for it, and
 * drops it when the last tracked view detaches. Views are held as WeakHashMap keys, so a view that
 * has been garbage collected no longer counts.
 */
package app.chat.font;

import android.graphics.Typeface;
import android.view.View;

import java.util.WeakHashMap;

public class IconFont {

    public static WeakHashMap<View, Void> attachedViews = new WeakHashMap<View, Void>();
    public static Typeface iconTypeface = null;

    public static Typeface getIconTypeface(View host) {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(host.getContext().getApplicationContext().getAssets(), "font/laz_common_icons.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attachedViews.put(host, null);

        return iconTypeface;
    }

    public static void detachView(View host) {
        attachedViews.remove(host);
        if (attachedViews.size() == 0) {
            iconTypeface = null;
        }
    }
}
