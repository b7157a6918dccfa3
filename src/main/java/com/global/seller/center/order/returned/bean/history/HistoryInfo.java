/*
 * A plain bean whose setters store values as given and whose getters return them unchanged, with
 * no copying or null checks, so a field that was never set reads as null.
 */
package com.global.seller.center.order.returned.bean.history;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a return's communication history: who, when, what was said, and the pictures and videos sent.
 */
public class HistoryInfo implements Serializable {

    private String operator;
    private String time;
    /**
     * Kept as a raw JSON object, so readers pick out the keys they need.
     */
    private JSONObject comments;
    private List<String> pics;
    private List<VideoInfo> videos;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public JSONObject getComments() {
        return comments;
    }

    public void setComments(JSONObject comments) {
        this.comments = comments;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }
}
