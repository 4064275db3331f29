/*
 * Generic read-only envelope; nothing in this class writes its fields.
 */
package com.example.lib_network.bean;

/**
 * The envelope of every server reply: code 0 means success, msg or message carries the server's
 * text, data the payload.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private String message;
    /**
     * Typed by T, so each call site picks the payload class; it stays null when the reply has
     * none.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
