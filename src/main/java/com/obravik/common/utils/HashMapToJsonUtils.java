/*
 * Builds JSON arrays by string concatenation, one object per map entry with fixed field names, and
 * quotes every key and value through its string form. Entry order follows the HashMap's iteration
 * order, not insertion order. Only hashMapToJson accepts null, returning "[]".
 */
package com.obravik.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashMapToJsonUtils {
    public static String hashMapToJson(HashMap map) {
        String json = "[";
        if (map != null) {
            Iterator itMap = map.entrySet().iterator();
            while (itMap.hasNext()) {
                Map.Entry enMap = (Map.Entry) itMap.next();
                json += "{";
                json += "\"ProjectId\":\"" + enMap.getKey() + "\",";
                json += "\"OptionId\":\"" + enMap.getValue() + "\"";
                json += "},";
            }
            // drop the trailing comma, if any entry was written
            if (json.endsWith(",")) {
                json = json.substring(0, json.lastIndexOf(","));
            }
            // One entry 7→2 gives [{"ProjectId":"7","OptionId":"2"}]; an empty map writes no comma
            // and yields "[]".
            json += "]";
        } else {
            json = "[]";
        }
        return json;
    }

    public static String subjectivityHashMapToJson(HashMap map) {
        String json = "[";
        // The map must not be null; an empty map gives "[]".
        Iterator itMap = map.entrySet().iterator();
        while (itMap.hasNext()) {
            Map.Entry enMap = (Map.Entry) itMap.next();
            json += "{";
            json += "\"ProjectId\":\"" + enMap.getKey() + "\",";
            json += "\"Content\":\"" + enMap.getValue() + "\"";
            json += "},";
        }
        if (json.endsWith(",")) {
            json = json.substring(0, json.lastIndexOf(","));
        }
        json += "]";
        return json;
    }

    public static String objectivesHashMapToJson(HashMap map) {
        String json = "[";
        Iterator itMap = map.entrySet().iterator();
        while (itMap.hasNext()) {
            Map.Entry enMap = (Map.Entry) itMap.next();
            json += "{";
            json += "\"ProjectId\":\"" + enMap.getKey() + "\",";
            json += "\"OptionString\":\"" + enMap.getValue() + "\"";
            json += "},";
        }
        if (json.endsWith(",")) {
            json = json.substring(0, json.lastIndexOf(","));
        }
        json += "]";
        return json;
    }

    public static String submitScoreChooseHashMapToJson(HashMap map) {
        String json = "[";
        Iterator itMap = map.entrySet().iterator();
        while (itMap.hasNext()) {
            Map.Entry enMap = (Map.Entry) itMap.next();
            String cid = (String) enMap.getKey();
            // Keys must be Strings, and each value must be a HashMap of String to String holding
            // "id" and "score"; a missing entry is written as the quoted text null.
            HashMap<String, String> att = (HashMap<String, String>) enMap.getValue();
            json += "{";
            json += "\"ecid\":\"" + att.get("id") + "\",";
            json += "\"cid\":\"" + cid + "\",";
            json += "\"score\":\"" + att.get("score") + "\"";
            json += "},";
        }
        if (json.endsWith(",")) {
            json = json.substring(0, json.lastIndexOf(","));
        }
        json += "]";
        return json;
    }
}
