/*
 * Returns the running Application taken from AppContext2; both getters give the same value.
 */
package application;

import android.app.Application;

import app.context.AppContext2;

/**
 * The running application.
 */
public class ApplicationProvider {

    public static Application get() {
        return AppContext2.getApplication();
    }

    public static Application getApplication() {
        return get();
    }
}
