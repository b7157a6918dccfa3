/*
 * Decides foreground or background from the global activity manager's count of started activities.
 */
package com.global.seller.center.middleware.agoo;

import com.sc.lazada.app.lifecycle.GlobalActivityManager;

/**
 * Whether the app shows an activity now.
 */
public class AppLifecycle {

    public enum State {
        FOREGROUND(1), BACKGROUND(0);

        public final int value;

        State(int value) {
            this.value = value;
        }
    }

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    public State getState() {
        // Foreground while at least one activity is started; a count of zero or less means
        // background.
        return GlobalActivityManager.getInstance().startedCount > 0 ? State.FOREGROUND : State.BACKGROUND;
    }
}
