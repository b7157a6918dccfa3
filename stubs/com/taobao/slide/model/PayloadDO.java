// Stand-in for the Slide config SDK (outside code that no registry serves): PayloadDO, with only what the app calls.
package com.taobao.slide.model;

public class PayloadDO {
    public String extra;
}
