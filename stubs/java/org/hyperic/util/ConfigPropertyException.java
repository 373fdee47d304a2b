// Stand-in for the base server's exception for a bad server config property.
package org.hyperic.util;

public class ConfigPropertyException extends Exception {
}
