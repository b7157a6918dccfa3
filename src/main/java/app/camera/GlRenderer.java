/*
 * Renders frames from an external OES texture onto a TextureView's surface with OpenGL ES 2.0,
 * doing all GL work on one HandlerThread. Callers send INIT_GL, SIZE_CHANGED, DRAW and
 * DOUBT_FALLBACK messages to the RenderHandler, which runs initGl, updateMatrices, drawFrame or
 * decrementFallbackCount in queue order. initGl sets up EGL on the view's SurfaceTexture, creates
 * an input SurfaceTexture bound to a new texture id and builds the shader program; each new input
 * frame then queues a draw. fallbackCount rises with each drawn frame and falls with each view
 * update, and once it passes five, drawing is skipped. release queues teardown and quits the
 * thread, and onSurfaceAvailable restarts it.
 */
package app.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.embed.camera.egl.EglCore;
import com.alibaba.garbero.embed.camera.egl.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class GlRenderer {

    private static final String LOG_TAG = "GLHandler";

    /**
     * The quad is placed in clip space through mvp_matrix, and the texture coordinates are passed
     * through unchanged to be transformed in the fragment stage.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 a_texture_coordinate;\n" +
                    "attribute vec4 a_position;\n" +
                    "varying vec2 texture_coordinate;\n" +
                    "uniform mat4 mvp_matrix;\n" +
                    "\n" +
                    "void main(){\n" +
                    "    gl_Position = mvp_matrix * a_position;\n" +
                    "    texture_coordinate = a_texture_coordinate;\n" +
                    "}";
    /**
     * Samples the external texture after applying the SurfaceTexture's transform matrix, so the
     * producer's orientation and crop are applied; the extension directive has to come before any
     * other shader token.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "uniform samplerExternalOES textureOES;\n" +
                    "uniform mat4 texture_transform_matrix;\n" +
                    "varying vec2 texture_coordinate;\n" +
                    "\n" +
                    "void main(){\n" +
                    "    vec4 coordinate = vec4(texture_coordinate, 0, 1);\n" +
                    "    coordinate = texture_transform_matrix * coordinate;\n" +
                    "    gl_FragColor = texture2D(textureOES, coordinate.xy);\n" +
                    "}";


    /**
     * Two triangles covering the square from -1 to 1, with three floats per vertex, so drawFrame
     * draws 18 / 3 = 6 vertices.
     */
    public static final float VERTEX_COORDS[] = {
            -1.0F, 1.0F, 0.0F,
            -1.0F, -1.0F, 0.0F,
            1.0F, -1.0F, 0.0F,
            -1.0F, 1.0F, 0.0F,
            1.0F, -1.0F, 0.0F,
            1.0F, 1.0F, 0.0F
    };
    /**
     * One u,v pair for each vertex of VERTEX_COORDS, in the same order, so both arrays have to
     * keep six vertices; updateTextureCrop replaces this array to crop the texture.
     */
    public float texCoords[] = new float[]{
            0.0F, 1.0F,
            0.0F, 0.0F,
            1.0F, 0.0F,
            0.0F, 1.0F,
            1.0F, 0.0F,
            1.0F, 1.0F
    };
    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    public float[] transformMatrix = new float[16];

    public float[] modelMatrix = new float[16];

    public int program; // program
    public int positionLoc;// vertex loc
    public int mvpLoc; // mvp matrix loc
    public int texCoordLoc; // texture coordinate loc
    public int textureLoc; // texture loc
    public int transformLoc; // surfacetexture coordinate transform loc

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer mvpBuffer;
    public FloatBuffer transformBuffer;

    /**
     * Written by initGl on the render thread; volatile makes the new id visible to getTextureId
     * callers on other threads.
     */
    public volatile int textureId;
    public ViewGroup parentGroup;
    public View previewView;

    private static final int EVENT_INIT_GL = 1;
    private static final int EVENT_DRAW = 2;
    private static final int EVENT_SIZE_CHANGED = 3;
    private static final int EVENT_DOUBT_FALLBACK = 4;

    public RenderHandler renderHandler;

    /**
     * Counts frames drawn minus view updates seen, never going below zero; once it is above five,
     * drawFrame stops drawing.
     */
    public int fallbackCount = 0;

    public EglCore eglCore;
    public Context context;
    public volatile SurfaceTexture surfaceTexture;
    /**
     * Holds the input SurfaceTexture between its detach in updateMatrices and its reattach in
     * initGl, and is null at all other times.
     */
    private SurfaceTexture detachedTexture;

    public int surfaceWidth;
    public int surfaceHeight;

    public int viewWidth;
    public int viewHeight;

    public HandlerThread renderThread;

    /**
     * The thread has to be started before the handler is built, because getLooper returns null for
     * a thread that is not alive.
     */
    public GlRenderer(ViewGroup parentGroup, View previewView) {
        eglCore = new EglCore();
        renderThread = new HandlerThread("Camera-gl-thread");
        startThread();
        renderHandler = new RenderHandler(renderThread.getLooper());
        this.parentGroup = parentGroup;
        this.previewView = previewView;
    }

    /**
     * 降低错误计数器
     */
    public final void decrementFallbackCount() {
        if (fallbackCount > 0) {
            fallbackCount--;
        }
    }

    /**
     * request new frame to render
     */
    public void requestDraw() {
        renderHandler.sendEmptyMessage(EVENT_DRAW);
    }

    /**
     * keep draw new frame
     */
    public final void drawFrame() {
        // Once six frames have been drawn without matching view updates, the view's opacity is
        // toggled on the UI thread and the pending input frame is latched without being drawn.
        if (fallbackCount > 5) {
            RVLogger.e(LOG_TAG, "fallback in");
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    ((TextureView) previewView).setOpaque(false);
                    ((TextureView) previewView).setOpaque(true);
                }
            });
            surfaceTexture.updateTexImage();
            return;
        }
        eglCore.makeCurrent();
        RVLogger.d(LOG_TAG, "onFrameAvailable invoked...");
        GLES20.glClearColor(100, 100, 100, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Latches the newest input frame into textureId; the context that owns that texture has to
        // be current, which the makeCurrent call above ensures.
        surfaceTexture.updateTexImage();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureLoc, 0);

        // Each put leaves a buffer positioned at its end, so every buffer is rewound before GL
        // reads it.
        mvpBuffer.position(0);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpBuffer);

        if (vertexBuffer == null) {
            vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            vertexBuffer.put(VERTEX_COORDS);
        }
        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        if (texCoordBuffer == null) {
            texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            texCoordBuffer.put(texCoords);
        }
        texCoordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);


        // The transform belongs to the frame that was just latched, so it is fetched after
        // updateTexImage on every draw.
        surfaceTexture.getTransformMatrix(transformMatrix);
        if (transformBuffer == null) {
            transformBuffer = ByteBuffer.allocateDirect(transformMatrix.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        transformBuffer.position(0);
        transformBuffer.put(transformMatrix);
        transformBuffer.position(0);
        GLES20.glUniformMatrix4fv(transformLoc, 1, false, transformBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, VERTEX_COORDS.length / 3);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Only a fully drawn frame raises the counter; onSurfaceTextureUpdated in the preview
        // lowers it.
        fallbackCount++;

        eglCore.swapBuffers();
    }

    /**
     * release the render thread
     */
    public void release() {
        // The current EglCore is captured now, so the queued task releases this instance even if
        // reset later installs a new one; surfaceTexture, textureId and program are read only when
        // the task runs.
        final EglCore core = eglCore;
        // GL resources are released on the render thread, after the frames already queued.
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                GLES20.glDeleteProgram(program);
                core.release();
            }
        });
        try {
            // quitSafely lets messages that are already due, including the teardown posted above,
            // run before the looper stops; quit is used instead if that call throws.
            renderThread.quitSafely();
        } catch (Exception e) {
            renderThread.quit();
        }
    }

    @Nullable
    public EGLContext getEglContext() {
        if (eglCore != null) {
            return eglCore.getContext();
        } else {
            return null;
        }
    }

    public int getTextureId() {
        return textureId;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * After release the thread has quit, so a new EglCore, thread and handler are created before
     * INIT_GL is queued.
     */
    public void onSurfaceAvailable(SurfaceTexture texture, int width, int height) {
        // start render thread
        if (renderThread == null || !renderThread.isAlive()) {
            reset();
        }
        renderHandler.sendMessage(buildMessage(texture, width, height, EVENT_INIT_GL));
    }

    /**
     * Runs on the render thread. The sizes are stored first so that the updateMatrices call at the
     * end sees no size change and does not re-enter initGl.
     */
    public final void initGl(int width, int height, SurfaceTexture texture) throws GlUtil.GLException {
        this.surfaceHeight = height;
        this.surfaceWidth = width;
        // The view's SurfaceTexture is the EGL output target; the input SurfaceTexture created
        // below is a separate object.
        eglCore.setup(3, texture);
        eglCore.makeCurrent(width, height);

        int[] textures = {-1};
        GLES20.glGenTextures(1, textures, 0);
        // GL never hands out zero as a texture name, so a non-positive id aborts setup;
        // RenderHandler then logs the exception.
        if (textures[0] <= 0) {
            throw new RuntimeException("could not generate the texture for the SurfaceTexture Obj...");
        }

        textureId = textures[0]; // texture

        // After a size change, the same input SurfaceTexture is reattached to the new texture id,
        // so callers that hold it keep the same object; on the first setup it is created here
        // instead.
        if (detachedTexture != null) {
            detachedTexture.attachToGLContext(textureId);
            detachedTexture = null;
        } else {
            surfaceTexture = new SurfaceTexture(textureId);
        }
        // Each new input frame queues one EVENT_DRAW on the render handler.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // notify render new frame comes
                requestDraw();
            }
        });

        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);

        positionLoc = GLES20.glGetAttribLocation(program, "a_position");
        mvpLoc = GLES20.glGetUniformLocation(program, "mvp_matrix");
        texCoordLoc = GLES20.glGetAttribLocation(program, "a_texture_coordinate");
        textureLoc = GLES20.glGetUniformLocation(program, "textureOES");
        transformLoc = GLES20.glGetUniformLocation(program, "texture_transform_matrix");

        updateMatrices(width, height, texture);
    }

    public void requestRecover() {
        renderHandler.sendEmptyMessage(EVENT_DOUBT_FALLBACK);
    }

    /**
     * Wraps the task so that a null task is skipped and any Throwable is logged instead of
     * reaching the looper.
     */
    public void post(final Runnable task) {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    try {
                        task.run();
                    } catch (Throwable throwable) {
                        RVLogger.e(LOG_TAG, "post task failed.", throwable);
                    }
                }
            }
        });
    }

    /**
     * Creates a fresh EglCore, thread and handler; the previous instances are not released here.
     */
    public void reset() {
        eglCore = new EglCore();
        renderThread = new HandlerThread("Camera-gl-thread");
        startThread();
        renderHandler = new RenderHandler(renderThread.getLooper());
    }

    /**
     * modify texture crop
     */
    public void updateTextureCrop(int newWidth, int newHeight) {
        this.viewHeight = newHeight;
        this.viewWidth = newWidth;
        // Both ratios are height over width. A 1080x1920 surface gives 1.778 and a 1080x1080 frame
        // gives 1.0, so the x branch runs with crop (1080 / 1.778) / 1080 = 0.5625, keeping u from
        // 0.21875 to 0.78125.
        float standardRatio = surfaceHeight / ((float) surfaceWidth);
        float currentRatio = newHeight / (float) newWidth;
        if (standardRatio >= currentRatio) {
            // crop the x range of the texture
            float newCropRatio = (newHeight / standardRatio) / newWidth;
            texCoords = new float[]{
                    (1 - newCropRatio) / 2, 1.0F,
                    (1 - newCropRatio) / 2, 0.0F,
                    (1 - newCropRatio) / 2 + newCropRatio, 0.0F,
                    (1 - newCropRatio) / 2, 1.0F,
                    (1 - newCropRatio) / 2 + newCropRatio, 0.0F,
                    (1 - newCropRatio) / 2 + newCropRatio, 1.0F
            };
        } else {
            // crop the y range of the texture
            float newCropRatio = (newWidth * standardRatio) / newHeight;
            // Example: a 1000x1000 surface gives 1.0 and a 1000x2000 frame gives 2.0, so crop =
            // 1000 * 1.0 / 2000 = 0.5 and v spans 0.25 to 0.75.
            texCoords = new float[]{
                    0.0F, (1 - newCropRatio) / 2 + newCropRatio,
                    0.0F, (1 - newCropRatio) / 2,
                    1.0F, (1 - newCropRatio) / 2,
                    0.0F, (1 - newCropRatio) / 2 + newCropRatio,
                    1.0F, (1 - newCropRatio) / 2,
                    1.0F, (1 - newCropRatio) / 2 + newCropRatio
            };
        }
        // A new direct buffer is built on each call and left positioned at its end; drawFrame
        // rewinds it before use.
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texCoords);
    }

    public final void startThread() {
        renderThread.start();
    }

    public void onSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        renderHandler.sendMessage(buildMessage(surfaceTexture, width, height, EVENT_SIZE_CHANGED));
    }

    public final void updateMatrices(int width, int height, SurfaceTexture surfaceTexture) throws GlUtil.GLException {
        // A size change re-runs initGl, which creates a new texture and program and reattaches
        // the existing SurfaceTexture.
        if (width != surfaceWidth || height != surfaceHeight) {
            // The input texture is detached while the old context is still current, which is why
            // this comes before eglCore.release.
            GLES20.glDeleteProgram(program);
            detachedTexture = this.surfaceTexture;
            if (detachedTexture != null) {
                detachedTexture.detachFromGLContext();
            }
            eglCore.release();
            initGl(width, height, surfaceTexture);
        }

        GLES20.glViewport(0, 0, width, height);

        // The near plane is at 1 with its edges at ±1; the model is moved to z = -1.00001, just
        // beyond the near plane, so a vertex at x = 1 projects to about 1 / 1.00001 ≈ 0.99999 and
        // the quad fills the viewport.
        Matrix.frustumM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 20.0f);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 0, -1.00001f);
        Matrix.multiplyMM(viewMatrix, 0, viewMatrix, 0, modelMatrix, 0);

        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        // A fresh buffer is built on each call, and drawFrame rewinds it to position 0 before
        // uploading.
        mvpBuffer = ByteBuffer.allocateDirect(mvpMatrix.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mvpBuffer.position(0);
        mvpBuffer.put(mvpMatrix);
    }

    /**
     * Width and height travel in the Bundle and the SurfaceTexture in obj; handleMessage reads
     * them back, with 0 as the default.
     */
    public final Message buildMessage(SurfaceTexture texture, int width, int height, int event) {
        Message msg = new Message();
        msg.what = event;
        msg.obj = texture;

        Bundle paramBundle = new Bundle();
        paramBundle.putInt("width", width);
        paramBundle.putInt("height", height);
        msg.setData(paramBundle);
        return msg;
    }

    public class RenderHandler extends Handler {

        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any Throwable from a handler event, including initGl, is logged here. The thread
            // keeps processing later messages.
            try {
                Bundle data = msg.getData();
                SurfaceTexture texture = (SurfaceTexture) msg.obj;
                // Messages sent empty, such as draws, carry no bundle values, so both sizes read
                // as 0 and go unused.
                int newWidth = data.getInt("width", 0);
                int newHeight = data.getInt("height", 0);
                switch (msg.what) {
                    case EVENT_INIT_GL:
                        initGl(newWidth, newHeight, texture);
                        break;
                    case EVENT_DRAW:
                        drawFrame();
                        break;
                    case EVENT_SIZE_CHANGED:
                        updateMatrices(newWidth, newHeight, texture);
                        break;
                    case EVENT_DOUBT_FALLBACK:
                        decrementFallbackCount();
                        break;
                    default:
                        break;
                }
            } catch (Throwable throwable) {
                RVLogger.e(LOG_TAG, "render event " + msg.what + " failed.", throwable);
            }
        }
    }
}
