/*
 * Forwards the kernel's logger calls to TLog under the "Garbero" module, and does each write on
 * one shared worker thread so the caller does not wait on log output. Every level method wraps its
 * arguments in a Runnable and passes it to runOnLogThread. That method queues it on the
 * single-thread executor built in the constructor, so entries are written in the order they were
 * submitted. A static switch for forced release error logging is read once, by reflection, when
 * the class loads.
 */
package com.alibaba.triver.logger;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.android.virtual_thread.face.ThreadNameFactory;
import com.taobao.android.virtual_thread.face.VExecutors;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

public class GarberoLogProxyImpl implements RVLogger.Proxy {

    /**
     * Computed once at class load; stays false when the switch class or method is absent or the
     * call throws.
     */
    public final static boolean forceReleaseErrorLog = readForceReleaseErrorLog();

    public ExecutorService logExecutor;

    /**
     * Returns reverseValue unless the config service returns a string that differs from its text
     * form. With reverseValue false, a config of "true" gives true, and so does any other string
     * but "false". A lookup exception keeps reverseValue.
     */
    public static boolean getBooleanConfig(String key, Boolean reverseValue) {
        boolean result = reverseValue;
        try {
            String defaultValue = reverseValue.toString();
            String reverseValueStr = RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
            if (!defaultValue.equals(reverseValueStr)) {
                result = !reverseValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean readForceReleaseErrorLog() {
        // 通过反射读取开关，类或方法不存在时默认为false
        boolean enable = false;
        try {
            Class<?> nativeSwitchControllerClz = Class.forName("com.alibaba.triver.kit.api.utils.NativeSwitchController");
            Method method = nativeSwitchControllerClz.getMethod("enableForceReleaseErrorLog");
            enable = (Boolean) method.invoke(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    public GarberoLogProxyImpl() {
        if (logExecutor == null) {
            // 所有日志在同一个单线程中输出
            logExecutor = VExecutors.newSingleThreadExecutor(new ThreadNameFactory() {
                @NonNull
                @Override
                public String newThreadName() {
                    // The name carries the process id; process 1234, for example, yields
                    // GarberoLogThread-1234.
                    return "GarberoLogThread-" + android.os.Process.myPid();
                }
            });
        }
    }

    public final void runOnLogThread(Runnable runnable) {
        // Without an executor the runnable is never run, and only an error saying the log thread
        // is not ready is written, directly.
        if (null != logExecutor) {
            logExecutor.execute(runnable);
        } else {
            TLog.loge("Garbero", "TLog线程未准备好");
        }
    }


    @Override
    public void d(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                TLog.logd("Garbero", tag, msg);
            }
        });
    }


    @Override
    public void debug(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                TLog.logd("Garbero", tag, msg);
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                // A null throwable goes to the overload without one; otherwise the throwable is
                // logged along with the message.
                if (null == throwable) {
                    TLog.loge("Garbero", tag, msg);
                } else {
                    TLog.loge("Garbero", tag, msg, throwable);
                }
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                TLog.logw("Garbero", tag, msg, throwable);
            }
        });
    }

}
