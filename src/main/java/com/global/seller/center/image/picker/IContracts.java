package com.global.seller.center.image.picker;

import java.util.List;
import java.util.Map;

/**
 * The photo pickers' contract: the presenter loads the device's photos by album and the screen
 * shows them.
 */
public interface IContracts {

    interface View {
        /** Photos by album name; the first batch of a scan clears what the screen showed. */
        void showPhotoList(boolean clear, Map<String, List<String>> albumPhotoMap);

        void loadPhotoFinish();

        void onUploadAvatarResult(boolean isSuccess);
    }

    interface Presenter {
        void loadPhotoList();

        void uploadAvatar(String path);
    }
}
