package com.baidu.travel.walkthrough.ui.event;

/**
 * The text button on the right of a title bar was tapped.
 */
public class RightButtonClickEvent {

}
