package com.sc.lazada.me.im;

/**
 * A chat settings page that saves its changes when asked (and, with quit, closes after).
 */
public interface OnSaveListener {

    void doSave(boolean quit);
}
