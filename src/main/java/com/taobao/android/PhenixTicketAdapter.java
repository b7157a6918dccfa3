/*
 * Wraps a PhenixTicket behind AliImageTicketInterface and forwards each call unchanged to the held
 * ticket, which stays public and final so callers can still reach it.
 */
package com.taobao.android;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixTicketAdapter implements AliImageTicketInterface {

    public final PhenixTicket ticket;

    public PhenixTicketAdapter(PhenixTicket ticket) {
        this.ticket = ticket;
    }

    public boolean isDone() {
        return ticket.isDone();
    }

    public boolean isDownloading() {
        return ticket.isDownloading();
    }

    public void setDone(boolean done) {
        ticket.setDone(done);
    }

    @Override
    public boolean cancel() {
        return ticket.cancel();
    }

    public void setUrl(String url) {
        ticket.setUrl(url);
    }

    /**
     * Delegates to the ticket's theSame check, so the comparison rule is whatever the ticket
     * applies.
     */
    public boolean isSameUrl(String url) {
        return ticket.theSame(url);
    }
}
