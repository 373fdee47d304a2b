// Stand-in for the base server's checked application error.
package org.hyperic.hq.common;

public class ApplicationException extends Exception {
}
