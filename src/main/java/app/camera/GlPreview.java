/*
 * Shows frames through a TextureView by passing the view's surface callbacks to a GlRenderer,
 * which draws on its own render thread. The texture id, EGL context and input SurfaceTexture all
 * come from the renderer, and the preview counts as ready once the renderer has created that
 * SurfaceTexture. Size and surface-changed notices are queued on the render thread behind the
 * renderer's own setup, so listeners are notified after setup has run. A frame-size change
 * recomputes the texture crop, and each view update lowers the renderer's draw counter.
 */
package app.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;
import com.shop.sellercenter.R;

import javax.microedition.khronos.egl.EGLContext;

public class GlPreview extends PreviewImpl {

    public GlRenderer renderer;
    public TextureView textureView;

    public GlPreview(Context context, ViewGroup parent) {
        // The layout is inflated into parent, so the returned view is parent itself, and the
        // renderer receives it as its parent group.
        View parentView = View.inflate(context, R.layout.garbero_gl_texture_view, parent);
        textureView = (TextureView)parentView.findViewById(R.id.gl_texture_view);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        renderer = new GlRenderer((ViewGroup) parentView, textureView);
    }

    @Override
    public int getTextureId(){
        return renderer.getTextureId();
    }

    @Override
    public EGLContext getEglContext() {
        return renderer.getEglContext();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return renderer.getSurfaceTexture();
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public boolean isReady() {
        // Becomes true only after initGl has run on the render thread and created the input
        // SurfaceTexture.
        return renderer.getSurfaceTexture() != null;
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        renderer.updateTextureCrop(width, height);
    }

    public class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
            RVLogger.d("GLSurfaceTextureRender","onSurfaceTextureAvailable "+width + " " +height);
            renderer.onSurfaceAvailable(surfaceTexture, width, height);
            // This task is posted after the INIT_GL message, so it runs on the render thread once
            // initGl has finished; if initGl threw, the error was logged and the notification
            // still happens.
            renderer.post(new Runnable() {
                @Override
                public void run() {
                    setSurfaceSize(width, height);
                    notifySurfaceChanged();
                }
            });
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The GL teardown is queued on the render thread; returning true lets the TextureView
            // release its own SurfaceTexture.
            renderer.release();
            setSurfaceSize(0, 0);
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int width, final int height) {
            RVLogger.d("GLSurfaceTextureRender","onSurfaceChanged "+width + " " +height);
            renderer.onSurfaceSizeChanged(surfaceTexture, width, height);
            renderer.post(new Runnable() {
                @Override
                public void run() {
                    setSurfaceSize(width,height);
                    notifySurfaceChanged();
                }
            });
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            RVLogger.d("GLSurfaceTextureRender","onSurfaceTextureUpdated");
            // Each displayed view frame lowers the renderer's draw counter, offsetting the
            // increment that drawFrame makes.
            renderer.requestRecover();
        }
    }
}
