package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与外部链接: screen metrics of an activity, and opening links in other apps.
 */
public final class AppLauncher {
	private static DisplayMetrics getMetrics(final Activity activity) {
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int getScreenWidth(final Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(final Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	/**
	 * Screen width less the padding on both sides, as in BaseListCell.getImageWidth.
	 */
	public static int getContentWidth(final Activity activity, final int padding) {
		return getScreenWidth(activity) - 2 * padding;
	}

	/**
	 * Opens the link with whatever app handles it (browser, market).
	 */
	public static void launch(final String url, final Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * A web page opens the same way as any other link.
	 */
	public static void openUrl(final String url, final Context context) {
		launch(url, context);
	}
}
