/*
 * Hashes text with MD5 and writes the 16-byte result as hexadecimal, turning the checked algorithm
 * and encoding exceptions into unchecked ones.
 */
package com.baidu.travel.walkthrough.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public final class DigestUtil {

	/**
	 * The MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String digest(final String text) {
		try {
			final byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			final StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Each byte gives two digits, high nibble first; the & 0xf drops the sign that >>
				// keeps, so byte -1 (0xff) gives "f" and "f".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
