package app.core.module.share;

import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;

/**
 * The share sheet's one MessengerSharePlatform, shared by every list it is put in.
 */
public class CustomMessengerPlatform extends MessengerSharePlatform {

    private static final CustomMessengerPlatform INSTANCE = new CustomMessengerPlatform();

    public static CustomMessengerPlatform getInstance() {
        return INSTANCE;
    }
}
