/*
 * Stand-in for the vendor's device SDK (android.serialport.DeviceControlSpd), which is not served.
 * Powers the simulated EM55 back clip on and off; SerialPortSpd reads frames only while it is on.
 * The GPIO pins are accepted and not driven.
 */
package android.serialport;

import java.io.IOException;

public class DeviceControlSpd {
    public enum PowerType { MAIN, MAIN_AND_EXPAND }

    static volatile boolean powered;

    public DeviceControlSpd(PowerType type, int... gpios) throws IOException {
    }

    public void PowerOnDevice() throws IOException {
        powered = true;
    }

    public void PowerOffDevice() throws IOException {
        powered = false;
    }
}
