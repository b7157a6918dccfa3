/*
 * Holds an integer type plus one optional payload, chosen by the constructor used: a fastjson
 * JSONObject, a String or a raw List. It is Parcelable so it can travel as an Intent extra.
 * writeToParcel writes type, then jsonValue as a Serializable, then stringValue, and the Parcel
 * constructor reads the same three in the same order. Any added field must be written and read at
 * matching positions.
 */
package com.global.seller.center.dx.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LocalMessage implements Parcelable {
    private int             type;
    private JSONObject      jsonValue;
    private String          stringValue;
    private List            listValue;
    public LocalMessage(int type, JSONObject jsonValue) {
        this.type = type;
        this.jsonValue = jsonValue;
    }

    public LocalMessage(int type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    public LocalMessage(int type, List value) {
        this.type = type;
        this.listValue = value;
    }

    public LocalMessage(int type) {
        this.type = type;
    }

    /**
     * listValue is not read here, so a message rebuilt from a Parcel always has a null list,
     * whatever the sender set.
     */
    public LocalMessage(Parcel in) {
        type = in.readInt();
        jsonValue = (JSONObject) in.readSerializable();
        stringValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // writeSerializable accepts null, so a message without a JSON payload comes back with
        // jsonValue null.
        dest.writeSerializable(jsonValue);
        dest.writeString(stringValue);
    }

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
}
