package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import storage.ImageStorage;

/**
 * Saves one bitmap off the main thread; {@link #onPostExecute} gets the saved path (null on failure).
 */
public class BitmapSaveTask extends AsyncTask<Bitmap, Void, String> {

    protected final Context context;

    public BitmapSaveTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        return ImageStorage.saveBitmap(context, bitmaps[0], String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
    }
}
