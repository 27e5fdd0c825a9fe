/*
 * Sorts a map's entries by key and turns maps into JSON text with json-simple.
 */
package com.velvafen.sasa.utils;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONObject;

public class MapUtil {

    /**
     * Returns null, not an empty map, for null or empty input. Otherwise it returns a new
     * key-sorted TreeMap copy and leaves the input unchanged.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map){
        Map<String, Object> sortedMap = null;
        if(null != map && !map.isEmpty()){
            sortedMap = new TreeMap<String, Object>(
                    new MapKeyComparator());
            sortedMap.putAll(map);
        }
        return sortedMap;

    }


    /**
     * If serialization throws, the stack trace is printed and an empty string is returned.
     */
    public static String toJson(Map<String, Object> map){
        String jsStr = "";
        try {
            jsStr = JSONObject.toJSONString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsStr;
    }

}
