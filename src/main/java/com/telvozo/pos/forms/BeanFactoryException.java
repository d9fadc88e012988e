/*
 * Checked exception that wraps a failure to create or initialise a bean.
 */
package com.telvozo.pos.forms;

public class BeanFactoryException extends Exception {
    public BeanFactoryException(Throwable cause) {
        super(cause);
    }
}
