/*
 * Owns one EGL display, context and window surface for camera rendering. setup creates all three
 * and must run before makeCurrent or swapBuffers, on the thread that will render. makeCurrent
 * binds the surface and context, swapBuffers presents the frame, and release unbinds and frees
 * everything. release then resets the fields, so it can be called again and the object can be set
 * up anew.
 */
package com.alibaba.garbero.embed.camera.egl;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The camera's EGL core: one display, context and window surface, made current on the render thread.
 */
public class EglCore {

    /**
     * EGL10 has no names for the context-client-version attribute or the ES2 renderable bit, so
     * their EGL values are kept here.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL10.EGL_NO_SURFACE;

    /** Sets up a context of the given GLES version (or 2 where it isn't had) and a window surface on the native window. */
    public void setup(int version, Object nativeWindow) {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The array receives the EGL major and minor version; nothing reads it afterwards.
        egl.eglInitialize(display, new int[2]);
        int[] attributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is asked for. A false return or zero matches throws, so no context is
        // made without a config.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new RuntimeException("no EGL config");
        }
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE});
        // If the requested version is refused, for example 3, a second context is created with
        // version 2.
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        }
        // The surface uses the same config as the context, so the two can be made current
        // together.
        surface = egl.eglCreateWindowSurface(display, configs[0], nativeWindow, null);
    }

    /** Makes the surface current and sets the viewport to its size. */
    public void makeCurrent(int width, int height) {
        makeCurrent();
        // The viewport is set after binding because GL calls go to the context that is current on
        // this thread.
        GLES20.glViewport(0, 0, width, height);
    }

    public void makeCurrent() {
        egl.eglMakeCurrent(display, surface, surface, context);
    }

    public void swapBuffers() {
        egl.eglSwapBuffers(display, surface);
    }

    public EGLContext getContext() {
        return context;
    }

    public void release() {
        // EGL_NO_DISPLAY means setup never ran or release already did, so a second release returns
        // at once.
        if (display == EGL10.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinding first means the surface and context are no longer current on this thread when
        // they are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (surface != EGL10.EGL_NO_SURFACE) {
            egl.eglDestroySurface(display, surface);
        }
        if (context != EGL10.EGL_NO_CONTEXT) {
            egl.eglDestroyContext(display, context);
        }
        egl.eglTerminate(display);
        display = EGL10.EGL_NO_DISPLAY;
        context = EGL10.EGL_NO_CONTEXT;
        surface = EGL10.EGL_NO_SURFACE;
    }
}
