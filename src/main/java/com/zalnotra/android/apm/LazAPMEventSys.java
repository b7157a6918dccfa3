/*
 * Registers three callbacks with the APM library when the singleton is built and fans each one out
 * to listeners held here: launch event 4 goes to every LaunchEventListener, page events 2 and 3 go
 * to the listener registered for that page name, and every other APM event goes to each
 * OtherApmEventListener. It also tracks a real startup finish that needs two flags,
 * isStartupFinish from launch event 2 and isHomePageFinish from page event 3 of the home page
 * fragment. Once both flags are set, each pending RealStartupFinishListener is called once and the
 * list is cleared. A 20-second timeout set on registration sets both flags itself, and
 * forceDispatchStartupFinish calls the listeners without checking the flags.
 */
package com.zalnotra.android.apm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.application.common.Apm;
import com.taobao.application.common.IApmEventListener;

import oss.AliyunOssFileManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import appinfo.AppInfoHelper;

/**
 * 监控事件封装
 */
public class LazAPMEventSys {

    /**
     * Holder idiom: the instance, and with it init(), is created on the first getInstance call,
     * and class initialization runs the constructor once.
     */
    public static final class SINGLE_HOLDER {
        public static final LazAPMEventSys sInstance = new LazAPMEventSys();

        private SINGLE_HOLDER() {
        }
    }

    public static LazAPMEventSys getInstance() {
        return LazAPMEventSys.SINGLE_HOLDER.sInstance;
    }

    /**
     * Guard so init() registers the APM callbacks only once.
     */
    private boolean isInited = false;

    /**
     * Copy-on-write lists let the callbacks iterate while listeners are added or removed; each
     * loop sees a snapshot, so a listener added mid-dispatch waits for the next event.
     */
    private CopyOnWriteArrayList<LaunchEventListener> launchListenerList = null;
    private CopyOnWriteArrayList<OtherApmEventListener> otherEventList = null;
    private CopyOnWriteArrayList<RealStartupFinishListener> startupFinishListenerList = null;
    /**
     * One listener per page name; a later registration for the same name replaces the earlier one.
     */
    private ConcurrentHashMap<String, PageEventListener> pageListenerMap = null;

    /**
     * Compared with the page callback's pageName; page event 3 for this name sets
     * isHomePageFinish.
     */
    private final String PAGE_NAME_APM = "com.zalnotra.android.homepage.main.LazHomePageMainFragment";

    /**
     * Both flags must be true before dispatchStartupFinish notifies anyone; they are only ever set
     * to true, so once both hold, every later dispatch notifies at once.
     */
    private boolean isStartupFinish = false;
    private boolean isHomePageFinish = false;
    /**
     * Timeout fallback; any dispatch that gets past the flag check, or a forced dispatch, cancels
     * it and sets it to null, and registration then dispatches directly instead of posting it.
     */
    private Runnable mProtectRealStartupFinish;

    private LazAPMEventSys() {
        launchListenerList = new CopyOnWriteArrayList<>();
        otherEventList = new CopyOnWriteArrayList<>();
        startupFinishListenerList = new CopyOnWriteArrayList<>();
        // On timeout, both flags are forced true so dispatch goes ahead, and listeners get false
        // because no following page was seen.
        mProtectRealStartupFinish = new Runnable() {
            @Override
            public void run() {
                LLog.w("LazAPMEventSys", "Protect RealStartup fired.");
                isStartupFinish = true;
                isHomePageFinish = true;
                if (startupFinishListenerList.size() > 0) {
                    dispatchStartupFinish(false);// 超时默认无后续页面展现
                }
            }
        };
        // All collections exist before init() registers the callbacks that read them.
        pageListenerMap = new ConcurrentHashMap<>();
        init();
    }

    /**
     * Returns at once unless both stages are done. Example: launch event 2 sets isStartupFinish
     * but the home page is still pending, so nothing happens; a later page event 3 completes the
     * pair and each listener gets true. Each listener's Throwable is caught so one failure does
     * not stop the rest.
     */
    private void dispatchStartupFinish(boolean nextPageTriggered) {
        if (isStartupFinish && isHomePageFinish) {
            if (mProtectRealStartupFinish != null) {
                // Cancel before dropping the reference so a pending timeout cannot run a second
                // dispatch.
                TaskExecutor.cancle(mProtectRealStartupFinish);
                mProtectRealStartupFinish = null;
            }
            for (RealStartupFinishListener listener : startupFinishListenerList) {
                try {
                    listener.onFinish(nextPageTriggered);
                } catch (Throwable throwable) {
                    LLog.e("LazAPMEventSys", "on home page changed error:", throwable);
                }
            }
            // Cleared after the loop, so each registration is notified at most once.
            startupFinishListenerList.clear();
        }
    }

