package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.TableInfo;

// The state that the screens share.
public class AppLocal {
    public static boolean chooseTable = false;
    public static TableInfo table = null;
    public static String view_back = null;
    public static String view_current = null;
}
