package com.baidu.travel.walkthrough.ui.event;

/**
 * The back button of a title bar was tapped.
 */
public class BackClickEvent {

}