    private void init() {
        if (isInited) {
            return;
        }
        isInited = true;

        AliyunOssFileManager.init();
        // Launch callback: stores the start type globally, then acts on the event value.
        com.taobao.application.common.a_2.d(new Apm.OnAppLaunchListener() {
            @Override
            public void onLaunchChanged(int launchStartType, int event) {
                LazGlobal.launchStartType = launchStartType;
                // Per the inline note, event 4 ends the launch stage; start type 0 is passed to
                // each listener as cold start.
                if (event == 4) {// 启动阶段完成
                    for (LaunchEventListener listener : launchListenerList) {
                        boolean isColdStart = launchStartType == 0;// 冷启动
                        try {
                            listener.onFinish(isColdStart);
                        } catch (Throwable throwable) {
                            LLog.e("LazAPMEventSys", "launch finish error:", throwable);
                        }
                    }
                } else if (event == 0) {
                    // Events 0, 1 and 2 store SystemClock.uptimeMillis stamps for home render
                    // start, render finish and interactive time in globals.
                    LazGlobal.homeRenderStartTime = SystemClock.uptimeMillis();
                } else if (event == 1) {
                    LazGlobal.homeRenderFinishTIme = SystemClock.uptimeMillis();
                } else if (event == 2) {
                    LazGlobal.homeInteractiveTime = SystemClock.uptimeMillis();

                    //扫我一下获取额外的数据
                    if (LazGlobal.isMobilePref && LazGlobal.isMainProcess()) {
                        String excuteMsg = "cmd=csv" + "#" +
                                "start,time=" + (LazGlobal.homeInteractiveTime - LazGlobal.applicationAttachTime);
                    }
                    // Sets the first of the two flags; the dispatch only proceeds if the home page
                    // has already reported event 3.
                    isStartupFinish = true;// 以lazmonitor启动完成作为一个前提
                    dispatchStartupFinish(true);
                }
                String eventMsg = "event is : " + event
                        + " hasSplash: " + LazGlobal.getShowSplash()
                        + " firstInstall: " + AppInfoHelper.firstInstall;
            }
        });
        // Page callback: only event types 2 and 3 reach a per-page listener, found by exact page
        // name; pages with no listener are ignored.
        com.taobao.application.common.a_2.e(new Apm.OnPageListener() {
            @Override
            public void onPageChanged(String pageName, int eventType, long timeStamp) {
                if (eventType == 2
                        || eventType == 3) {
                    try {
                        PageEventListener pageEventListener = pageListenerMap.get(pageName);
                        if (pageEventListener != null) {
                            pageEventListener.onPageEvent(eventType, timeStamp);
                        }
                    } catch (Throwable throwable) {
                        LLog.e("LazAPMEventSys", "on page changed error:", throwable);
                    }
                }

                // TextUtils.equals tolerates a null pageName.
                if (TextUtils.equals(pageName, PAGE_NAME_APM)) {
                    if (eventType == 3) {
                        isHomePageFinish = true;
                        dispatchStartupFinish(true);
                    }
                }
            }
        });
        // Other APM events go to each listener, each call wrapped so one failure does not stop the
        // rest.
        com.taobao.application.common.a_2.c(new IApmEventListener() {
            @Override
            public void onEvent(int event) {
                for (OtherApmEventListener listener : otherEventList) {
                    try {
                        listener.onEvent(event);
                    } catch (Throwable throwable) {
                        LLog.e("LazAPMEventSys", "apm other event error:", throwable);
                    }
                }
            }
        });
    }

    /**
     * 强制下发前置页面是否触发
     */
    public void forceDispatchStartupFinish(boolean nextPageTriggerd) {
        // Unlike dispatchStartupFinish, this ignores the flags and leaves them unchanged;
        // listeners registered afterwards skip the timeout and are called only once both stages
        // finish.
        if (mProtectRealStartupFinish != null) {
            TaskExecutor.cancle(mProtectRealStartupFinish);
            mProtectRealStartupFinish = null;
        }
        if (startupFinishListenerList.size() > 0) {
            for (RealStartupFinishListener listener : startupFinishListenerList) {
                try {
                    listener.onFinish(nextPageTriggerd);
                } catch (Throwable throwable) {
                    LLog.e("LazAPMEventSys", "on home page changed error:", throwable);
                }
            }
            startupFinishListenerList.clear();
        }
    }

    /**
     * Nulls are ignored; the list allows duplicates, so a listener added twice is called twice per
     * event.
     */
    public void registerLauncherListener(LaunchEventListener listener) {
        if (listener != null) {
            launchListenerList.add(listener);
        }
    }

    public void unregisterLauncherListener(LaunchEventListener listener) {
        if (listener != null) {
            launchListenerList.remove(listener);
        }
    }

    public void registerOtherEventListener(OtherApmEventListener listener) {
        if (listener != null) {
            otherEventList.add(listener);
        }
    }

    public void unregisterOtherEventListener(OtherApmEventListener listener) {
        if (listener != null) {
            otherEventList.remove(listener);
        }
    }

    /**
     * ConcurrentHashMap rejects a null key or value with NullPointerException, which is caught and
     * logged here.
     */
    public void registerPageListener(String pageName, PageEventListener listener) {
        try {
            pageListenerMap.put(pageName, listener);
        } catch (Throwable th) {
            LLog.e("LazAPMEventSys", "register listener error:", th);
        }
    }


    /**
     * A null listener is ignored. While the timeout runnable is kept, every registration posts it
     * again, delayed 20 * 1000 = 20000 ms. Once a dispatch has dropped it, the listener is called at
     * once if both stages have finished, else when they do.
     */
    public void registerStartupFinishListener(RealStartupFinishListener listener) {
        if (listener != null) {
            //添加超时保护，20s后兜底触发
            if (mProtectRealStartupFinish != null) {
                TaskExecutor.postDelay(mProtectRealStartupFinish, 20 * 1000);
                startupFinishListenerList.add(listener);
            } else {
                startupFinishListenerList.add(listener);
                dispatchStartupFinish(true);
            }
        }
    }

    /**
     * Removal only matters before dispatch; after it the list is already cleared.
     */
    public void unregisterStartupFinishListener(RealStartupFinishListener listener) {
        if (listener != null) {
            startupFinishListenerList.remove(listener);
        }
    }

    /**
     * A null or empty name is ignored; removing an absent name does nothing.
     */
    public void unregisterPageListener(String pageName) {
        try {
            if (!TextUtils.isEmpty(pageName)) {
                pageListenerMap.remove(pageName);
            }
        } catch (Throwable th) {
            LLog.e("LazAPMEventSys", "unregister listener error:", th);
        }
    }
}
