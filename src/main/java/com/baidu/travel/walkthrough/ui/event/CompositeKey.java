package com.baidu.travel.walkthrough.ui.event;

/**
 * extra is always null because the only constructor never sets it.
 */
public class CompositeKey {
	public final String name;
	public final BackActionType primary;
	public final KeySecondary secondary;
	public final String extra;


	public CompositeKey(String name, BackActionType primary, KeySecondary secondary) {
		this.name = name;
		this.primary = primary;
		this.secondary = secondary;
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
		builder.append(primary);
		builder.append(",");
		builder.append(secondary);
		return builder.toString();
	}


}
