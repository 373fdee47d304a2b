// Stand-in for the base server's unknown config option exception.
package org.hyperic.util.config;

public class InvalidOptionException extends Exception {
}
