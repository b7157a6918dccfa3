package app.core.module.share;

import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;

/**
 * The share sheet's one FacebookSharePlatform, shared by every list it is put in.
 */
public class CustomFacebookPlatform extends FacebookSharePlatform {

    private static final CustomFacebookPlatform INSTANCE = new CustomFacebookPlatform();

    public static CustomFacebookPlatform getInstance() {
        return INSTANCE;
    }
}
