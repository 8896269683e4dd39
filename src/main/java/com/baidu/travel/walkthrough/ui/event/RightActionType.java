package com.baidu.travel.walkthrough.ui.event;

/**
 * The right-hand action of a title bar: none, the menu icon, the locate icon or a text button.
 */
public enum RightActionType {
	NONE, MENU, LOCATE, BUTTON
}
