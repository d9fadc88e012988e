/*
 * A bean built by reflection gets init with the app, then getBean gives the object to store.
 */
package com.telvozo.pos.forms;

public interface BeanFactoryApp {
    void init(AppView app) throws BeanFactoryException;
    Object getBean();
}
