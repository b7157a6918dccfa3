package com.taobao.taolive;

import android.hardware.Camera;
import android.opengl.GLES20;

import java.util.List;

/**
 * Camera and GL helpers of the live push code.
 */
public final class util {

    private util() {
    }

    /** A new GL texture bound to the given target, with linear filtering and edge clamping. */
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static MSize[] mapCameraSizeList2MSizeArray(List<Camera.Size> sizes) {
        MSize[] out = new MSize[sizes == null ? 0 : sizes.size()];
        for (int i = 0; i < out.length; i++) {
            Camera.Size size = sizes.get(i);
            out[i] = new MSize(size.width, size.height);
        }
        return out;
    }

    /**
     * The supported size that equals the preview size, else the one nearest to it in width plus height;
     * the preview size itself when none is supported. The capture size and buffer count do not change
     * the choice.
     */
    public static MSize getPreferredResolution(MSize[] supported, MSize preview, MSize capture, int bufferCount) {
        MSize best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (MSize size : supported) {
            if (size.equals(preview)) {
                return size;
            }
            int distance = Math.abs(size.width - preview.width) + Math.abs(size.height - preview.height);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = size;
            }
        }
        return best != null ? best : preview;
    }

    /** Whether the first camera offers a preview of the given size; false when no camera opens. */
    public static boolean checkIsCameraSupport(int width, int height) {
        Camera camera = null;
        try {
            camera = Camera.open(0);
            if (camera == null) {
                return false;
            }
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                if (size.width == width && size.height == height) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
