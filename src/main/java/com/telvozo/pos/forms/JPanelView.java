/*
 * A screen the window shows; deactivate returning false keeps it shown.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import javax.swing.JComponent;

public interface JPanelView {
    String getTitle();
    void activate() throws BasicException;
    boolean deactivate();
    JComponent getComponent();
}
