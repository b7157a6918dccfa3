// Stand-in for the task scheduling SDK (outside code that no registry serves): TScheduleHttpCallback, with only what the app calls.
package com.taobao.android.tschedule;

public interface TScheduleHttpCallback {
    void a();
    void b(Object data);
}
