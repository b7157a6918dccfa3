// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an image request that failed.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {
    private int resultCode;
    private int httpCode;
    private String httpMessage;

    public FailPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public FailPhenixEvent(PhenixTicket ticket, int resultCode, int httpCode, String httpMessage) {
        super(ticket);
        this.resultCode = resultCode;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
    }

    /** The HTTP status for a download that got an answer, else a negative code. */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }
}
