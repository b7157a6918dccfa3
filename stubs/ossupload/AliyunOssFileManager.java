// Stand-in for the file upload SDK (outside code that no registry serves): the uploader's dependency, holding its
// context and environment; nothing is uploaded.
package ossupload;

import android.content.Context;

public class AliyunOssFileManager {

    private final Context context;
    private final AliyunOssTokenManager environment;

    public AliyunOssFileManager(Context context, AliyunOssTokenManager environment) {
        this.context = context;
        this.environment = environment;
    }
}
