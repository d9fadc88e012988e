/*
 * Lets a screen ask the main window to show another screen, named by class.
 */
package com.telvozo.pos.forms;

public interface AppUserView {
    void showTask(String className);
}
