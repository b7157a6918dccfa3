/*
 * Holds one raw config value in data and converts it on demand to a string, boolean, int, JSON
 * object (fastjson or org.json), string list or bean. The converters catch parse failures and log
 * them, returning a fallback instead: Integer.MIN_VALUE, an empty JSON object or list, or null for
 * beans.
 */
package com.zalnotra.android.remoteconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.share.utils.LLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RemoteData<T> {
    public Object data;

    /**
     * String concatenation turns null data into "null", so this never returns null.
     */
    public String getDataString(){
        return "" + data;
    }

    public boolean getDataBoolean(){
        try {
            return Boolean.parseBoolean(getDataString());
        } catch (Throwable e){
            LLog.e("RemoteData","data parse boolean error:",e);
            return false;
        }
    }
    public int getDataInteger(){
        try {
            return Integer.parseInt(getDataString());
        } catch (Throwable e){
            LLog.e("RemoteData","data parse boolean error:",e);
            // Integer.MIN_VALUE marks a failed parse, for example of "null" or "1.5".
            return Integer.MIN_VALUE;
        }
    }


    /**
     * Never null: null data, invalid JSON or a null parse result all give an empty JSONObject.
     */
    public JSONObject getDataJsonObj() {
        JSONObject CONFIGJSON = new JSONObject();
        if (data != null) {
            try {
                JSONObject parsed = JSON.parseObject(data.toString());
                if (parsed != null) {
                    CONFIGJSON = parsed;
                }
            } catch (Exception e) {
                LLog.e("RemoteData", "parse json error:", e);
            }
        }
        return CONFIGJSON;
    }

    /**
     * Expects a JSON array of strings such as ["a","b"]; anything else gives an empty list.
     */
    public List<String> getDataStringList() {
        List<String> baseList = null;
        if (data != null && data.toString() != ""){
            try {
                Type baseListType = new TypeReference<List<String>>() {
                }.getType();
                baseList = JSON.parseObject(data.toString(), baseListType);
            } catch (Exception e){
                LLog.e("RemoteData", "getDataStringList error:", e);
            }
        }
        if (baseList == null) {
            baseList = new ArrayList<>();
        }
        return baseList;
    }

    public org.json.JSONObject getOrgJsonObj(){
        org.json.JSONObject CONFIGJSON = new org.json.JSONObject();
        if (data != null){
            try {
                // Invalid JSON is logged and leaves the empty object in place.
                CONFIGJSON= new org.json.JSONObject(data.toString());
            }catch (Exception e){
                LLog.e("RemoteData","parse json error:",e);
            }
        }
        return CONFIGJSON;
    }

    public <T> T getDataBean(Class<T> clazz){
        // Since getDataString never returns null, parsing is skipped only when data is the empty
        // string.
        if(!TextUtils.isEmpty(getDataString())){
            try {
                return JSON.parseObject(getDataString(),clazz);
            }catch (Exception e){
                LLog.e("RemoteData","getDataBean error:",e);
            }
        }
        return null;
    }

    public T getDataBean(){
        if(!TextUtils.isEmpty(getDataString())){
            try {
                return JSON.parseObject(getDataString(), new TypeReference<T>(){}.getType());
            }catch (Exception e){
                LLog.e("RemoteData","getDataBean error:",e);
            }
        }
        return null;
    }
}
