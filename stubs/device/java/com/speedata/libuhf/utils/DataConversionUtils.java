/*
 * Stand-in for the vendor's device SDK (com.speedata.libuhf.utils.DataConversionUtils, of the
 * EM55 back clip's libuhf), which is not served: the two conversions the thermometer uses.
 */
package com.speedata.libuhf.utils;

public class DataConversionUtils {

    /** Big-endian unsigned value of the bytes: {0x13, 0x5B} -> 4955. */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The first length bytes in hex, space separated: "4C 13 5B". */
    public static String byteArrayToStringLog(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < bytes.length; i++) {
            sb.append(i == 0 ? "" : " ").append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
