package com.baidu.travel.walkthrough.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本处理: request parameters and phone numbers in text.
 */
public final class TextUtil {

	/**
	 * A phone number that stands on its own (no digit right before or after it), one of:
	 * 400/800 service lines (400-123-4567), mobiles (13912345678), fixed lines with an area code
	 * (0592-1234567, 0592 1234567, 05921234567), local fixed lines (2023223), and short service
	 * numbers (110, 114, 120, 12306, 95105).
	 */
	private static final Pattern PHONE_NUMBER = Pattern.compile("(?<!\\d)(?:"
			+ "[48]00[- ]?\\d{3}[- ]?\\d{4}"
			+ "|1[3-9]\\d{9}"
			+ "|0\\d{2,3}[- ]?\\d{7,8}"
			+ "|\\d{7,8}"
			+ "|1[12]\\d|[19]\\d{4}"
			+ ")(?!\\d)");

	/**
	 * The value URL-encoded as UTF-8; "" for null.
	 */
	public static String toParam(final String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// every platform has UTF-8
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The phone numbers in the text, in order, as written; an empty array when there are none.
	 */
	public static String[] findPhoneNumbers(final String text) {
		final List<String> numbers = new ArrayList<String>();
		if (text != null) {
			final Matcher m = PHONE_NUMBER.matcher(text);
			while (m.find()) {
				numbers.add(m.group());
			}
		}
		return numbers.toArray(new String[numbers.size()]);
	}
}
