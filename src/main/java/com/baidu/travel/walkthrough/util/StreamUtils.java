package com.baidu.travel.walkthrough.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads UTF-8 text from streams. Both methods close the stream and give null on a read error.
 */
public final class StreamUtils {
	private static final String TAG = Logger.makeTag(StreamUtils.class);

	public static String readString(final InputStream is) {
		return readUntilMatch(is, null);
	}

	/**
	 * Reads in chunks until the regex matches the text read so far, and returns that text up to
	 * the end of the first match; all of the text when it never matches (or the regex is null).
	 */
	public static String readUntilMatch(final InputStream is, final String regex) {
		final Pattern pattern = regex == null ? null : Pattern.compile(regex);
		final StringBuilder sb = new StringBuilder();
		final char[] buffer = new char[4096];
		Reader reader = null;
		try {
			reader = new InputStreamReader(is, "UTF-8");
			int n;
			while ((n = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
				if (pattern != null) {
					final Matcher m = pattern.matcher(sb);
					if (m.find()) {
						return sb.substring(0, m.end());
					}
				}
			}
			return sb.toString();
		} catch (IOException e) {
			Logger.error(TAG, "read error: " + e);
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				} else {
					is.close();
				}
			} catch (IOException e) {
				Logger.error(TAG, "close error: " + e);
			}
		}
	}
}
