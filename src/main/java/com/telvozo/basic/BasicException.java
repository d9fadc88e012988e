/*
 * Checked exception that wraps a lower-level failure, such as an SQL error.
 */
package com.telvozo.basic;

public class BasicException extends Exception {
    public BasicException(Throwable cause) {
        super(cause);
    }
}
