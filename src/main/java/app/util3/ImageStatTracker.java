package app.util3;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

/**
 * Writes the container's statistics lines to the app log: a record under its topic, and each image
 * fetch with its requested size.
 */
public class ImageStatTracker {

    public static void record(String topic, String content) {
        RVLogger.d(topic, content);
    }

    public static void track(String url, int width, int height, Map<String, String> extra) {
        RVLogger.d("image_stat", "fetch " + url + " [" + width + "x" + height + "]" + (extra != null ? " " + extra : ""));
    }
}
