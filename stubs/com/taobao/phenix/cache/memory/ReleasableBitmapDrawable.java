// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an image drawable the loader
// gives out.
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ReleasableBitmapDrawable extends BitmapDrawable {
    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** Stops the cache from reusing the bitmap once the drawable is let go; nothing is reused here. */
    public void downgrade2Passable() {
    }
}
