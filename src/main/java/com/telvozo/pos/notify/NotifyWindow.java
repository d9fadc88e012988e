/*
 * Builds an owned, always-on-top window holding one padded, coloured label, places it near the
 * screen corner and disposes of it when a one-shot Swing timer fires.
 */
package com.telvozo.pos.notify;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

// A message shown at a corner of the screen, that closes by itself after millis.
public class NotifyWindow extends JWindow {
    public NotifyWindow(JFrame owner, NotifyType type, String message, int millis, NPosition position) {
        super(owner);
        JLabel label = new JLabel(message);
        label.setOpaque(true);
        label.setBackground(type.color);
        label.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
        add(label);
        // pack must come before positioning, because the location uses getWidth and getHeight.
        pack();
        // BOTTOM_RIGHT, the one position there is
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Maximum window bounds leave out areas such as a taskbar, and 10 pixels are kept as a
        // margin; for example, bounds of 1920x1040 and a 200x50 window give (1710, 980).
        setLocation(screen.x + screen.width - getWidth() - 10, screen.y + screen.height - getHeight() - 10);
        setAlwaysOnTop(true);
        setVisible(true);
        Timer timer = new Timer(millis, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        });
        // Not repeating, so dispose runs once; Swing timers fire on the event dispatch thread.
        timer.setRepeats(false);
        timer.start();
    }
}
