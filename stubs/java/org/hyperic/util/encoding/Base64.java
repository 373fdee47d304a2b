// Stand-in for the base server's Base64 encoder.
package org.hyperic.util.encoding;

import org.hyperic.util.config.EncodingException;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) throws EncodingException {
        if (data == null) {
            throw new EncodingException("No Base64 data to decode");
        }
        try {
            return java.util.Base64.getDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            throw new EncodingException("Invalid Base64 data: " + e.getMessage());
        }
    }
}
