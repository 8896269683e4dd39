package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 拨打电话
 */
public final class PhoneUtil {

	/**
	 * Opens the dialer with the number filled in; false when the device has no dialer.
	 */
	public static boolean dialNumber(final Context context, final String number) {
		final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
		if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}
}
