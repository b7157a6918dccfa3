/*
 * Turns web pages and PDF files into PNG files in the app cache, hands back content uris for
 * printing, and stores printer choices. webViewToUri captures the WebView on its UI thread through
 * captureWebView and drawViewToBitmap, then saves on a worker thread. pdfToUris renders each PDF
 * page to a fixed-width bitmap and saves it the same way. Both go through saveBitmapToFile and
 * FileProvider uris delivered to OnWebviewConvertToUri. The last scanned device list stays in
 * static fields for five minutes, and the default printer's address and name live in the "bt"
 * shared preferences.
 */
package com.global.seller.center.print.print;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.alibaba.analytics.utils.MD5Utils;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.print.bt.BtUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Set;

/**
 * 打印工具类
 */

public class PrintUtil {

    /**
     * 缓存上次扫描出的设备列表的时间
     */
    public static long cacheTime;
    
    /**
     * 缓存上次扫描出的设备列表
     */
    public static SoftReference<ArrayList<BluetoothDevice>> cachedDevices;

    /**
     * The capture runs on the UI thread; saving runs on a worker thread, and so does the callback.
     * If saving fails or no uri is produced, the callback is never called.
     */
    public static void webViewToUri(final Context context, final WebView webview, final OnWebviewConvertToUri query){
        // Posting to the view runs the capture on the UI thread, where drawing and scrolling the
        // view must happen.
        webview.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap= captureWebView(webview);
                Coordinator.executeParallel(new Runnable() {
                    @Override
                    public void run() {
                        File file=saveBitmapToFile(context,bitmap);
                        if(file==null){
                            return;
                        }
                        Uri uri=getFileUri(context,file);
                        if(uri!=null){
                            ArrayList<Uri> uris=new ArrayList<>();
                            uris.add(uri);
                            // On this path the list always holds exactly one uri.
                            query.onConvert(uris);
                        }
                    }
                });
            }
        });
    }

    /**
     * Captures the page one viewport at a time, then stitches. Example: total 2500 and height 1000
     * give two full captures plus a 500-row remainder, taken after scrolling to total - height.
     */
    public static Bitmap captureWebView(WebView webview) {
        int total = webview.getMeasuredHeight();
        int height = webview.getHeight();
        // Measured height is taken as the full page height and getHeight as the viewport, so times
        // counts whole viewports and extra holds the rows left over.
        int times = total / height;
        int extra= total - times * height;

        ArrayList<Bitmap> bitmaps=new ArrayList<>();
        Bitmap mBitmap;
        for(int i = 0; i < times; i++){
            // The first capture uses the current scroll position; each later one scrolls down by
            // one more viewport.
            if(i > 0){
                webview.setScrollY(i * height);
            }
            mBitmap = drawViewToBitmap(webview,webview.getWidth(), height);
            bitmaps.add(mBitmap);
        }
        if(extra > 0){
            webview.setScrollY(total - height);
            mBitmap = drawViewToBitmap(webview, webview.getWidth(), extra);
            bitmaps.add(mBitmap);
        }
        // A page no taller than one viewport yields a single bitmap, which is returned without
        // stitching.
        if(bitmaps.size()==1){
            return bitmaps.get(0);
        }
        // RGB_565 has no alpha, so the stitched result is opaque; its width comes from the first
        // capture.
        Bitmap canvasBitmap=Bitmap.createBitmap(bitmaps.get(0).getWidth(), total, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        int size=bitmaps.size();
        for(int i = 0; i < size; i++){
            Bitmap bitmap=bitmaps.get(i);
            float top=i*bitmap.getHeight();
            Rect src;
            RectF bounds;
            // The remainder was captured while scrolled to total - height, so only its bottom
            // extra rows are new; with 2500 and 1000 those are rows 500 to 1000 of the capture,
            // drawn at top 2000.
            if(i == size - 1 && extra > 0){
                int beginning=bitmap.getHeight() - extra;
                src=new Rect(0, beginning, bitmap.getWidth(), bitmap.getHeight());
                bounds=new RectF(0,top, bitmap.getWidth(), top + extra);
            }else{
                src=new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                bounds=new RectF(0,top, bitmap.getWidth(), top + bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, src, bounds, paint);
        }
        return canvasBitmap;
    }

    /**
     * 包装系统提供的api从webview中生成bitmap
     * @param webView
     *                   webView本身,而不是webview内部的图片
     * @return
     *                   返回bitmap
     */
    public static Bitmap drawViewToBitmap(WebView webView, int width, int height){
        // The drawing cache is read between enabling it and disabling it again.
        webView.setDrawingCacheEnabled(true);
        Bitmap bitmap=Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 将bitmap保存到 app 缓存文件夹内，使用md5
     * @param context
     *                   上下文对象，用来使用file路径
     * @param bitmap
     *                   要保存的bitmap
     * @return
     *                   保存的文件，失败则返回null
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap){
        File file;
        FileOutputStream fos = null;
        try {
            // Files go into a screenshot folder under the cache directory, the same folder
            // clearScreenshots empties.
            File folder = new File(context.getCacheDir() + "/screenshot");
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The name is the MD5 hex of seller_ plus the current milliseconds, so two saves in
            // the same millisecond target one file; an existing file is deleted and recreated.
            long timeStamp = System.currentTimeMillis();
            String filename = "seller_" + timeStamp;
            file = new File(folder, MD5Utils.toHexString(filename.getBytes()) + ".png");
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path; a failure to close is only logged, and a file
            // that was written is still returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return file;
    }

    /**
     * 清空屏幕截图缓存
     * @param context
     *                   上下文
     */
    public static void clearScreenshots(final Context context){
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread and deletes only plain files, leaving any subfolders; a
                // missing or empty folder does nothing.
                File directory = new File(context.getCacheDir(), "screenshot");
                if (!(directory.exists() && directory.isDirectory())) {
                    return;
                }
                File[] files = directory.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }

                for (File f : files) {
                    if (f.exists() && f.isFile()) {
                        f.delete();
                    }
                }
            }
        });
    }

    public static void applyEditor(SharedPreferences.Editor editor){
        // apply writes asynchronously; commit writes on the calling thread and is used only below
        // API 9.
        if(Build.VERSION.SDK_INT>=9){
            editor.apply();
        }else{
            editor.commit();
        }
    }
    
    public static Uri getFileUri(Context context,File file){
        try {
            // The authority must match a FileProvider declared for this package with a path
            // covering the file; any exception, such as for a file outside those paths, yields
            // null.
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider",
                    file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 保存已扫描的设备列表
     */
    public static void cacheDevices(ArrayList<BluetoothDevice> devices){
        // A soft reference lets the list be reclaimed under memory pressure; cacheTime restarts
        // the five-minute window.
        cachedDevices=new SoftReference<ArrayList<BluetoothDevice>>(devices);
        cacheTime=System.currentTimeMillis();
    }

    public static ArrayList<BluetoothDevice> getCachedDevices(){
        // Valid for 300000 ms: a list cached at time t is returned until t + 299999 ms. Even
        // inside that window get() returns null if the list was reclaimed.
        if(cachedDevices!=null&&System.currentTimeMillis()-cacheTime<1000*60*5){
            return cachedDevices.get();
        }else{
            return null;
        }
    }
    
    public static void saveDefaultName(Context context,String name){
        SharedPreferences preferences=context.getSharedPreferences("bt",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("default_bluetooth_device_name",name);
        // Name and address are stored under separate keys; hasDefaultDevice needs both.
        editor.apply();
    }
    
    public static boolean hasDefaultDevice(Context context){
        SharedPreferences preferences=context.getSharedPreferences("bt",Context.MODE_PRIVATE);
        // Both values must be non-empty, so a device saved with only one of them counts as absent.
        return !TextUtils.isEmpty(preferences.getString("default_bluetooth_device_address",""))
                &&!TextUtils.isEmpty(preferences.getString("default_bluetooth_device_name",""));
    }
    
    public static void saveDefaultAddress(Context context, String address){
        SharedPreferences preferences=context.getSharedPreferences("bt",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("default_bluetooth_device_address",address);
        editor.apply();
    }
    
    public static String getDefaultDeviceAddress(Context context){
        SharedPreferences preferences=context.getSharedPreferences("bt",Context.MODE_PRIVATE);
        // Returns an empty string when no address has been saved.
        return preferences.getString("default_bluetooth_device_address","");
    }
    
    public static String getDefaultDeviceName(Context context){
        SharedPreferences preferences=context.getSharedPreferences("bt",Context.MODE_PRIVATE);
        return preferences.getString("default_bluetooth_device_name","");
    }
    
    public static boolean isDefaultDeviceBonded(Context context, BluetoothAdapter adapter){
        if(!BtUtil.isAdapterEnabled(adapter)){
            return false;
        }
        // False when the adapter is missing or off or no address is saved; otherwise true only if
        // a bonded device has exactly the saved address.
        String address=getDefaultDeviceAddress(context);
        if(TextUtils.isEmpty(address)){
            return false;
        }
        Set<BluetoothDevice> bondedDevices=adapter.getBondedDevices();
        if(bondedDevices!=null&&!bondedDevices.isEmpty()){
            for(BluetoothDevice device:bondedDevices){
                if(device.getAddress().equals(address)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * PdfRenderer exists from API 21, so callers must not reach this method on older versions.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void pdfToUris(final Context context, final File pdfFile,final OnWebviewConvertToUri receiver){
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                ArrayList<Uri> uris=new ArrayList<>();
                ParcelFileDescriptor fd = null;
                PdfRenderer pdfRenderer = null;
                PdfRenderer.Page page = null;
                try {
                    // Everything runs on a worker thread; the page, renderer and descriptor are
                    // closed in finally, in reverse order of opening.
                    fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    pdfRenderer = new PdfRenderer(fd);
                    int count = pdfRenderer.getPageCount();
                    for (int i = 0; i < count; i++) {
                        // Only one page may be open at a time, so each page is closed before the
                        // next opens, and page is set to null so finally does not close it twice.
                        page = pdfRenderer.openPage(i);
                        int width = 760;
                        // Pages are scaled to 760 pixels wide, keeping the aspect ratio: a 595x842
                        // page scales by 760/595 ≈ 1.277, giving height 1075.
                        int height = (int) (page.getHeight() * (width / (float) page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The white fill makes areas the page leaves unpainted white rather than
                        // transparent in the new ARGB_8888 bitmap.
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        page.render(bitmap, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        page.close();
                        page = null;
                        File bitmapFile = saveBitmapToFile(context, bitmap);
                        // The bitmap is recycled right after saving; a failed save only skips that
                        // page.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if(bitmapFile!=null){
                            // Unlike getFileUri, an exception here is not caught per page, so it
                            // ends the loop for all remaining pages.
                            Uri uri = FileProvider.getUriForFile(context,
                                    context.getApplicationContext().getPackageName() + ".fileprovider",
                                    bitmapFile);
                            if(uri!=null){
                                uris.add(uri);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (page != null) {
                        page.close();
                    }
                    if (pdfRenderer != null) {
                        pdfRenderer.close();
                    }
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Called even after a failure, with whatever uris were made before it, possibly
                // none, and always on the worker thread.
                receiver.onConvert(uris);
            }
        });
    }
    
    /**
     * Receives the image uris from both webViewToUri and pdfToUris; webViewToUri calls it only on
     * success and with one uri.
     */
    public interface OnWebviewConvertToUri {
        void onConvert(ArrayList<Uri> uris);
    }

}
