/*
 * Reads a capability code as bit flags: barcode, temperature and UHF each own one bit, and each
 * check masks the code with that bit.
 */
package com.vallator.mes.sb2.config;

public class SB2Config {

    private final int MASK = 0xFF_FF;
    public static final int BARCODE = 0x1;
    public static final int TEMPERATURE = 0x2;
    public static final int UHF = 0x4;

    public SB2Config() {

    }

    /**
     * 判断是否有条码能力
     */
    public static boolean isBarcode(int code) {
        // For example, a code of 0x5 passes the barcode and UHF checks but fails the temperature
        // check.
        return (code & BARCODE) == BARCODE;
    }

    /**
     * 判断是否有温度测量能力
     */
    public static boolean isTemp(int code) {
        return (code & TEMPERATURE) == TEMPERATURE;
    }

    /**
     * 判断是否有UHF能力
     */
    public static boolean isUHF(int code) {
        return (code & UHF) == UHF;
    }

}
