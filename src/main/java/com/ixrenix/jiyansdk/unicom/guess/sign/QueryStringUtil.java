/*
 * Turns a flat JSON object string into key=value pairs sorted by key and joined by a separator.
 * For example, {"b":"2","a":"1"} with "&" gives "a=1&b=2". Any parse failure is swallowed and
 * returns the text built so far, which is then the empty string.
 */
package com.ixrenix.jiyansdk.unicom.guess.sign;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class QueryStringUtil {
    
    public static String buildQuery(String params,String separator) {
        StringBuffer query = new StringBuffer();
        try {
            TreeMap<String, String> sortParams = toSortedMap(
                    new JSONObject(params).toString());
            // Suppresses the separator before the first pair only.
            Boolean isFirst = true;
            for (Map.Entry<String, String> entry : sortParams.entrySet()) {
                query.append(isFirst ? "" : separator);
                query.append(entry.getKey()).append("=");
                query.append(null == entry.getValue() ? "" : entry.getValue());
                isFirst = false;
            }
        } catch (Exception e) {
        }
        return query.toString();
    }

    /**
     * TreeMap uses natural String order, which is case-sensitive, so uppercase keys sort before
     * lowercase ones. On any error this returns null; buildQuery then throws on entrySet and falls
     * back to "".
     */
    private static TreeMap<String, String> toSortedMap(String params) {
        TreeMap<String, String> sortParams = null;
        try {
            JSONObject jsonData = new JSONObject(params);
            sortParams = new TreeMap<String, String>();
            Iterator<String> iterator = jsonData.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                sortParams.put(key, jsonData.getString(key));
            }
        } catch (Exception e) {
            sortParams = null;
        }
        return sortParams;
    }

}
