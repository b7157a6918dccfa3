package com.global.seller.center.foundation.plugin.module.photopicker;

import android.database.Cursor;

/**
 * The photo picker's screen and presenter.
 */
public interface IContracts {

    interface View {
        /** The device's images, newest first; null when the loader is reset. */
        void showPhotoList(Cursor photoCursor);

        void onUploadAvatarResult(boolean success);
    }

    interface Presenter {
        void loadPhotoList();

        void uploadAvatar(String path);

        void release();
    }
}
