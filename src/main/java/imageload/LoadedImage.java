package imageload;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/** An image the canvas loaded, with an id of its own and its size. */
public class LoadedImage {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int id;
    public final String url;
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public LoadedImage(String url, Bitmap bitmap) {
        this.id = NEXT_ID.getAndIncrement();
        this.url = url;
        this.bitmap = bitmap;
        this.width = bitmap != null ? bitmap.getWidth() : 0;
        this.height = bitmap != null ? bitmap.getHeight() : 0;
    }
}
