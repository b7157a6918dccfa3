package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;
import com.shop.sellercenter.R;

@TargetApi(14)
public class TextureViewPreview extends PreviewImpl {
    public final TextureView textureView;
    public int rotation;
    public final RelativeLayout backend;
    public final View total;

    /**
     * Follows the available/destroyed callbacks; isReady() needs this flag and a non-null
     * SurfaceTexture.
     */
    public boolean surfaceReady = false;

    public TextureViewPreview(Context context, ViewGroup parentView) {
        View contentView = View.inflate(context, R.layout.garbero_texture_view, parentView);
        textureView = (TextureView) contentView.findViewById(R.id.texture_view);
        backend = (RelativeLayout) contentView.findViewById(R.id.backend);
        total = contentView.findViewById(R.id.total);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                                  int height) {
                RVLogger.d("TextureViewPreview",
                        "onSurfaceTextureAvailable in:" + surfaceTexture + " " + width + " " + height);
                surfaceReady = true;
                setSurfaceSize(width, height);
                configureTransform();
                notifySurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                RVLogger.d("TextureViewPreview", "onSurfaceTextureDestroyed in:" + surfaceTexture);
                surfaceReady = false;
                setSurfaceSize(0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                                                    int height) {
                RVLogger.d("TextureViewPreview",
                        "onSurfaceTextureSizeChanged in:" + surfaceTexture + " " + width + " " + height);
                setSurfaceSize(width, height);
                configureTransform();
                notifySurfaceChanged();
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                RVLogger.d("TextureViewPreview", "onSurfaceTextureUpdated in:" + surfaceTexture);
                notifySurfaceUpdated();
            }

        });
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public boolean isReady() {
        return textureView.getSurfaceTexture() != null && surfaceReady;
    }

    @Override
    @TargetApi(15)
    public void setBufferSize(int width, int height) {
        // Requires an available surface; getSurfaceTexture() is null before
        // onSurfaceTextureAvailable.
        textureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        // Re-applies the transform and layout so the preview keeps its aspect ratio.
        configureTransform(); // 保持preview 不变形
    }

    public void configureTransform() {
        Matrix matrix = new Matrix();
        try {
            // For rotation values 0 to 359, only 90 and 270 reach this branch. The four corners of
            // the getSurfaceWidth() by getSurfaceHeight() box are mapped onto the same box a quarter turn round, so the content
            // is rotated and rescaled to fill it; 270 turns the other way.
            if (rotation % 180 == 90) { // 如果是 横屏
                final int width = getSurfaceWidth();
                final int height = getSurfaceHeight();
                // Rotate the camera preview when the screen is landscape.
                matrix.setPolyToPoly(
                        new float[]{
                                0.f, 0.f, // top left
                                width, 0.f, // top right
                                0.f, height, // bottom left
                                width, height, // bottom right
                        }, 0,
                        rotation == 90 ?
                                new float[]{ // left bottom, left top, right bottom, right top
                                        0.f, height, // top left
                                        0.f, 0.f, // top right
                                        width, height, // bottom left
                                        width, 0.f, // bottom right
                                } : new float[]{
                                // left top, left bottom, right top, right bottom
                                width, 0.f, // top left
                                width, height, // top right
                                0.f, 0.f, // bottom left
                                0.f, height, // bottom right
                        }, 0,
                        4);
            } else if (rotation == 180) {
                // 180 is a plain rotation about the center; 0 keeps the identity matrix.
                matrix.postRotate(180, getSurfaceWidth() / 2, getSurfaceHeight() / 2);
            }

            int w = total.getWidth();
            int h = total.getHeight();
            RVLogger.d("TextureViewPreview", "Frame size: " + this.getFrameHeight() + " " + this.getFrameWidth() + " " + h + " " + w);
            // Fitting is skipped while any size is zero, for example before the frame view has
            // been laid out.
            if (getFrameWidth() > 0 && getFrameHeight() > 0 && h > 0 && w > 0) {
                FrameLayout.LayoutParams fitParams = null;
                // 当preview 宽，高小于 frame 时进行自适应缩放，保持宽高比
                if (getFrameWidth() < w && getFrameHeight() < h) {
                    float scale;
                    if ((float) w / (float) getFrameWidth() > (float) h / (float) getFrameHeight()) {
                        scale = (float) h / (float) getFrameHeight();
                    } else {
                        scale = (float) w / (float) getFrameWidth();
                    }
                    fitParams = new FrameLayout.LayoutParams((int) (getFrameWidth() * scale) - 1, (int) (scale * getFrameHeight()) - 1);
                } else {
                    fitParams = new FrameLayout.LayoutParams(getFrameWidth(), getFrameHeight());
                }

                // Centers the backend within the frame. With the numbers above, top = (1920 - 809)
                // / 2 = 555 and left = (1080 - 1079) / 2 = 0.
                int t = h > fitParams.height ? (h - fitParams.height) / 2 : 0;
                int l = w > fitParams.width ? (w - fitParams.width) / 2 : 0;
                int r = 0;
                int b = 0;
                fitParams.setMargins(l, t, r, b);
                backend.setLayoutParams(fitParams);
            }
        } catch (Exception e) {
            RVLogger.e("TextureViewPreview", "configureTransform exception:", e);
            // On any exception the layout step is abandoned and the rotation matrix is rebuilt
            // from identity, so setTransform still gets a matrix built only from the rotation.
            matrix = new Matrix();
            if (rotation % 180 == 90) { // 如果是 横屏
                final int width = getSurfaceWidth();
                final int height = getSurfaceHeight();
                // Rotate the camera preview when the screen is landscape.
                matrix.setPolyToPoly(
                        new float[]{
                                0.f, 0.f, // top left
                                width, 0.f, // top right
                                0.f, height, // bottom left
                                width, height, // bottom right
                        }, 0,
                        rotation == 90 ?
                                new float[]{ // left bottom, left top, right bottom, right top
                                        0.f, height, // top left
                                        0.f, 0.f, // top right
                                        width, height, // bottom left
                                        width, 0.f, // bottom right
                                } : new float[]{
                                // left top, left bottom, right top, right bottom
                                width, 0.f, // top left
                                width, height, // top right
                                0.f, 0.f, // bottom left
                                0.f, height, // bottom right
                        }, 0,
                        4);
            } else if (rotation == 180) {
                matrix.postRotate(180, getSurfaceWidth() / 2, getSurfaceHeight() / 2);
            }
        }
        // Applied in both the normal and the exception path.
        textureView.setTransform(matrix);
    }
}
