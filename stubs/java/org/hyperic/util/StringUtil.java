// Stand-in for the base server's string helpers.
package org.hyperic.util;

public class StringUtil {

    /**
     * The elements separated by commas, e.g. "1,2,3"; "null" for a null array.
     */
    public static String arrayToString(Object[] array) {
        if (array == null) {
            return "null";
        }
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                res.append(',');
            }
            res.append(array[i]);
        }
        return res.toString();
    }
}
