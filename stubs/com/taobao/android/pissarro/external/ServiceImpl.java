// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): the
// picker service. The SDK's own picker screens are not here, so every request ends as cancelled.
package com.taobao.android.pissarro.external;

import android.content.Context;

public class ServiceImpl implements IService {
    private final Context context;

    public ServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        cancel(callback);
    }

    @Override
    public void editPicture(Config config, Object picture, Callback callback) {
        cancel(callback);
    }

    @Override
    public void onDestory() {
    }

    private static void cancel(Callback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
