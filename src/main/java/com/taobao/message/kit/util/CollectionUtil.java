/*
 * Static helpers for shallow list copying and for merging lists or maps.
 */
package com.taobao.message.kit.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {

    public static List listCopy(List src){
        if(src==null){
            return null;
        }
        // The copy is shallow: the new list holds the same element references.
        List destList=new ArrayList();
        for(Object object:src){
            destList.add(object);
        }
        return destList;
    }

    public static <T> void listMerge(List<T> list,List<T> input){
        list.addAll(input);
    }

    public static <K,V> Map<K,V> mapMerge(Map<K,V> map1, Map<K,V> map2){
        // Entries from map2 are put after map1, so on duplicate keys map2's value wins; null maps
        // are skipped.
        Map<K,V> map=new HashMap<>();
        if(map1!=null){
            map.putAll(map1);
        }
        if(map2!=null){
            map.putAll(map2);
        }
        return map;
    }
}
