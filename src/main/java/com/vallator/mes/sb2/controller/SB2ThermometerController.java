/*
 * Reads temperature from a device's back-clip sensor over a serial port and reports it to a
 * listener as text. setup, run from onInit, checks the device model, opens the port and builds the
 * power control. startOrEnd then powers the sensor and starts a single reader thread, which hands
 * raw buffers as messages to a handler on its own looper thread. The handler checks each record
 * and turns target readings into Celsius strings. The isReady and paused flags gate reading, and
 * release shuts down the threads and hardware.
 */
package com.vallator.mes.sb2.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.serialport.DeviceControlSpd;
import android.serialport.SerialPortSpd;

import com.speedata.libuhf.utils.DataConversionUtils;
import com.vallator.common.view.base.controller.BaseDataController;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.sb2.util.BaseEM55Util;
import com.vallator.mes.sb2.util.SB2Util;
import com.vallator.mes.sb2.util.SoundHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 背夹读取温度控制器
 */

public class SB2ThermometerController extends BaseDataController {



    /**
     * Opened in setup on a port chosen by device model; fd below is its descriptor, used by every
     * ReadSerial call.
     */
    SerialPortSpd serialPort;
    int fd;
    /**
     * Power switch for the sensor, built in setup for T50 or T55 models and used by startOrEnd and
     * release.
     */
    DeviceControlSpd control;
    float min = 0;
    /**
     * Set true only when setup finishes without IOException, and cleared by the removal broadcast;
     * while it is false, startOrEnd refuses to run and release skips the hardware steps.
     */
    boolean isReady = false;

    /**
     * Assigned from the background thread started in initHandlerThread, so it is null for a moment
     * after construction; volatile lets ReadThread see the assignment, and ReadThread reads
     * nothing until then.
     */
    volatile Handler handler;
    HandlerThread mHandlerThread;

    private SoundHelper mSoundHelper;

    /**
     * Starts the parsing thread and sound pool; the serial port opens only later, in setup. On T55
     * models it also prepares the back-clip services.
     */
    public SB2ThermometerController(Context context) {
        super(context);

        initHandlerThread();

        initSound(context);

        if (Build.MODEL.contains("T55")) {
            BaseEM55Util.setupUHFServices(context);
        }
    }

    private void initSound(Context context) {
        mSoundHelper = SoundHelper.getInstance();
        mSoundHelper.initSoundPool(context);
    }

    private void initHandlerThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                mHandlerThread = new HandlerThread("Thermometer Loop");
                mHandlerThread.start();

