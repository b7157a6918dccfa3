package h30;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.external.Config;

/**
 * The image picker's holder as the edit policy reaches it: {@link #d()} is the holder, {@link #a()} its
 * current config, both {@link ImageLoader}'s.
 */
public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 d() {
        return INSTANCE;
    }

    public Config a() {
        return ImageLoader.getInstance().getConfig();
    }
}
