/*
 * Builds text by appending parts. append returns itself so calls can be chained.
 */
package com.baidu.travel.walkthrough.io.model;

public class Streamer {
    public String text = "";
    public String dataType;

    public Streamer append(String part) {
        text += part;
        return this;
    }
}
