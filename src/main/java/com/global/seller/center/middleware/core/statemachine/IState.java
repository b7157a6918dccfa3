/*
 * Contract for a state that can be entered and exited, handles Message objects through
 * processMessage and reports a name.
 */
package com.global.seller.center.middleware.core.statemachine;

import android.os.Message;

public interface IState {
    void enter();

    void exit();

    boolean processMessage(Message msg);

    String getName();
}
