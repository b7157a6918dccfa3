/*
 * Captures one rendered frame of the stage into a Bitmap. The constructor builds a textured-quad
 * program and renderer for the host's render thread. startCapture registers a texture output with
 * the host, opens an ImageReader sized by resize, creates a GL target on its surface and computes
 * the matrices; scheduleStart does the same on the render thread. The next frame the host writes
 * is drawn once into that target, and then the output is unregistered. The reader callback copies
 * the image into a Bitmap and posts it to the constructing thread's handler, which calls the
 * capture callback.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.ref.AtomicRefCounted;

import internal.media.engine.common.SourceFactory;
import internal.media.engine.gl.AssetLoader;
import internal.media.engine.gl.Defaults;
import internal.media.engine.gl.MatrixUtil;
import internal.media.engine.gl.OutputBinding;
import internal.media.engine.gl.OutputTarget;
import internal.media.engine.gl.Pipeline;
import internal.media.engine.gl.ProgramBuilder;
import internal.media.engine.gl.Program;
import internal.media.engine.gl.RenderThread;
import internal.media.engine.gl.Renderer;
import internal.media.engine.gl.TextureFrame;
import internal.media.engine.stage.Extension;
import internal.media.engine.stage.Host;
import internal.media.engine.stage.StartListener;
import internal.media.engine.report.ErrorReporter;
import internal.media.engine.buffer.Buffers;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * extension to capture stage
 */
public final class BitmapOutputExtension extends Extension implements Closeable {
    /**
     * Delivery goes through the handler created in the constructor, so this runs on the thread
     * that built the extension.
     */
    public interface CaptureCallback {
        /**
         * callback on capture finished
         *
         * @param bitmap bitmap captured
         */
        @UiThread
        void captured(Bitmap bitmap);
    }

    private static final String TAG = "BitmapOutputExtension";

    private static final int MSG_UNUSED_ONE = 1;

    /** reference to host */
    private final Host host;

    /** whether size changes are forwarded to the host */
    private final boolean reportsSize;

    /**
     * The host calls write for each frame it outputs. The texture is forwarded to releaseFrame,
     * which draws only while a capture is pending.
     */
    private final TextureOutputLink textureOutputLink = new TextureOutputLink() {
        @Override
        public void write(
            RenderThread renderThread,
            AtomicRefCounted<TextureFrame> textureRef,
            long timestamp) {
            writeFrame(BitmapOutputExtension.this, textureRef.get(), timestamp);
        }
    };

    /** handler */
    private final Handler handler;
    /** render thread */
    public final RenderThread renderThread;
    /** renderer */
    private final Renderer renderer;
    private final Pipeline pipeline;
    private final OutputBinding outputBinding;

    private int width;
    private int height;

    private int viewWidth;
    private int viewHeight;

    /**
     * Defaults to a nine-element identity. configureReader copies it into the start of its matrix
     * scratch array as the first factor of the final matrix.
     */
    private float[] transformMatrix = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

    private ImageReader imageReader;
    private OutputTarget pendingFrame;

    public CaptureCallback captureCallback;

    /**
     * construct with a host
     *
     * @param host reference to host
     */
    public BitmapOutputExtension(final Host host, boolean reportsSize) {
        this.host = host;
        this.reportsSize = reportsSize;
        // A no-argument Handler binds to the constructing thread's Looper, so the constructor
        // needs a thread with a Looper. Captured bitmaps are delivered on that thread.
        handler = new Handler();

        renderThread = host.getRenderThread();

        final AssetManager assetMgr = host.getContext().getAssets();
        final AssetLoader loader = new AssetLoader(assetMgr);

        // build programs
        final Program program = new ProgramBuilder()
            .vertexShader("Texture2D.vsh")
            .fragmentShader("Texture2D.fsh")
            .attribute("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
            .attribute("aTexCoord", 1, 2, GLES20.GL_FLOAT, 16, 8)
            .texture(0, GLES20.GL_TEXTURE_2D, "sImage")
            .uniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
            .uniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 64)
            .build(renderThread, loader);
        renderer = new Renderer(renderThread, program);
        // Two identity 4x4 matrices, 128 bytes, fill uMVP and uMatrixImage until configureReader
        // replaces this buffer with the capture matrices.
        final float[] data = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,

            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
        };
        renderer.setBuffer(Buffers.wrap(data));

