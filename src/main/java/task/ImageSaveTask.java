package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import storage.ImageStorage;

/**
 * Copies the picture at a path into the picker's own folder off the main thread; {@link #onPostExecute}
 * gets the new path (null when the picture can't be read or written).
 */
public class ImageSaveTask extends AsyncTask<String, Void, String> {

    protected final Context context;

    public ImageSaveTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... paths) {
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
        return ImageStorage.saveBitmap(context, bitmap, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
    }
}
