/*
 * Loads error descriptions from the classpath file errorinfo.json into a static sorted map that
 * every instance shares. Building an ErrorInfo fills the map, and getError looks codes up in it
 * afterwards.
 */
package cn.galritra.aubo_sdk.aubo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorInfo {
    private static final Logger log= LoggerFactory.getLogger(ErrorInfo.class);
    /**
     * Static, so each new instance reloads into the same map; keys are overwritten rather than
     * cleared first.
     */
    public static Map<String, String> ERROR_MAP = new TreeMap<>();

    public ErrorInfo() {
        try {
            init();
        } catch (IOException e) {
            log.warn("Load error info json failed.");
            e.printStackTrace();
        }
    }

    public void init() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = ErrorInfo.class.getResourceAsStream("/errorinfo.json")) {
            properties.load(in);
        }
        properties.forEach(((keyObj, valueObj) -> {
            String key = keyObj.toString();
            String value = valueObj.toString();
            // Entries with an empty key or an empty value are skipped.
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                return;
            }

            // The file is read as properties, so JSON quotes and separating commas stay in keys
            // and values and are stripped here.
            key = key.replaceAll("\"","");
            // With the line "E1": "overload", the colon acts as the separator, so the key E1 maps
            // to overload once quotes and the trailing comma are removed.
            value = StringUtils.removeEnd(value.trim(), ",").replaceAll("\"","");
            ERROR_MAP.put(key, value);
        }));
        log.info("Load error info map total size: " + ERROR_MAP.size());
    }

    public static String getError(String key) {
        if (!ERROR_MAP.containsKey(key)) {
            log.warn("Not found error info by: " + key);
        }
        // A missing key is logged and then returns null.
        return ERROR_MAP.get(key);
    }
}
