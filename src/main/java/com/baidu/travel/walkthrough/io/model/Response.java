package com.baidu.travel.walkthrough.io.model;

/**
 * Generic reply of the app's server: an error number (0 = success) and a message.
 */
public class Response {
    public int errno;
    public String msg;

    public boolean isSuccessful() {
        return errno == 0;
    }
}
