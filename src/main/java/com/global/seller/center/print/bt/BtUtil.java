/*
 * Helpers that register Bluetooth broadcasts, start and stop discovery, and turn images into label
 * printer jobs. printImages reads each image uri on a worker thread and scales it for the two
 * smallest media sizes. It then builds a list of byte commands, in this order: page size, gap,
 * clear, the bitmap rows from appendBitmapCommands, and a print count. That list goes to
 * PrinterManager once per image. The static printing flag lets only one print run go at a time
 * across all callers.
 */
package com.global.seller.center.print.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import printer.PrinterManager;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.shop.sellercenter.R;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 蓝牙操作的工具类，读懂蓝牙原理后使用。
 */

public class BtUtil {

    /**
     * Label media whose width and height are millimetres written into the SIZE command; name is
     * the field printImages compares to choose scaling.
     */
    public static class MediaSize implements Serializable {
        public String name;
        public int width;
        public int height;
        public MediaSize(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }
    }

    public static MediaSize isoA4Size = new MediaSize("ISO A4", 210, 297);
    public static MediaSize isoA5Size = new MediaSize("ISO A5", 148, 210);
    public static MediaSize isoA6Size = new MediaSize("ISO A6", 100, 150);
    public static MediaSize isoA7Size = new MediaSize("ISO A7", 74, 120);
    public static MediaSize isoA8Size = new MediaSize("ISO A8",42,74);

    /**
     * 是否正在打印
     */
    public static volatile boolean printing = false;

    /**
     * 注册蓝牙广播
     */
    public static void registerReceiver(BroadcastReceiver receiver, Activity activity){
        // Nothing is registered if either argument is null, and the filter covers exactly the six
        // actions BluetoothStatus.BluetoothBroadcastReceiver dispatches.
        if(receiver!=null&&activity!=null){
            IntentFilter intent = new IntentFilter();
            intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intent.addAction(BluetoothDevice.ACTION_FOUND);
            intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            // 注册Receiver来获取蓝牙设备相关的结果
            activity.registerReceiver(receiver, intent);
        }
    }
    
