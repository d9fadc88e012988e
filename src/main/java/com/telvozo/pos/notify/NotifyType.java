/*
 * Kinds of notification, each with the background colour its label uses.
 */
package com.telvozo.pos.notify;

import java.awt.Color;

public enum NotifyType {
    SUCCESS_NOTIFICATION(new Color(154, 205, 50));

    final Color color;

    NotifyType(Color color) {
        this.color = color;
    }
}
