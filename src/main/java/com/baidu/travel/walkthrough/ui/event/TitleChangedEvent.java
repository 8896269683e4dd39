package com.baidu.travel.walkthrough.ui.event;

/**
 * Asks the detail screen's title bar to show this title and these actions. extra is always null
 * because the only constructor never sets it.
 */
public class TitleChangedEvent {
	public final String name;
	public final BackActionType backAction;
	public final RightActionType rightAction;
	public final String extra;


	public TitleChangedEvent(String name, BackActionType backAction, RightActionType rightAction) {
		this.name = name;
		this.backAction = backAction;
		this.rightAction = rightAction;
		this.extra = null;
	}

	/**
	 * Fields are joined by commas and extra is left out. A null name prints as "null" through
	 * String.valueOf.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(String.valueOf(name));
		builder.append(",");
		builder.append(backAction);
		builder.append(",");
		builder.append(rightAction);
		return builder.toString();
	}


}