                handler = new Handler(mHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0) {
                            byte[] data = (byte[]) msg.obj;
                            byte[] targetRaw = new byte[2];
                            byte[] ambientRaw = new byte[2];
                            byte checksum;

                            // Records are scanned in 5-byte steps: a tag, two value bytes, a
                            // checksum and one byte that is not read. Tag 0x4c marks a target
                            // reading and 0x66 an ambient one, and any other tag skips that step.
                            for (int i = 0; i < data.length; i += 5) {
                                if (data[i] == 0x4c && i + 3 < data.length) {
                                    // The checksum is the low 8 bits of tag plus value bytes, e.g.
                                    // 0x4c + 0x12 + 0xC0 = 0x11E, kept as 0x1E; a mismatch returns
                                    // from handleMessage, dropping the rest of that buffer.
                                    checksum = (byte) (data[i] + data[i + 1] + data[i + 2]);
                                    if (checksum != data[i + 3]) {
                                        LogUtil.e("check error mubiao  " + DataConversionUtils.byteArrayToStringLog(data, data.length));
                                        return;// 核对数据
                                    }
                                    System.arraycopy(data, i + 1, targetRaw, 0, 2);
                                    // The raw value counts sixteenths of a kelvin: a raw 4800
                                    // gives 4800 / 16 = 300, minus 273.15 = 26.85, reported as
                                    // "26.85℃".
                                    float targetCelsius = (float) ((float) DataConversionUtils.byteArrayToInt(targetRaw) / 16 - 273.15);
                                    String targetTemperature = formatDecimals(targetCelsius);
                                    if (listener != null) {
                                        // Runs on the looper thread, not the main thread, so a
                                        // listener that touches views must switch threads itself.
                                        listener.onThermometerValReceived(targetTemperature + "℃");
                                    }

                                } else if (data[i] == 0x66 && i + 3 < data.length) {
                                    checksum = (byte) (data[i] + data[i + 1] + data[i + 2]);
                                    if (checksum != data[i + 3]) {
                                        LogUtil.e("check error huanjing");
                                        return;// 核对数据
                                    }
                                    System.arraycopy(data, i + 1, ambientRaw, 0, 2);
                                    float ambientCelsius = (float) ((float) DataConversionUtils.byteArrayToInt(ambientRaw) / 16 - 273.15);
                                    formatDecimals(ambientCelsius);
                                }
                            }
                        }
                    }
                };
            }
        }).start();
    }

    @Override
    public void onInit() {
        super.onInit();
        setup();
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Only prepares the port and power control without powering the sensor; any early return or
     * IOException leaves isReady false, so startOrEnd will not start.
     */
    public void setup() {
        try {
            // 首先校验设备有没有支持背夹的能力
            if (Build.MODEL.contains("T55") && !"81".equals(BaseEM55Util.getEM55Model())) {
                ToastUtils.show(context, "背夹已被移除或未安装或非EM55背夹");
                return;
            }

            serialPort = new SerialPortSpd();
            if (Build.MODEL.contains("T50")) {
                serialPort.OpenSerial("/dev/ttyMT2", 9600);
            }
            if (Build.MODEL.contains("T55")) {
                serialPort.OpenSerial("/dev/ttyMT1", 9600);
            }
            fd = serialPort.getFd();

            if (Build.MODEL.contains("T50")) {
                control = new DeviceControlSpd(DeviceControlSpd.PowerType.MAIN, 93, 94);
            }

            if (Build.MODEL.contains("T55")) {
                control = new DeviceControlSpd(DeviceControlSpd.PowerType.MAIN_AND_EXPAND, 73, 2);
            }
            isReady = true;
        } catch (IOException e) {
            e.printStackTrace();
            isReady = false;
        }
    }


    private OnThermometerListener listener;

    /**
     * Any action other than the success one counts as removal; release runs before isReady is
     * cleared, because release skips powering off and stopping the reader once isReady is false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hall.success")) { //背夹连接成功
                ToastUtils.show(context, "背夹初始化成功");
            } else { //背夹移除监听
                ToastUtils.show(context, "背夹移除成功");
                release();
                isReady = false;
            }
        }
    };

    /**
     * 初始化背夹注册监听
     *
     * @param context
     */
    public void setupUHFServices(Context context) {
        // Replaces the controller's context and registers receiver for both the connect and
        // removal actions.
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hall.success");
        intentFilter.addAction("com.geomobile.hallremove");
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 获取背夹型号，用于校验是否有温度测量能力
     *
     * @return 背夹型号，读取失败时为null
     */
    public String getEM55Model() {
        // Returns the first line of the sysfs file, or null when the file is missing, unreadable
        // or empty.
        String model = null;
        File file = new File("/sys/class/misc/aw9523/gpio");
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            model = reader.readLine();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Returns true only for a successful start; a stop, a controller that is not ready and an
     * IOException all return false, so the result cannot tell a stop from a failure.
     */
    public boolean startOrEnd(boolean start) {
        if (!isReady) {
            LogUtil.e("This Device is not a 'Thermometer enabled Device!' ");
            return false;
        }
        try {
            if (start) {
                LogUtil.i("start time :" + SB2Util.dateTimeFormat(System.currentTimeMillis()));

                if (Build.MODEL.contains("T50")) {
                    control.PowerOnDevice();
                }
                if (Build.MODEL.contains("T55")) {
                    control.PowerOnDevice();
                }

                // The reader thread is made once and kept; later calls only switch paused, so the
                // thread keeps running between a stop and a start.
                if (thread == null) {
                    thread = new ReadThread();
                    thread.start();
                }
                paused = false;
                return true;
            } else {
                if (Build.MODEL.contains("T50")) {
                    control.PowerOffDevice();
                }
                if (Build.MODEL.contains("T55")) {
                    control.PowerOffDevice();
                }
                paused = true;
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private volatile boolean paused = false;

    private Thread thread;

    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            //判断进程是否在运行，更安全的结束线程
            while (!interrupted()) {
                // While paused, or before the handler exists, the loop reads nothing and checks
                // again.
                if (!paused && handler != null) {
                    byte[] bt = null;
                    try {
                        // Reads up to 2048 bytes per call; a null result is not forwarded, and an
                        // exception is printed without ending the loop.
                        bt = serialPort.ReadSerial(fd, 2048);
                        if (bt != null) {
                            Message msg = handler.obtainMessage(0);
                            msg.obj = bt;
                            msg.sendToTarget();
                            LogUtil.i("send message :" + SB2Util.dateTimeFormat(System.currentTimeMillis()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnThermometerListener(OnThermometerListener listener) {
        this.listener = listener;
    }

    /**
     * 温度数据监听
     */
    public interface OnThermometerListener {
        void onThermometerValReceived(String value);
    }

    // 数据格式化显示
    public String formatDecimals(float value) {
        // Always two decimals with grouping, e.g. 26.849 gives "26.85" and 1234.5 gives
        // "1,234.50", with separators from the default locale.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(value);
    }

    public void release() {
        // The looper and sounds are released on every call, before the isReady check.
        mHandlerThread.quit();
        mSoundHelper.release();
        // The rest runs only if setup succeeded and no removal broadcast has cleared isReady.
        if (!isReady) {
            return;
        }

        if(thread != null)
            thread.interrupt();
        //结束线程，关闭硬件
        try {
            if (Build.MODEL.contains("T50")) {

                control.PowerOffDevice();
            }
            if (Build.MODEL.contains("T55")) {
                control.PowerOffDevice();
                BaseEM55Util.release(context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
