/*
 * Calls the TextureView's surface listener of TextureViewPreview directly, as the system would.
 * The test checks that the preview takes the surface size from it, forwards changes and updates to
 * its PreviewImpl.Callback, and goes back to size 0 and not ready once the surface is destroyed.
 */
package app.camera;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.triver.embed.camera.base.PreviewImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class TextureViewPreviewTest {

    @Test
    public void surfaceCallbacksSetTheSurfaceSizeAndTellTheCamera() {
        Context context = RuntimeEnvironment.getApplication();
        TextureViewPreview preview = new TextureViewPreview(context, new FrameLayout(context));
        // calls[0] counts onSurfaceChanged and calls[1] counts onSurfaceUpdated; an array lets the
        // anonymous class increment them.
        int[] calls = new int[2];
        preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                calls[0]++;
            }

            @Override
            public void onSurfaceUpdated() {
                calls[1]++;
            }
        });
        SurfaceTexture texture = new SurfaceTexture(0);

        preview.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
        assertEquals(640, preview.getSurfaceWidth());
        assertEquals(480, preview.getSurfaceHeight());
        preview.textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);
        // Becoming available gives exactly one onSurfaceChanged, and one update gives exactly one
        // onSurfaceUpdated.
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);

        preview.textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        // Destroying the surface sets the width back to 0 and makes the preview not ready.
        assertEquals(0, preview.getSurfaceWidth());
        assertEquals(false, preview.isReady());
    }
}
