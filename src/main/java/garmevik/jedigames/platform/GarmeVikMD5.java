/*
 * Builds request signatures: entries are ordered by key, the sign entry is skipped, the app key is
 * appended with no separator, and the UTF-8 bytes are hashed to lowercase hex MD5.
 */
package garmevik.jedigames.platform;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class GarmeVikMD5 {

    /* sorted "k=v&k=v" of every entry but sign, then the app key, as lowercase hex MD5 */
    public static String md5(Map<String, Object> map, String appKey) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders entries by key whatever the order of the caller's map.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        // Example: for {b=2, a=1, sign=x} and app key K, the hashed text is a=1&b=2K.
        text.append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Formatter treats a negative byte as unsigned, so each byte yields exactly two
                // digits and the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
