/*
 * Implements the app-record creation point by passing each newly created RVAppRecord to
 * LaunchTracer.startLaunchSpan. Its initialization and finalization hooks do nothing.
 */
package com.alibaba.triver.kit.api.opentrace;

import com.alibaba.ariver.integration.ipc.server.AppRecordCreatePoint;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

import app.trace2.LaunchTracer;

public class TBAppRecordCreateExtension implements AppRecordCreatePoint {
    @Override
    public synchronized void onInitialized() {
    }

    @Override
    public synchronized void onFinalized() {
    }

    @Override
    public void onAppRecordCreate(RVAppRecord record) {
        LaunchTracer.startLaunchSpan(record);
    }
}
