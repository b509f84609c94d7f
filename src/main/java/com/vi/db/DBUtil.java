package com.vi.db;

// State of the debug panel: whether its password was entered in this process
public class DBUtil {
    public static boolean isInputPass = false;
}
