// Stand-in for the Slide config SDK (outside code that no registry serves): ResultDO, with only what the app calls.
package com.taobao.slide.model;

public class ResultDO {
    public java.util.List<Object> resources;
}
