/*
 * Turns an unread count into badge text, with the shown number capped at 99.
 */
package com.obtalor.baseutils.utils;

public class ReminderSettings {

    /**
     * The text of an unread badge: the count up to 99, then "99+"; nothing below 1.
     */
    public static String unreadMessageShowRule(int unread) {
        if (unread <= 0) {
            return "";
        }
        // 5 gives "5", 99 gives "99", and 100 gives "99+".
        return unread > 99 ? "99+" : String.valueOf(unread);
    }
}
