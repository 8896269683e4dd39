package com.baidu.travel.walkthrough.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the share key for the token request. It is an encoding, not a cipher: Base64 of the
 * UTF-8 bytes.
 */
public final class EncryptUtil {

	public static String encrypt(final String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
