/*
 * Writes every initializer message to TLog as a warning and keeps, in arrival order, each message
 * that contains the exact lowercase text exception, error or duplicate. getHint returns that live
 * list itself.
 */
package com.alibaba.triver.logger;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitializerPrinter implements RVProxy.Printer, Serializable {

    // 只保留包含exception、error、duplicate的初始化日志作为提示
    private ArrayList<String> mList = new ArrayList<String>();

    public List<String> getHint() {
        return mList;
    }

    @Override
    public void print(String message) {
        AdapterForTLog.logw("Garbero.Initializer", message);
        if (message.contains("exception") || message.contains("error") || message.contains("duplicate")) {
            mList.add(message);
        }
    }
}
