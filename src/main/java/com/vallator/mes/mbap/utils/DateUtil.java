package com.vallator.mes.mbap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * The time in milliseconds as yyyyMMddHHmmss in the device's time zone, e.g. for file names.
     */
    public static String dateFormat(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(millis));
    }
}
