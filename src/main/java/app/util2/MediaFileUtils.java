/*
 * Builds timestamped media file names and returns an app-specific external directory for saved
 * videos, creating its fixed subfolder when absent.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import com.shop.sellercenter.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util3.ResourceStrings;
import app.util3.ToastUtils2;

public class MediaFileUtils {
    public static String videoExtension = ".mp4";
    public static String audioExtension = ".aac";

    public static String generateFileName(String extension) {
        // The pattern uses the default time zone and a 24-hour clock with second precision, so two
        // calls in the same second with the same extension return the same name.
        return "TB_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + extension;
    }
    /**
     * 获取本地视频存放路径
     */
    public static String getVideoDir(Context context) {
        // When external storage is not mounted the user sees a toast, and callers receive null
        // instead of a path.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils2.showShortToast(context, ResourceStrings.getString(context, R.string.garbero_video_sdcard_check_tip));
            return null;
        }

        File path = context.getExternalFilesDir(null);
        String p = path.toString();

        File file = new File(p + "/Taobao/");


        if (!file.exists()) {
            file.mkdir();
        }

        // The returned path ends with a slash, so a name from generateFileName can be appended
        // directly.
        return path.toString() + "/Taobao/";
    }
}
