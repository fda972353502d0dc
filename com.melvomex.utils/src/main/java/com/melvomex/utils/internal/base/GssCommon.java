package com.melvomex.utils.internal.base;

/**
 * Values shared by every part: the line separator and the message notification settings, set from
 * the message viewer preferences and read when a test message is handed to the viewer.
 */
public class GssCommon {

    /**
     * Used between hex dump lines, so dumps use the platform's line ending.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    /** Notification data type: 1 = strings shown as strings, 2 = strings shown as bytes. */
    private static int notificationDataType = 1;
    /**
     * These defaults hold until the viewer preferences set other values.
     */
    private static int notificationStringLength = 64;
    private static int notificationBytesLength = 128;

    public static void setNotificationDataType(int type) {
        notificationDataType = type;
    }

    /**
     * Only 2 means bytes; any other value set is treated as strings.
     */
    public static boolean isNotificationDataAsBytes() {
        return notificationDataType == 2;
    }

    public static void setNotificationStringLength(int length) {
        notificationStringLength = length;
    }

    public static int getNotificationStringLength() {
        return notificationStringLength;
    }

    public static void setNotificationByteLength(int length) {
        notificationBytesLength = length;
    }

    public static int getNotificationBytesLength() {
        return notificationBytesLength;
    }
}
