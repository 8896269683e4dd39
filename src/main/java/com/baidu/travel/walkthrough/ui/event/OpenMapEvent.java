package com.baidu.travel.walkthrough.ui.event;

/**
 * Asks to open the map of the detail page shown (its address cell or the title bar's locate icon);
 * it carries no state.
 */
public class OpenMapEvent {

}
