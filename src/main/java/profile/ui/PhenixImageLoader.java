package profile.ui;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.taobao.phenix.intf.Phenix;

import java.io.File;

/**
 * 基于Phenix的图片加载器
 * 实现XPopupImageLoader接口，用于在XPopup中加载网络图片
 */
public class PhenixImageLoader implements XPopupImageLoader {

    /**
     * 加载图片到ImageView
     * 使用Phenix库加载网络图片
     * @param position 图片位置
     * @param uri 图片URI（Object类型，实际为String）
     * @param imageView 目标ImageView
     */
    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        // 使用Phenix加载图片
        Phenix.instance().load((String) uri).into(imageView);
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
        // Always null, so callers never receive a local file; images are only shown through Phenix
        // in loadImage, which requires a String uri.
        return null;
    }
}
