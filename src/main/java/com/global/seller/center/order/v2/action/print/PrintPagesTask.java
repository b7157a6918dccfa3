/*
 * Runs on the UI thread to send the follow-up print request. It reuses the activity, actions,
 * converted params, toast and batch flag of the PrintTask that created it, and passes that task's
 * response pages as the HTML.
 */
package com.global.seller.center.order.v2.action.print;

import com.alibaba.fastjson.JSONArray;

public class PrintPagesTask implements Runnable {
    public final PrintTask printTask;
    public final JSONArray finalPages;

    public PrintPagesTask(PrintTask printTask, JSONArray finalPages) {
        this.printTask = printTask;
        this.finalPages = finalPages;
    }

    @Override
    public void run() {
        OrderPrinter.printDocument(printTask.activity, printTask.actions, finalPages,
                printTask.paramsJSONObject, printTask.showToast, printTask.batch);
    }
}
