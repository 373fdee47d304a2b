// Stand-in for the base server's config encoding exception.
package org.hyperic.util.config;

public class EncodingException extends Exception {

    public EncodingException(String msg) {
        super(msg);
    }
}
