/*
 * Process-wide event hub: callers register EventListener objects, and triggerEvent delivers each
 * event from a Runnable posted to TaskExecutor instead of calling listeners directly.
 * Registration, removal and delivery all lock this one instance, so the list cannot change while a
 * dispatch loop is running.
 */
package com.zalnotra.android.compat.startup;

import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;

public class HomePageEventMgr {
    private ArrayList<EventListener> mLstEventListeners = new ArrayList<EventListener>();

    public static HomePageEventMgr getInstance() {
        return SINGLE_HOLDER.sInstance;
    }

    public interface EventListener {
        void onEvent(int nEvent, final Object param);
    }

    public synchronized void registerListener(EventListener listener) {
        mLstEventListeners.add(listener);
    }

    public synchronized void removeListener(EventListener listener) {
        mLstEventListeners.remove(listener);
    }

    public void triggerEvent(final int nEvent, final Object param) {
        TaskExecutor.post("HomePageEventMgr" + nEvent, new Runnable() {
            @Override
            public void run() {
                synchronized (HomePageEventMgr.this) {
                    // Loops over a copy, so a listener that registers or removes listeners inside
                    // onEvent does not break the iteration. The lock is re-entrant, so such calls
                    // do not deadlock. Null entries are skipped because add accepts them.
                    for (EventListener listener : new ArrayList<EventListener>(mLstEventListeners)) {
                        if (listener != null){
                            listener.onEvent(nEvent, param);
                        }
                    }
                }
            }
        });
    }

    public static final class SINGLE_HOLDER {
        public static final HomePageEventMgr sInstance = new HomePageEventMgr();

        private SINGLE_HOLDER() {}
    }
}
