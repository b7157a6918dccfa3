package com.taobao.message.uicommon.model;

public abstract  class NoticeTask {
    /**
     * Defaults to 5 unless a subclass or caller changes it.
     */
    public int priority  = 5;
    public abstract void onExecute();
    public abstract void onKill();
}
