/*
 * Formats epoch milliseconds in the device's time zone; Locale.US keeps the digits ASCII whatever
 * the device language.
 */
package com.vallator.mes.sb2.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SB2Util {

    /** e.g. "2024-05-01 08:30:15.250" */
    public static String dateTimeFormat(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
