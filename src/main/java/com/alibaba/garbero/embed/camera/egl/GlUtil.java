/*
 * Static OpenGL ES 2.0 helpers for GL error checks, direct float buffers for vertex data, and
 * building a shader program, all of which need a current GL context on the calling thread.
 * createProgram compiles both stages through compileShader and then links them. A compile or link
 * failure is logged and reported as handle 0. A raised GL error flag is thrown as GLException by
 * checkGlError.
 */
package com.alibaba.garbero.embed.camera.egl;

import android.opengl.GLES20;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    /**
     * Static, so one switch covers every caller; when false, checkGlError returns at once without
     * reading the error flag.
     */
    public static boolean enabled = true;

    public static void checkGlError(String op) throws GLException {
        if (!enabled) {
            return;
        }
        int error;
        // The first pending error read is thrown at once, so any further queued error flags stay
        // for the next check.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            final String msg = op + ": glError 0x" + Integer.toHexString(error);
            RVLogger.e("GlUtil", msg);
            throw new GLException(msg);
        }
    }

    public static void checkLocation(int location, String label) throws GLException {
        // GL reports a missing attribute or uniform name as -1, so any negative location is
        // treated as not found.
        if (location < 0) {
            final String msg = "Unable to locate '" + label + "' in program";
            RVLogger.e("GlUtil", msg);
            throw new GLException(msg);
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, e.g. 8 coordinates give 32 bytes; native order is needed because
        // GL reads the raw memory.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        // put leaves the position at the end, so it is reset to 0 for GL to read from the first
        // coordinate.
        fb.position(0);
        return fb;
    }

    public static int createProgram(String vertexSource, String fragmentSource) throws GLException {

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // A handle of 0 means compileShader already logged and deleted the failed shader.
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        if (program == 0) {
            RVLogger.e("GlUtil", "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged for deletion and stay in use until the program itself
        // is deleted, so freeing them here is allowed.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the info log is written, the program is deleted and 0 is returned in
        // place of a handle.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            RVLogger.e("GlUtil", "Could not link program: ");
            RVLogger.e("GlUtil", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    public static int compileShader(int shaderType, String source) throws GLException {

        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A zero compile status logs the info log, deletes the shader and returns 0, which
        // createProgram checks for.
        if (compiled[0] == 0) {
            RVLogger.e("GlUtil", "Could not compile shader " + shaderType + ":");
            RVLogger.e("GlUtil", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    public static void setEnabled(boolean enabled) {
        GlUtil.enabled = enabled;
    }

    public static class GLException extends Exception {
        public GLException(String msg) {
            super(msg);
        }
    }
}
