/*
 * Static helpers that resolve localized strings inside fastjson trees. A string holding a JSON
 * object keyed by locale becomes the entry for that locale, with "en" as the fallback. Objects and
 * arrays are rebuilt recursively and their inputs are not modified. extractFieldTo flattens one
 * field that holds such an object into a single string.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import mtopsdk.common.util.StringUtils;

public class JsonLocaleUtils {



    /**
     * Returns a new array, or the input itself when it is null or empty. JSONObject elements are
     * localized; other elements are shared as they are.
     */
    public static final JSONArray localizeArray(JSONArray json, String locale){
        if(json == null || json.isEmpty()){
            return json;
        }
        JSONArray tmp = new JSONArray();
        for(Object obj : json){
            tmp.add(obj instanceof JSONObject ? localizeObject((JSONObject) obj, locale) : obj);
        }

        return tmp;
    }

    /**
     * Builds a new object in which string values go through localizeValue, so a string may come
     * back as a JSONObject or JSONArray. Nested objects and arrays recurse, and other values are
     * copied as they are.
     */
    public static final JSONObject localizeObject(JSONObject json, String locale) {
        if(json == null || json.isEmpty()){
            return json;
        }

        Set<String> keys = json.keySet();
        JSONObject tmp = new JSONObject();
        for (String key : keys) {
            Object value = json.get(key);
            if(value instanceof String){
                tmp.put(key, localizeValue((String)value, locale));
             }else if(value instanceof JSONObject){
                tmp.put(key, localizeObject((JSONObject) value, locale));
            }else if(value instanceof JSONArray){
                tmp.put(key, localizeArray((JSONArray) value, locale));
            }else{
                tmp.put(key, value);
            }
         }
        return tmp;
        }

    public static void extractField(JSONObject json, String from, String key){
        extractFieldTo(json,from,key,from);
    }

    /**
     * The source field may hold JSON text or a JSONObject. Any other type, or text that fails to
     * parse, leaves json unchanged.
     */
    public static void extractFieldTo(JSONObject json, String from, String key,String to){

        Object obj = json.get(from);

        JSONObject subJson = null;
        if(obj instanceof String){
            try {
                subJson = JSON.parseObject((String)obj);
            } catch (Exception e) {
                e.printStackTrace();
                subJson = null;
            }
        }else if(obj instanceof JSONObject){
            subJson = (JSONObject) obj;
        }

        if(subJson == null){
            return;
        }

        // With an empty or absent key, the value of whichever key the keySet yields first is
        // written. For example, {"title":"{\"en\":\"Hi\"}"} with extractField(json,"title","fr")
        // sets title to "Hi".
        if(StringUtils.isEmpty(key) || !subJson.containsKey(key)){
            if(subJson.isEmpty()){
                return;
            }
             json.put(to, subJson.getString((String)subJson.keySet().toArray()[0]));
        }else{
           if(subJson.containsKey(key)){
               json.put(to, subJson.getString(key));
           }
        }

    }



    /**
     * Returns the input unchanged when it is empty, is not JSON text starting with "{" or "[", or
     * fails to parse.
     */
    public static final Object localizeValue(String str, String locale) {
        if(TextUtils.isEmpty(str)){
            return str;
        }

        JSONObject json = null;
        JSONArray jsonArray=null;
        if(str.startsWith("{")){
            try {
                json = JSON.parseObject(str);
            } catch (Exception e) {
                json = null;
                e.printStackTrace();
            }
        }
        if(json == null && str.startsWith("[")){
            try {
                jsonArray = JSON.parseArray(str);
            } catch (Exception e) {
                jsonArray = null;
                e.printStackTrace();
            }
        }

        if(json == null && jsonArray== null){
            return str;
        }
        // The locale key wins, then "en". For example, {"en":"Hi","de":"Hallo"} gives "Hallo" for
        // locale de and "Hi" for fr. An object with neither key is returned as a localized
        // JSONObject rather than a string.
        if(json != null &&  json.containsKey(locale)){
            return json.getString(locale);
        }else if(json!=null && json.containsKey("en")){
            return json.getString("en");
        }else if(json!=null){
            return localizeObject(json, locale);
        }else if(jsonArray!=null){
            return localizeArray(jsonArray,locale);
        }

        return str;
    }


}
