/*
 * Callback receiving a show flag, an unanswered count and an at-message string.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

public interface IUnAnswerCallback {
    public void obtainUnAnswer(boolean isNeedShow, int unAnswerCount, String atMsg);
}
