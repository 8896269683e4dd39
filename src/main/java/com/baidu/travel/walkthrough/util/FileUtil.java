package com.baidu.travel.walkthrough.util;

import java.io.File;

/**
 * Null-safe comparison and hashing of strings, and file paths.
 */
public final class FileUtil {

	/**
	 * True when both are null or both hold the same text.
	 */
	public static boolean isEqual(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The string's hash code, 0 for null.
	 */
	public static int hashOf(final String s) {
		return s == null ? 0 : s.hashCode();
	}

	public static String getFilePath(final File file) {
		return file.getAbsolutePath();
	}
}
