package com.baidu.travel.walkthrough.ui.event;

/**
 * Asks to open the about page.
 */
public class ShowAboutEvent {

}
