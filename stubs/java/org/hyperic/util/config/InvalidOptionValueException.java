// Stand-in for the base server's invalid config value exception.
package org.hyperic.util.config;

public class InvalidOptionValueException extends Exception {

    public InvalidOptionValueException(String msg) {
        super(msg);
    }
}
