package imagestrategy;

import android.app.Application;

import com.taobao.tao.image.IImageStrategySupport;

/**
 * Chooses how images are fetched (size, quality) from the remote config it is given; the config is
 * read again when it changes.
 */
public class ImageStrategyManager {

    private static final ImageStrategyManager INSTANCE = new ImageStrategyManager();

    public Application application;
    public IImageStrategySupport support;
    public volatile int configVersion;

    public static ImageStrategyManager getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, IImageStrategySupport support) {
        INSTANCE.application = application;
        INSTANCE.support = support;
    }

    public void notifyConfigChanged() {
        configVersion++;
    }
}
