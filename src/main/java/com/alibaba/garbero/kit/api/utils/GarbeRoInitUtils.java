/*
 * Tracks a one-way, three-stage initialization state and passes each stage change on to registered
 * listeners. markNecessaryInitSuccess moves the state from 0 to 1, and markCompleteInitSuccess
 * moves it from 1 to 2. Each fires its callback only on that exact step, so repeated or
 * out-of-order calls do nothing. A listener added late is replayed the callbacks for the stages
 * already reached. Every method synchronizes on the class.
 */
package com.alibaba.garbero.kit.api.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GarbeRoInitUtils {

    /**
     * Changed only inside synchronized methods. A listener added at state 2 is never stored here,
     * so it will not receive a later onInitFail.
     */
    public static volatile List<InitListener> listeners = new ArrayList<>();

    /**
     * 三种状态：
     * 0 -- 初始状态，还未做过任何事情
     * 1 -- 必要初始化已完成
     * 2 -- 全部初始化已完成
     */
    public static volatile AtomicInteger initState = new AtomicInteger(0);

    public static synchronized int getInitState() {
        return initState.get();
    }

    public static synchronized void markCompleteInitSuccess() {
        // Acts only from state 1, so calling this before necessary init finishes is ignored and
        // the complete stage can never skip the necessary one.
        if (initState.get() == 1) {
            initState.set(2);
            for (InitListener listener : listeners) {
                listener.onCompleteInitSuccess();
            }
        }
    }

    /**
     * Leaves the state unchanged and reaches only the listeners stored in the list.
     */
    public static synchronized void notifyInitFail() {
        for (InitListener listener : listeners) {
            listener.onInitFail();
        }
    }

    public static synchronized void markNecessaryInitSuccess() {
        if (initState.get() == 0) {
            initState.set(1);
            for (InitListener listener : listeners) {
                listener.onNecessaryInitSuccess();
            }
        }
    }

    public static synchronized void addInitListener(InitListener listener) {
        if (listener == null) {
            return;
        }
        // Replays past stages in order. At state 1 the listener gets onNecessaryInitSuccess now
        // and is stored to hear about completion later. At state 2 it gets both callbacks at once
        // and is not stored.
        switch (initState.get()) {
            case 0:
                listeners.add(listener);
                break;
            case 1:
                listener.onNecessaryInitSuccess();
                listeners.add(listener);
                break;
            case 2:
                listener.onNecessaryInitSuccess();
                listener.onCompleteInitSuccess();
                break;
            default:
                return;
        }
    }

    public interface InitListener {
        void onNecessaryInitSuccess();

        void onCompleteInitSuccess();

        void onInitFail();
    }

}
