package device;

import com.taobao.application.common.a_2;

/**
 * The device's performance level as the monitoring has rated it, kept in its state store.
 */
public class AliyunOssFileManager {

    /** The rating of the older scoring, or -1 while it has none. */
    public static float getOldDeviceLevel() {
        return a_2.g().getFloat("oldDeviceLevel", -1);
    }

    /** The current rating, or -1 while it has none. */
    public static int getDeviceLevel() {
        return a_2.g().getInt("deviceLevel", -1);
    }
}
