/*
 * Parses a JSON response eagerly in the constructor into public fields, which the getters return
 * unchanged; parse is a static factory over the constructor.
 */
package app.dorlatra.message;

import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResponseMessage {
    public String status;
    public String deviceId;
    public String appId;
    public MessageType messageType;
    public int errorCode;
    public String errorMessage;
    public JSONObject data;

    /**
     * Invalid JSON makes fastjson throw here. Absent keys leave the string and object fields null
     * and errorCode 0, and messageType comes from MessageTypeParser.fromJson on the same root.
     */
    public ResponseMessage(String responseJson) {
        JSONObject root = JSON.parseObject(responseJson);
        messageType = MessageTypeParser.fromJson(root);
        status = root.getString("status");
        deviceId = root.getString("deviceId");
        appId = root.getString("appId");
        errorCode = root.getIntValue("errorCode");
        errorMessage = root.getString("errorMessage");
        data = root.getJSONObject("data");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public static ResponseMessage parse(String responseJson) {
        return new ResponseMessage(responseJson);
    }
}
