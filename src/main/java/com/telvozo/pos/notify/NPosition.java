/*
 * Screen corners a NotifyWindow can use; BOTTOM_RIGHT is the only one.
 */
package com.telvozo.pos.notify;

public enum NPosition {
    BOTTOM_RIGHT
}