    /**
     * 解注册蓝牙广播
     */
    public static void unregisterReceiver(BroadcastReceiver receiver, Activity activity){
        if(receiver!=null&&activity!=null){
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // each call must pair with an earlier registerReceiver.
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * 启动扫描蓝牙设备
     */
    public static void startDiscovery(BluetoothAdapter adapter){
        if(adapter!=null){
            adapter.startDiscovery();
        }
    }
    
    public static void cancelDiscovery(BluetoothAdapter adapter){
        if(adapter!=null){
            adapter.cancelDiscovery();
        }
    }
    
    public static boolean isAdapterEnabled(BluetoothAdapter adapter){
        if(adapter!=null){
            return adapter.isEnabled();
        }
        return false;
    }

    public static void printImages(final Context context, final ArrayList<Uri> uris, final int copies, final MediaSize mediaSize){
        // A second call while a run is active only shows a toast; the flag is set on the calling
        // thread before the job is queued and cleared in finally once all images are sent or one
        // fails.
        if(printing){
            ToastUtils2.showShortToastText(context,context.getString(R.string.lzd_seller_print_connecting_bluetooth));
            return;
        }
        printing=true;
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                try{
                    // Each uri becomes its own job, sent separately; any exception abandons the
                    // remaining uris.
                    for(Uri uri : uris) {
                        Bitmap bm;
                        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                            bm = BitmapFactory.decodeStream(is);
                        }
                        // Sizes are matched by name: A7 shrinks each side to 80% and A8 to 50%, so
                        // a 1000x1500 bitmap becomes 800x1200 or 500x750. The original is recycled
                        // only when a thumbnail was produced.
                        if (mediaSize.name.equals(isoA7Size.name)) {
                            Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bm,
                                    (int) (bm.getWidth() * 0.8f), (int) (bm.getHeight() * 0.8f));
                            if (newBitmap != null) {
                                if (!bm.isRecycled()) {
                                    bm.recycle();
                                }
                                bm = newBitmap;
                            }
                        } else if (mediaSize.name.equals(isoA8Size.name)) {
                            Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bm,
                                    (int) (bm.getWidth() * 0.5f), (int) (bm.getHeight() * 0.5f));
                            if (newBitmap != null) {
                                if (!bm.isRecycled()) {
                                    bm.recycle();
                                }
                                bm = newBitmap;
                            }
                        }
                        // Per image, the commands set the media size, a 2 mm gap with no offset,
                        // clear the buffer, add the bitmap rows, then print one set with the given
                        // copy count, each line ending in CR LF.
                        ArrayList<byte[]> commands=new ArrayList<>();
                        commands.add(("SIZE "+mediaSize.width+" mm,"+mediaSize.height+" mm\r\n").getBytes());
                        byte[] gapCommand="GAP 2 mm,0 mm\r\n".getBytes();
                        commands.add(gapCommand);
                        byte[] clearBufferCommand="CLS\r\n".getBytes();
                        commands.add(clearBufferCommand);
                        appendBitmapCommands(0, 0, bm, commands);
                        commands.add(("PRINT 1,"+copies+"\r\n").getBytes());
                        PrinterManager.getInstance().sendCommands(commands);
                        // The command bytes are already built from the bitmap, so it can be
                        // recycled before the next uri is decoded.
                        if(bm != null && !bm.isRecycled()){
                            bm.recycle();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    printing=false;
                }

            }
        });
    }

    /**
     * Converts the bitmap to rows of 1 bit per pixel, most significant bit first, and appends
     * BITMAP commands in chunks so that no chunk's data exceeds 0x800 bytes. Light or fully
     * transparent pixels set a bit and darker pixels leave it clear.
     */
    public static boolean appendBitmapCommands(int xPos, int yPos, Bitmap bm, ArrayList<byte[]> cmds) {
        int i, j,i_len,j_len;
        int temp, imageWidth, imageHeight, lineByte;
        long recWeight;
        int yloop;


        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();

        // Row width in bytes, rounded up: 384 pixels give 48 and 385 give 49.
        lineByte = (imageWidth-1)/8+1;

        if (lineByte <= 0) {
            return false;
        }
        // An image with no rows adds nothing to cmds and returns false.
        if (imageHeight <= 0) {
            return false;
        }
        recWeight= 0x800;

        //一次发送数据的最大值
        int count=(int) (recWeight/lineByte);

        // calculate how many chunks
        int loop = (imageHeight-1)/count+1;

        // Worked example: lineByte 48 gives count 2048/48 = 42 rows per chunk, so a 100-row image
        // needs loop 3 chunks starting at rows 0, 42 and 84, the last holding 100 - 84 = 16 rows.
        for(yloop=0;yloop<loop;yloop++)
        {
            //buffer for Bitmap.Data
            temp=yloop*count;
            int buffsize=(yloop == loop-1)?(imageHeight-temp):count;
            byte[] result = new byte[lineByte *(buffsize)];
            for (j = temp, j_len = temp+buffsize; j < j_len; j++) {
                for (i = 0, i_len = imageWidth; i < i_len; i++) {
                    int color=bm.getPixel(i, j);
                    int red = ((color   & 0x00FF0000 ) >> 16);
                    int green = ((color & 0x0000FF00 ) >> 8);
                    int blue =  (color  & 0x000000FF );
                    //透明或灰度大于127时置位
                    if ((color >> 24 & 0xff) == 0 || red *0.3 + green *0.59 + blue *0.11 > 127.0) {
                        // Pixel i lands in byte i/8 of its row under mask 128 >> (i%8); for
                        // example, i = 10 goes to byte 1 with mask 0x20. Brightness is the
                        // 0.3/0.59/0.11 weighted sum of red, green and blue.
                        result[ (j-temp)*lineByte + i/8] |= 128 >> (i % 8);
                    }
                }
            }
            String bitmapCmd = "";
            int widthBytes = lineByte;
             // The y position is offset by the chunk's first row so the chunks stack; the header,
             // the raw bit data and CR LF are added as three separate list entries.
             bitmapCmd=("BITMAP "+xPos+","+(yPos+temp)+","+widthBytes+","+buffsize+",0"+",");
            String endStr="\r\n";
            cmds.add(bitmapCmd.getBytes());
            cmds.add(result);
            cmds.add(endStr.getBytes());
        }
        return true;
    }
}
