/*
 * Stand-in for the vendor's device SDK (android.serialport.SerialPortSpd), which is not served.
 * There is no tty here: the port is the EM55 back clip's thermometer, simulated. While the clip
 * is powered (DeviceControlSpd.PowerOnDevice) every read yields one target frame (0x4C) and one
 * ambient frame (0x66) of 5 bytes: tag, value in 1/16 K (big-endian), check byte (low 8 bits of
 * the sum of the first three), 0x00.
 */
package android.serialport;

import java.io.IOException;
import java.util.Arrays;

public class SerialPortSpd {
    /** Simulated readings in 1/16 K: 4955 -> 36.54 ℃ (target), 4770 -> 24.98 ℃ (ambient). */
    static final int TARGET_RAW = 4955;
    static final int AMBIENT_RAW = 4770;

    private static int nextFd = 3;
    private int fd = -1;

    public void OpenSerial(String dev, int baudrate) throws IOException {
        fd = nextFd++;
    }

    public int getFd() {
        return fd;
    }

    /** Waits one measuring period (100 ms), then returns what the clip sent, or null. */
    public byte[] ReadSerial(int fd, int count) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        if (fd < 0 || fd != this.fd || !DeviceControlSpd.powered) {
            return null;
        }
        byte[] out = new byte[10];
        frame(out, 0, 0x4C, TARGET_RAW);
        frame(out, 5, 0x66, AMBIENT_RAW);
        return count < out.length ? Arrays.copyOf(out, count) : out;
    }

    private static void frame(byte[] out, int at, int tag, int raw) {
        out[at] = (byte) tag;
        out[at + 1] = (byte) (raw >> 8);
        out[at + 2] = (byte) raw;
        out[at + 3] = (byte) (out[at] + out[at + 1] + out[at + 2]);
    }
}
