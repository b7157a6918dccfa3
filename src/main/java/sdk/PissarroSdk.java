package sdk;

import com.taobao.android.pissarro.ImageLoader;

/**
 * The image picker's entry, under the name the album and camera screens use; its state is {@link ImageLoader}'s.
 */
public final class PissarroSdk extends ImageLoader {

    private PissarroSdk() {
    }
}
