/*
 * Downloads one image over HTTP on its own thread and, when the response decodes to a bitmap,
 * posts it to the given ImageView on the UI thread. The first login cookie containing JSID is
 * attached as a Cookie header. The context must be an Activity, because the result is delivered
 * through runOnUiThread.
 */
package profile.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.context.AppContext2;

/**
 * 图片下载线程
 * 在后台线程中下载网络图片并设置到ImageView
 */
public class ImageDownloadThread extends Thread {

    /** 上下文对象 */
    public Context context;

    /** 图片URL */
    public String url;

    /** 目标ImageView */
    public ImageView imageView;

    /**
     * 构造函数
     * @param context 上下文
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    public ImageDownloadThread(Context context, String url, ImageView imageView) {
        this.context = context;
        this.url = url;
        this.imageView = imageView;
    }

    /**
     * 在UI线程中设置图片
     * @param bitmap 下载的Bitmap
     */
    private void setBitmapOnView(Bitmap bitmap) {
        // This touches the view, so it must run on the UI thread; run() calls it only through
        // runOnUiThread.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 线程执行方法
     * 下载图片并设置到ImageView
     */
    @Override
    public void run() {
        try {
            // 创建URL连接
            URL imgUrl = new URL(url);
            // The inner try ensures disconnect runs once the connection object exists, even when
            // the request fails.
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            try {
            // 设置请求方法为GET
            conn.setRequestMethod("GET");
            // 设置连接超时时间
            conn.setConnectTimeout(10 * 1000);
            // 设置读取超时时间
            conn.setReadTimeout(10 * 1000);
            // 设置字符集
            conn.setRequestProperty("charset", "UTF-8");

            // 获取Cookies
            List<String> cookies = AppContext2.getLoginInterface().getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                // Only the first cookie string containing JSID is used; it is parsed as JSON with
                // name and value fields and sent as "name=value".
                String jsidCookie = "";
                // 遍历Cookies找到包含JSID的Cookie
                for (String one : cookies) {
                    if (one.contains("JSID")) {
                        jsidCookie = one;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(jsidCookie)) {
                    // 解析JSID Cookie
                    JSONObject jsidCookieJson = JSON.parseObject(jsidCookie);
                    // 设置Cookie请求头
                    conn.setRequestProperty("Cookie", jsidCookieJson.get("name") + "=" + jsidCookieJson.get("value"));
                }
            }

            // 检查响应码是否为200（成功）
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取输入流并解码为Bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                // decodeStream returns null for data it cannot decode, and the view is then left
                // unchanged; non-200 responses are ignored as well.
                if (bitmap != null) {
                    // 在UI线程中设置图片
                    ((Activity) context).runOnUiThread(() -> setBitmapOnView(bitmap));
                }
            }
            } finally {
                conn.disconnect();
            }
        } catch (Throwable e) {
            // Any failure, including a malformed URL, a timeout or a context that is not an
            // Activity, is only printed, so the caller is never told.
            e.printStackTrace();
        }
    }
}
