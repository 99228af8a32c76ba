package com.syredex.oknetworkmonitor.data;

/**
 * The timing trace of one monitored request, looked up by its key.
 */
public class NetworkTraceModel {
}
