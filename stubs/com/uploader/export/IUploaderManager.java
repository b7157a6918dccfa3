// Stand-in for the file upload SDK (outside code that no registry serves): IUploaderManager, with only what the app calls.
package com.uploader.export;

import android.os.Handler;

public interface IUploaderManager {
    boolean isInitialized();

    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
