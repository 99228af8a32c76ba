package com.syredex.oknetworkmonitor.data;

/**
 * One monitored request, kept in the data pool under its key.
 */
public class NetworkFeedModel {
}
