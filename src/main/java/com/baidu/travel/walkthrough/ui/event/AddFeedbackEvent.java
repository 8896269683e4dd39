package com.baidu.travel.walkthrough.ui.event;

/**
 * Asks to open the feedback editor.
 */
public class AddFeedbackEvent {

}
