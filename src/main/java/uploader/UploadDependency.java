package uploader;

import android.content.Context;

/**
 * What the uploader is given to run with: the application context and the environment.
 */
public class UploadDependency {

    public final Context context;
    public final UploadEnvironment environment;

    public UploadDependency(Context context, UploadEnvironment environment) {
        this.context = context;
        this.environment = environment;
    }
}
