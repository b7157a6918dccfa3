/*
 * Downloads one image over HTTPS on a background thread and shows it in the given ImageView. run
 * opens the connection with a socket factory built around DelegatingTrustManager and attaches the
 * login session cookie when one is found. It then decodes the body into a Bitmap on this thread
 * and hands it to showBitmap through the Activity's UI thread. Any failure ends in a printed stack
 * trace and leaves the view unchanged.
 */
package com.global.seller.center.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.platform.upgrade.DelegatingTrustManager;

import app.context.AppContext2;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class ImageLoadThread extends Thread {

    public ImageView imageView;
    public String imageUrl;
    public Context context;

    public ImageLoadThread(Context context, String imageUrl,ImageView imageView) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    /**
     * Touches the view, so it must run on the main thread; run only calls it through
     * runOnUiThread.
     */
    private void showBitmap(final Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void run() {
        try{

            // A fresh SSL context is built for each download with DelegatingTrustManager as its
            // only trust manager; it applies only to this connection, through setSSLSocketFactory
            // below.
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            sslcontext.init(null,new TrustManager[]{new DelegatingTrustManager()},null);
            URL url = new URL(imageUrl);
            // The cast assumes an https URL; an http URL yields a plain HttpURLConnection, the
            // cast throws, and the outer catch handles it.
            HttpsURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");//不能小写
            httpURLConnection.setConnectTimeout(10*1000);
            httpURLConnection.setReadTimeout(10*1000);
            httpURLConnection.setRequestProperty("charset","UTF-8");
            httpURLConnection.setSSLSocketFactory(sslcontext.getSocketFactory());

            //创建cookie
            List<String> cookies = AppContext2.getLoginInterface().getCookies();
            // Picks the first cookie string that contains "JSID"; that string is parsed as a JSON
            // object and its name and value fields are sent as "name=value".
            if (cookies != null && !cookies.isEmpty()) {
                String jsid = "";
                for (String jsessionid : cookies) {
                    if (jsessionid.contains("JSID")) {
                        jsid = jsessionid;
                        break;
                    }
                }
                if(!TextUtils.isEmpty(jsid)){
                    JSONObject jsonJSID = JSON.parseObject(jsid);
                    httpURLConnection.setRequestProperty("Cookie", jsonJSID.get("name") + "=" + jsonJSID.get("value"));
                }
            }

            // Any status other than 200, redirects included, skips decoding, so nothing is shown.
            if(httpURLConnection.getResponseCode() == 200){
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, so the view is updated
                    // only for a real image.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if(bitmap != null){
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(bitmap);
                            }
                        });
                    }
                } finally {
                    // The nested finally lets disconnect still run if closing the stream throws.
                    try {
                        inputStream.close();
                    } finally {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Delegates to the platform's default hostname verifier for the given host and session.
     */
    public static boolean verifyAllHosts(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
