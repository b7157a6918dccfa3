package app.util5;

import android.content.Context;
import android.graphics.Point;

import com.taobao.android.pissarro.external.BitmapSize;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;

import util.ScreenUtil;

/**
 * The largest size the picker saves an image at: the size the picker's config asks for, else the
 * screen's.
 */
public class AliyunOssFileManager {

    public static BitmapSize getBitmapSize(Context context) {
        BitmapSize configured = Pissarro.instance().getConfig().getBitmapSize();
        if (configured != null) {
            return configured;
        }
        return getScreenSize(context);
    }

    /** The screen's size. */
    public static BitmapSize getScreenSize(Context context) {
        Point screen = ScreenUtil.getScreenSize(context);
        return new BitmapSize(screen.x, screen.y);
    }
}
