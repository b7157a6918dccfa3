/*
 * Reads and writes string-keyed properties on a content node. The type number in each PropertyKey
 * chooses between the node's session data map and its local data map. The typed getters pass the
 * chosen map, the key name and a default to ValueUtil for conversion, and putValue writes into the
 * same chosen map.
 */
package com.taobao.message.msgboxtree.util;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.Map;

public class ContentNodeValueUtil {


    // 0 selects the session data, 1 the local data
    private static  Map<String,String> getMap(ContentNode node,int priority){
        // Any type other than 0 or 1 gives no map, which containsPriority reports as false and
        // putValue ignores.
        if(priority == 0){
            return node.getSessionData();
        }else if(priority == 1){
            return node.getLocalData();
        }
        return null;
    }

    public static  <T> int getInteger(ContentNode node,PropertyKey<T> key){
        // The overloads without a default use 0, 0L and null for int, long and String.
        return getInteger(node,key,0);
    }

    public static boolean containsPriority(ContentNode node,PropertyKey key){
        if(node == null){
            return false;
        }
        Map<String,String> map = getMap(node,key.getType());
        if(map == null){
            return false;
        }else{
            // This only checks that the key exists, so a key mapped to a null value still counts
            // as present.
            if(map.containsKey(key.getKey())){
                return true;
            }else{
                return false;
            }
        }
    }


    public static  <T> int getInteger(ContentNode node,PropertyKey<T> key,int defalut){
        return ValueUtil.getInteger(getMap(node,key.getType()),key.getKey(),defalut);
    }

    public static  <T> long getLong(ContentNode node,PropertyKey<T> key){
        return getLong(node,key,0L);
    }

    public static  <T> long getLong(ContentNode node,PropertyKey<T> key,long defalut){
        return ValueUtil.getLong(getMap(node,key.getType()),key.getKey(),defalut);
    }

    public static  <T> String getString(ContentNode node,PropertyKey<T> key){
        return getString(node,key,null);
    }

    public static  <T> String getString(ContentNode node,PropertyKey<T> key,String defalut){
        return ValueUtil.getString(getMap(node,key.getType()),key.getKey(),defalut);
    }

    public static void putValue(ContentNode node,PropertyKey key,String value){
        Map<String,String> map = getMap(node,key.getType());
        // When the key's type selects no map, the value is dropped and the caller gets no signal.
        if(map != null){
            map.put(key.getKey(),value);
        }
    }

}
