package com.tormedor.xinfenshopmerchant.bean;

/**
 * The server's envelope {code, msg, data}; code 200 means success.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() { return code == 200; }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
