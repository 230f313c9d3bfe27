/*
 * Turns a parameter map into a form body in the map's own iteration order, URL-encoding values as
 * UTF-8 and leaving keys unencoded.
 */
package garmevik.jedigames.platform;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class GarmeVikMap2String {

    /* form body "k=v&k=v" in map order, values url-encoded */
    public static String mapToString(Map<String, Object> map) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Null values become empty, and URLEncoder turns spaces into plus signs, e.g.
                // {a=null, b="x y"} gives a=&b=x+y.
                String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
