package com.vallator.chibrain.base.common;

/**
 * The server's envelope around every answer.
 */
public class BaseResponse<T> {
    public boolean ok;
    public boolean success;
    public int code;
    public String message;
    public T data;
    public String traceId;
}
