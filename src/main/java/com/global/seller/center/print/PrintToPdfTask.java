/*
 * Runnable that calls printPdf with the runnable and runDirect flag held by a PdfDownloadCallback.
 */
package com.global.seller.center.print;

public class PrintToPdfTask implements Runnable {
    public final PdfDownloadCallback owner;

    public PrintToPdfTask(PdfDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.printPdf(owner.runnable, owner.runDirect);
    }
}
