/*
 * Wraps a single fixed int index so it can be passed around as an object.
 */
package com.baidu.travel.walkthrough.ui.event;

public class IndexHolder {
    public final int index;
    
    public IndexHolder(int index) {
        this.index = index;
    }
}
