package com.global.seller.center.home.widgets.todo;

import java.io.Serializable;

import org.json.JSONObject;

public class SsuTodoModel implements Serializable {

    public String workFlowStatus;
    public String sellerId;
    public String actionName;
    public String type;
    public String status;
    public String businessUnit;
    public JSONObject dataMap;
    public String name;


    /**
     * The constants are grouped by how the adapter renders them; INIT is checked by neither
     * rendering test and so shows as pending.
     */
    public static final String STATUS_TODO_PENDEING = "INIT";
    public static final String STATUS_TODO_FAILED_REJECT = "BPMS_REJECT";
    public static final String STATUS_TODO_FAILED_TERMINATED = "BPMS_TERMINATED";

    public static final String STATUS_TODO_SUCCESS = "SUCCESS";
    public static final String STATUS_TODO_SUCCESS_APPROVED = "BPMS_APPROVED";
    public static final String STATUS_TODO_SUCCESS_BPMS_PENDING = "BPMS_PENDING";
    public static final String STATUS_TODO_SUCCESS_TOTOFINISH = "TODO_FINISHED";

}
