package profile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

/**
 * 基于Bitmap的图片加载器
 * 实现XPopupImageLoader接口，有Bitmap时直接显示，否则从网络下载
 */
public class BitmapImageLoader implements XPopupImageLoader {

    /** 上下文对象，用于创建下载线程 */
    public Context context;

    /** 待加载的Bitmap */
    public Bitmap bitmap;

    /**
     * 构造函数
     * @param context 上下文
     * @param bitmap 待加载的Bitmap
     */
    public BitmapImageLoader(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * 加载图片到ImageView
     * 如果bitmap非空，直接设置；否则使用网络加载
     * @param position 图片位置
     * @param uri 图片URI
     * @param imageView 目标ImageView
     */
    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        // A preset bitmap wins and uri is ignored; otherwise uri must be a String, or the cast
        // throws ClassCastException.
        if (bitmap != null) {
            // 直接设置已有的Bitmap
            imageView.setImageBitmap(bitmap);
        } else {
            // 使用网络加载
            ImageDownloadThread thread = new ImageDownloadThread(context, (String) uri, imageView);
            // Each call starts a new thread; context must be an Activity, otherwise the downloaded
            // image is never shown.
            thread.start();
        }
    }

    /**
     * 获取图片文件
     * 本实现直接返回null
     * @param context 上下文
     * @param uri 图片URI
     * @return null
     */
    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        // Always null, so callers never get a local file.
        return null;
    }
}