        pipeline = new Pipeline(renderThread, host.getSource());
        outputBinding = pipeline.bind(SourceFactory.create());
        renderer.setOutput(outputBinding);
        renderer.setDefaults(Defaults.DEFAULT);
    }

    /**
     * set the size of the capture
     *
     * @param width  width in pixels
     * @param height height in pixels
     */
    public void resize(int width, int height) {
        // The size is applied on the render thread, where configureReader reads it. The reader is
        // sized when configureReader runs, so a later resize does not change a reader that already
        // exists.
        renderThread.post(() -> {
            applySize(width, height);
        });
    }

    /**
     * These values are stored directly on the calling thread. configureReader uses them as the
     * extent of the view projection.
     */
    public void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * set the callback
     *
     * @param callback callback
     */
    public void setCaptureCallback(CaptureCallback callback) {
        captureCallback = callback;
    }

    public void setTransform(float[] matrix) {
        transformMatrix = matrix;
    }

    public void scheduleStart() {
        // startCapture called directly does the same work on the calling thread.
        renderThread.getHandler().post(this::startCapture);
    }

    public final void startCapture() {
        configureReader();
    }

    private void configureReader() {
        host.setTextureOutput(textureOutputLink);

        final Handler renderHandler = renderThread.getHandler();

        // A repeated start detaches and closes the earlier reader, so only one reader exists at a
        // time.
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, renderHandler);
            imageReader.close();
            imageReader = null;
        }

        final OutputTarget target = new OutputTarget();

        // The reader holds at most one image, so each image must be closed before another can be
        // acquired.
        imageReader = ImageReader.newInstance(width, height, 1, 20);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = acquireImageSafe(reader);
                if (image == null) {
                    return;
                }
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                // The row stride can exceed width times pixel stride. The padding becomes extra
                // pixel columns so that the whole buffer copies in one block. For example, width
                // 720, pixel stride 4 and row stride 2944 give padding 64 and bitmapWidth 736,
                // which is then cropped back to 720.
                int rowPadding = planes[0].getRowStride() - pixelStride * width;
                int bitmapWidth = width + rowPadding / pixelStride;

                Bitmap temp = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
                temp.copyPixelsFromBuffer(buffer);
                Bitmap result = Bitmap.createBitmap(temp, 0, 0, width, height);

                // The bitmap is handed to the UI handler. The image is closed afterwards,
                // which frees the reader's single slot.
                handler.post(() -> deliverBitmap(BitmapOutputExtension.this, result));
                ((Buffer) buffer).clear();
                image.close();
            }
        }, renderHandler);
        // The EGL target wraps the reader's surface, so the draw in releaseFrame lands in the
        // reader and triggers the callback above.
        target.target = renderThread.getEglContext().createTarget(imageReader.getSurface());

        {
            final int destW = viewWidth;
            final int destH = viewHeight;

            // The scratch array holds three 4x4 matrices. Floats 0–15 end as the final MVP, floats
            // 16–31 serve as the temporary projection and then the identity image matrix, and
            // floats 32–47 hold the intermediate product. matIp0 is the array length.
            final int matOutRimg = 32;
            final int matIp0 = 48;

            final float[] floats = new float[matIp0];
            MatrixUtil.copy(floats, 0, transformMatrix, 0);

            // output to view
            MatrixUtil.setOrtho(floats, 16, -1, 1, 1, -1, 0, 0, destW, destH);
            // multiplyMM stores lhs times rhs, so slot 32 receives transform times the view
            // projection.
            Matrix.multiplyMM(floats, matOutRimg, floats, 0, floats, 16);

            // output to image
            MatrixUtil.setOrtho(floats, 16, 0, 0, width, height, -1f, 1, 1, -1);
            // Slot 0 receives the image projection times the slot-32 product. The final matrix is
            // therefore image projection × transform × view projection.
            Matrix.multiplyMM(floats, 0, floats, 16, floats, matOutRimg);

            // identity image matrix
            Matrix.setIdentityM(floats, 16);

            final ByteBuffer buffer = Buffers.wrapAt(floats, matOutRimg);
            renderer.setBuffer(buffer);
        }
        // The viewport covers the whole reader image at the size given to resize.
        target.setViewport(0, 0, width, height);
        target.slot = 0;

        // Setting pendingFrame arms releaseFrame. Frames written before this point are ignored.
        pendingFrame = target;
        host.setStartListener(new StartListener());
    }

    private void applySize(int width, int height) {
        this.width = width;
        this.height = height;

        // The host is told the new size only when the extension was built with reportsSize.
        if (reportsSize) {
            host.setSize(width, height);
        }
    }

    private void releaseFrame(TextureFrame frame, long timestamp) {
        // Frames that arrive while no capture is armed, including those after a completed capture,
        // are dropped.
        if (pendingFrame == null) {
            return;
        }
        renderer.bindTexture(0, frame);
        // The frame is drawn once, and then the target is closed, pendingFrame cleared and the
        // host output removed. One start therefore yields at most one drawn frame.
        renderer.draw(pendingFrame);

        pendingFrame.target.close();
        pendingFrame = null;
        host.setTextureOutput(null);
    }

    public static Image acquireImageSafe(ImageReader reader) {
        return acquireNextImage(reader);
    }

    private void notifyCaptured(Bitmap bitmap) {
        // The field is read once, so a concurrent setCaptureCallback(null) cannot slip in between
        // the null check and the call.
        CaptureCallback callback = captureCallback;
        if (callback != null) {
            callback.captured(bitmap);
        }
    }

    @Nullable
    private static Image acquireNextImage(@NonNull ImageReader reader) {
        // acquireNextImage throws, for example when the reader's maximum number of images is
        // already held. Any throwable is reported and turned into null, and the listener then
        // skips that image.
        try {
            return reader.acquireNextImage();
        } catch (final Throwable ex) {
            ErrorReporter.report(0, ex);
        }
        return null;
    }

    public static void deliverBitmap(BitmapOutputExtension extension, Bitmap bitmap) {
        extension.notifyCaptured(bitmap);
    }

    public static void writeFrame(BitmapOutputExtension extension, TextureFrame frame, long timestamp) {
        extension.releaseFrame(frame, timestamp);
    }

    @Override
    public void close() {
        // The listener is removed before the reader is closed. The EGL target is closed only in
        // releaseFrame, not here.
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, renderThread.getHandler());
            imageReader.close();
            imageReader = null;
        }
    }

}
