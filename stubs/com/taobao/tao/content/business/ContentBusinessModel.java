// Stand-in for the content business SDK (outside code that no registry serves): ContentBusinessModel, with only what the app calls.
package com.taobao.tao.content.business;

public class ContentBusinessModel {
    public Object ct;
    public org.json.JSONArray itemIds;
    public Object sId;
    public org.json.JSONObject context;
    public String tcpBid;
    public Object adUserId;
    public String contentId;
    public Object scenceId;
}
