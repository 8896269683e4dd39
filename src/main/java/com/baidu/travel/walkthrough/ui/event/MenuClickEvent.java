package com.baidu.travel.walkthrough.ui.event;

/**
 * Asks to show the catalog menu.
 */
public class MenuClickEvent {

}
