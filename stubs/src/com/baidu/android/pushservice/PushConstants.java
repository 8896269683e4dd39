/*
 * Stand-in for the Baidu push SDK's PushConstants (com.baidu.android.pushservice). The real SDK
 * encrypts the access token with its service's RSA key before the bind request; this plain
 * stand-in has no key and does no encryption: it encodes the token's UTF-8 bytes as Base64.
 */
package com.baidu.android.pushservice;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class PushConstants {

	public static String rsaEncrypt(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
