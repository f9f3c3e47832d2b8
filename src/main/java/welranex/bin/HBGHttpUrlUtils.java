/*
 * Parses the query part of a URL string into a key-to-value map, optionally URL-decoding values as
 * UTF-8.
 */
package welranex.bin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HBGHttpUrlUtils {

    /**
     * Only text after the first '?' is read. Pairs are split on '&' and then '=', and kept only
     * when that gives exactly two parts, so "a=" (split drops the trailing empty part) and "a=b=c"
     * are skipped. A later duplicate key overwrites an earlier one, and a value that fails to
     * decode is kept raw.
     */
    public static Map<String, String> getArgs(final String originVal, final boolean isDecode) {
        final Map<String, String> map = new HashMap<>();

        if (originVal == null) {
            return map;
        }

        final String ALL_PARAMS_SYMBOL = "?";
        int end = originVal.indexOf(ALL_PARAMS_SYMBOL);
        final String value;

        if (end != -1) {
            value = originVal.substring(end + 1, originVal.length());
        } else {
            value = "";
        }

        if (HBGStringUtils.isEmpty(value)) {
            return map;
        }

        final String SPLIT_PARAMS_SYMBOL = "&";
        final String[] data = value.split(SPLIT_PARAMS_SYMBOL);

        if (data == null) {
            return map;
        }

        final String SPLIT_PARAM_SYMBOL = "=";

        for (final String params : data) {
            final String[] param = params.split(SPLIT_PARAM_SYMBOL);

            if (param.length != 2) {
                continue;
            }

            if (HBGStringUtils.isEmpty(param[0])) {
                continue;
            }

            final String key = param[0];
            String params_value = HBGStringUtils.getNoNull(param[1]);

            if (isDecode) {

                if (!HBGStringUtils.isEmpty(params_value)) {
                    try {
                        params_value = URLDecoder.decode(params_value, "UTF-8");
                    } catch (Exception ignored) {

                    }
                }
            }

            map.put(key, params_value);
        }

        return map;
    }

}
