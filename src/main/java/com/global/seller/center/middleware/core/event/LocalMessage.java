/*
 * Carries an integer event type with one optional payload (JSON object, string or list) and can
 * travel inside an Intent as a Parcelable, as LocalBroadcastReceiver reads it. writeToParcel and
 * the Parcel constructor must keep the same order: type, JSON text, string. The list payload is
 * not written, so after a trip through a Parcel it is always null.
 */
package com.global.seller.center.middleware.core.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LocalMessage implements Parcelable {

    private int type;
    /**
     * Held only in memory; it never enters the Parcel.
     */
    private List listValue;
    private JSONObject jsonValue;
    private String stringValue;

    public static final Creator<LocalMessage> CREATOR = new Creator<LocalMessage>() {
        @Override
        public LocalMessage createFromParcel(Parcel in) {
            return new LocalMessage(in);
        }

        @Override
        public LocalMessage[] newArray(int size) {
            return new LocalMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The JSON object is sent as its text, or null when unset, so the reader can tell the two
        // cases apart.
        dest.writeString(jsonValue != null ? jsonValue.toJSONString() : null);
        dest.writeString(stringValue);
    }


    public LocalMessage(int type) {
        this.type = type;
    }

    public JSONObject getJsonValue() {
        return jsonValue;
    }

    public List getListValue() {
        return listValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getType() {
        return type;
    }

    public void setJsonValue(JSONObject jsonValue) {
        this.jsonValue = jsonValue;
    }

    public void setListValue(List listValue) {
        this.listValue = listValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LocalMessage( int type,JSONObject json) {
        this.type = type;
        this.jsonValue = json;
    }

    public LocalMessage( int type,String str) {
        this.type = type;
        this.stringValue = str;
    }

    public LocalMessage(int type,List list) {
        this.type = type;
        this.listValue = list;
    }

    public LocalMessage(Parcel in) {
        type = in.readInt();
        String json = in.readString();
        // Reads in the order written; null means no JSON object was set, otherwise the text is
        // parsed into a new JSONObject rather than the sender's instance.
        jsonValue = json != null ? JSONObject.parseObject(json) : null;
        stringValue = in.readString();
    }
}
