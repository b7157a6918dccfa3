// Stand-in for the file upload SDK (outside code that no registry serves): its upload environment, which keeps the
// environment id it was set to (0 online, 1 prepare, 2 daily); no token is fetched.
package ossupload;

import android.content.Context;

public class AliyunOssTokenManager {

    private final Context context;
    private int environment;

    public AliyunOssTokenManager(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
