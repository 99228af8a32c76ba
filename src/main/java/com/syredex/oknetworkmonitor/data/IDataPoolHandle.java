package com.syredex.oknetworkmonitor.data;

import java.util.HashMap;

/**
 * Feed data and trace data are both looked up by a String key. Implementations must return a
 * concrete HashMap from getNetworkFeedMap.
 */
public interface IDataPoolHandle {

    /**
     * 初始化
     */
    void initDataPool();

    /**
     * 存入数据
     *
     * @param key
     * @param data
     */
    void addNetworkFeedData(String key, NetworkFeedModel data);

    /**
     * 获取 追踪数据
     * @param key
     * @return
     */
    NetworkTraceModel getNetworkTraceModel(String key);

    /**
     * 获取 请求数据
     * @param key
     * @return
     */
    NetworkFeedModel getNetworkFeedModel(String key);

    /**
     * 去掉数据
     * @param key
     */
    void removeNetworkFeedData(String key);

    /**
     * 获取数据map
     * @return
     */
    public HashMap<String, NetworkFeedModel> getNetworkFeedMap();


    /**
     * 清空数据池
     */
    public void clearDataPool();
}
