/*
 * Shows a short full-screen rain of emoji bitmaps on a transparent SurfaceView drawn above the
 * activity, driven by a background thread. startAnim checks that the app is in the foreground and
 * the feature flag is on, stores the bitmaps, stops and joins any earlier thread, then starts a
 * new one running run(). run() rebuilds the drops from the stored bitmaps, then redraws every
 * frame until all drops fall past the screen bottom, when it stops and recycles the drop bitmaps.
 * The volatile running flag is the only signal between the UI thread and the animation thread.
 */
package com.zalnotra.msg.ui.component.belrilin;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.zalnotra.msg.ui.util.MessageConfig;
import com.taobao.message.opensdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BelriLinViewNew extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Read by the animation loop and written from the UI thread (startAnim, clearCanvas,
     * surfaceDestroyed); setting it false ends run() after the current frame.
     */
    public volatile boolean running = true;
    public SurfaceHolder surfaceHolder;
    public Context context;
    public int screenWidth;
    public int screenHeight;
    public Paint paint = new Paint();
    public Random random = new Random();
    public List<RainDrop> drops;
    public Matrix matrix;
    /**
     * Lets surfaceCreated skip the clear on the first surface and clear (and stop the animation)
     * on any later one.
     */
    public boolean firstSurface = true;
    public List<Bitmap> emojiBitmaps;
    public Bitmap bitmap;
    /**
     * Kept so startAnim can join the previous animation thread before starting another.
     */
    private Thread animThread;

    public BelriLinViewNew(Context context) {
        this(context, null);
    }

    public BelriLinViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelriLinViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        this.context = context;
        try {
            surfaceHolder = getHolder();
            surfaceHolder.addCallback(this);
            //设置当前view放在activity的最上面
            this.setZOrderOnTop(true);
            surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
            //初始化屏幕尺寸
            initScreenSize();
            //初始化变量
            initFields();
            //创建雨滴
            createDrops();
        } catch (Exception e) {
            // Any setup failure leaves the view half-initialised; drops or paint may then be
            // missing.
            return;
        }
    }


    /**
     * Wipes the surface to full transparency; it also sets running to false whenever a canvas
     * could be locked, which halts a running animation.
     */
    public final void clearCanvas() {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                running = false;
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public final void initFields() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        drops = new ArrayList<RainDrop>();
        matrix = new Matrix();
    }

    /**
     * Builds 20 drops. In the constructor emojiBitmaps is still null, so those drops have no
     * bitmap; run() calls this again after startAnim has set the bitmaps.
     */
    public final void createDrops() {
        drops.clear();
        for (int i = 0; i < 20; i++) {
            RainDrop drop = new RainDrop();
            if (emojiBitmaps != null && !emojiBitmaps.isEmpty()) {
                int rd = random.nextInt(emojiBitmaps.size());
                if (rd >= emojiBitmaps.size()) rd = emojiBitmaps.size() - 1;
                // Each drop gets its own mutable copy, so recycleDrops can recycle it without
                // touching the caller's bitmaps.
                drop.bitmap = emojiBitmaps.get(rd).copy(Bitmap.Config.ARGB_4444, true);
            }
            // Keeps a 100px margin on each side: for a 1080px screen posX is 100..1079-100 =
            // 100..979. nextInt needs screenWidth above 200.
            drop.posX = random.nextInt(screenWidth - 200) + 100;
            // Starts each drop above the top edge, between -(screenHeight-1) and 0, so drops enter
            // the screen at different times.
            drop.posY = -random.nextInt(screenHeight);
            // Horizontal drift per frame is -8..7 px; vertical speed is a fixed 4dp per frame.
            drop.velocityX = random.nextInt(8 * 2) - 8;
            drop.velocityY = DisplayUtil.dip2px(4.0F);
            drop.scale = 2;
            // Tilt between -15 and 14 degrees.
            drop.angle = random.nextInt(30) - 15;
            drops.add(drop);
        }


    }

    public final void initScreenSize() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Frees the per-drop bitmap copies once the rain has finished.
     */
    public final void recycleDrops() {
        if (drops != null && drops.size() > 0) {
            for (RainDrop drop : drops) {
                if (!drop.bitmap.isRecycled()) drop.bitmap.recycle();

            }
            drops.clear();
        }
    }

    /**
     * Position and velocity are in pixels; posX/posY is where the drop's scaled, rotated bitmap is
     * placed each frame.
     */
    public class RainDrop {

        public int posX;
        public int posY;
        public int velocityX;
        public int velocityY;
        public float scale;
        public float angle;
        public Bitmap bitmap;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(!firstSurface){
            clearCanvas();
        }else{
            firstSurface = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;

    }

    /**
     * True only if a running process whose name equals the app package reports foreground
     * importance; a null process list counts as background.
     */
    public boolean isRunForeground() {
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String ourPackageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> applicationProcesses = am
                .getRunningAppProcesses();
        if(applicationProcesses == null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : applicationProcesses) {
            if (appProcess.processName.equals(ourPackageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }




    @Override
    public void run() {
        Canvas canvas = null;
        // Rebuilt here so the drops use the bitmaps set by startAnim just before this thread
        // started.
        createDrops();
        while (running) {
            try {
                canvas = surfaceHolder.lockCanvas();

                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // stays false once every drop has fallen below the screen
                    boolean anyOnScreen = false;
                    for (int i = 0; i < drops.size(); i++) {
                        matrix.reset();
                        drops.get(i).posX = drops.get(i).posX + drops.get(i).velocityX;
                        drops.get(i).posY = drops.get(i).posY + drops.get(i).velocityY;

                        // A drop still counts as visible while its top edge is at or above the
                        // bottom edge.
                        if (drops.get(i).posY <= screenHeight) {
                            anyOnScreen = true;
                        }
                        // Scale and rotate happen around the bitmap origin first, then the
                        // translate moves it to the drop position.
                        matrix.setScale(drops.get(i).scale, drops.get(i).scale);
                        matrix.postRotate(drops.get(i).angle);
                        matrix.postTranslate(drops.get(i).posX, drops.get(i).posY);
                        canvas.drawBitmap(drops.get(i).bitmap, matrix, paint);
                    }
                    // Ends the loop and frees the bitmaps once every drop is below the screen.
                    if (!anyOnScreen) {
                        running = false;
                        recycleDrops();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any drawing error ends the animation thread; the finally block still posts a
                // locked canvas.
                break;
            } finally {
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the app is in the foreground and the feature is enabled in
     * MessageConfig.
     */
    public void startAnim(List<Bitmap> emojiBitmaps) {
        if (!isRunForeground()) {
            return;
        }
        boolean open = MessageConfig.isBelriLinEnabled();
        if (!open) {
            return;
        }
        setVisibility(View.VISIBLE);
        this.emojiBitmaps = emojiBitmaps;
        // Stops the previous loop and waits for its thread to exit, so two threads never draw on
        // the surface at once.
        running = false;
        if (animThread != null) {
            try {
                animThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        running = true;
        // clearCanvas sets running back to false, so it is set true again right after.
        clearCanvas();
        running = true;
        animThread = new Thread(this, "emoji-rain-thread");
        animThread.start();
    }
}
