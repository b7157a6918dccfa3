package uploader;

import android.content.Context;

/**
 * The uploader environment an upload runs in: 0 online, 1 pre-release, 2 daily, as the uploader's
 * environment elements number them.
 */
public class UploadEnvironment {

    public final Context context;
    public int environment;

    public UploadEnvironment(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
