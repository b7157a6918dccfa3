/*
 * Checks SpmUtils.buildSpm after swapping the runtime's provider for a reflection proxy that
 * answers every interface call with one fixed string. The expected spm is that string, then the
 * page name, then the two parts, joined with dots. The real provider is read beforehand and
 * restored in finally, so the shared singleton is left as it was found for other tests.
 */
package com.zalnotra.android.videoproduction.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalnotra.android.videosdk.runtime.IVideoSDKRuntimeProvider;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** The spm sent with the upload page's tracking, as the camera and clip screens build it. */
public class SpmUtilsTest {

    @Test
    public void shortPartsAreJoinedWithoutPadding() {
        LazVideoSDKRuntime runtime = LazVideoSDKRuntime.getInstance();
        Context context = runtime.getContext();
        IVideoSDKRuntimeProvider provider = runtime.getIVideoSDKRuntimeProvider();
        runtime.init(context, (IVideoSDKRuntimeProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IVideoSDKRuntimeProvider.class}, new InvocationHandler() {
                    @Override public Object invoke(Object proxy, Method method, Object[] args) {
                        return "a211g0";
                    }
                }));
        try {
            // The parts 1 and 1 are appended exactly as given, with no zero padding.
            assertEquals("a211g0.sv_camera_home.1.1", SpmUtils.buildSpm("sv_camera_home", "1", "1"));
        } finally {
            runtime.init(context, provider);
        }
    }
}
