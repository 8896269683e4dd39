package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 版本与设备信息: the values that HttpClient sends with each request.
 */
public final class AppVersionUtil {

	private static PackageInfo getPackageInfo(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// the running package always exists
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The version code, as the "v" request parameter.
	 */
	public static String getAppVersion(final Context context) {
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	/**
	 * The version name, compared with the server's "ver".
	 */
	public static String getVersionName(final Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * Whether version {@code ver} is newer than {@code than}, compared part by part as numbers
	 * ("1.10" is newer than "1.9", "1.9" than "1.8.5"; a missing part counts as 0).
	 */
	public static boolean isNewer(final String ver, final String than) {
		final String[] a = ver.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			final int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/**
	 * The telephony device id (IMEI); where the platform refuses it or has none, the
	 * Settings.Secure.ANDROID_ID; "" when neither is known.
	 */
	public static String getDeviceId(final Context context) {
		String id = null;
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/**
	 * 渠道号, from the channel file or asset.
	 */
	public static String getChannel(final Context context) {
		return ChannelReader.getInstance(context).getChannel();
	}

	/**
	 * The stable device values joined; HttpClient sends their digest.
	 */
	public static String getHardwareId(final Context context) {
		return StringJoiner.join(new String[] {
				Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.BOARD, Build.HARDWARE,
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
		}, "|");
	}
}
