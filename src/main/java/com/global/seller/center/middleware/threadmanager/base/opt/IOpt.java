/*
 * Contract for handlers that run, post and release OptMessage operations.
 */
package com.global.seller.center.middleware.threadmanager.base.opt;

import app.msg.OptMessage;

public interface IOpt {

    void doOpt(OptMessage m);

    void postOpt(OptMessage m);

    void release();
}
