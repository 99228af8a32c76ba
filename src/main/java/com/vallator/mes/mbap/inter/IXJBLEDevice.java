/*
 * Contract for a Bluetooth LE measuring device: check support, search by a condition, connect by
 * MAC address, disconnect or reset the GATT link, pause and release measurement, and show or hide
 * a floating window with plain, text or error variants. Two nested callbacks report connection
 * changes (with the device name) and data the user selects, delivered as a string.
 */
package com.vallator.mes.mbap.inter;

public interface IXJBLEDevice {

    boolean isSupported();

    /**
     * 是否连接
     */
    boolean isConnected();

    /**
     * 连接设备
     */
    void start(String macAddress);

    /**
     * 断开设备
     */
    void disconnect();

    /**
     * 断开设备Gatt
     */
    void rest();

    /**
     * 显示悬浮窗
     */
    void show();

    void show(String text);

    void show(boolean isError);

    /**
     * 隐藏悬浮窗
     */
    void hide();

    /**
     * 搜索设备
     */
    void search(String condition);

    /**
     * 暂停测量
     */
    void stop();

    /**
     * 释放测量方法
     */
    void onRelease();

    void setConnectMacAddress(String macAddress);

    void setDataSelectListener(OnDataSelectListener onDataSelectListener);

    void setOnDeviceConnectListener(OnDeviceConnectListener onDeviceConnectListener);

    interface OnDeviceConnectListener {
        void onDeviceDisconnect();

        void onDeviceConnect(String name);
    }

    /**
     * Delivers a selected reading as text, so parsing is up to the listener.
     */
    interface OnDataSelectListener {
        void onDataSelect(String data);
    }


}
