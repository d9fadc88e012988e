/*
 * Gives screens shared beans looked up by class name, and the window that switches screens.
 */
package com.telvozo.pos.forms;

public interface AppView {
    Object getBean(String className) throws BeanFactoryException;
    AppUserView getAppUserView();
}
