/*
 * Static helpers that choose an Android API by SDK level, covering free space, cache directories,
 * AsyncTask execution, layout-listener removal and background clearing. The is* methods compare
 * Build.VERSION.SDK_INT with a version code, and the other helpers branch on them.
 */
package com.baidu.travel.walkthrough.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.File;

public final class CompatUtil {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getUsableSpace(final File path) {
		if (CompatUtil.isGingerbread()) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		// Before Gingerbread, free space is block size times available blocks. Both are cast to
		// long first so the product of two ints cannot overflow. Example: 4096-byte blocks times
		// 1,000,000 blocks is about 4.1 GB, past the int range.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	public static File getDiskCacheDir(final Context context) {
		// Try the system external cache dir first
		File cacheDir = null;
		if (CompatUtil.supportsExternalCache()) {
			cacheDir = context.getExternalCacheDir();
			if (cacheDir != null) {
				return cacheDir;
			}
		}

		// Otherwise construct the external cache dir ourselves
		final String cacheDirStr = "/Android/data/" + context.getPackageName() + "/cache/";
		// Fallback path under external storage, used when the platform call is unavailable or
		// returns null; the directory is not created here.
		cacheDir = new File(
				FileUtil.getFilePath(Environment.getExternalStorageDirectory()) + cacheDirStr);

		return cacheDir;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <K, T, V> void executeTask(final AsyncTask<K, T, V> task, final K... params) {
		try {
			if (CompatUtil.isHoneycomb()) {
				// From Honeycomb on, tasks run on the thread pool in parallel, since plain execute
				// there runs tasks one at a time. Exceptions, such as executing a task twice, are
				// printed and swallowed, so the caller gets no failure signal.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			} else {
				task.execute(params);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void removeLayoutListener(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener victim) {
		if (CompatUtil.isJellyBean()) {
			observer.removeOnGlobalLayoutListener(victim);
		} else {
			// removeGlobalOnLayoutListener is the pre-Jelly Bean name for the same removal.
			observer.removeGlobalOnLayoutListener(victim);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void clearBackground(final ImageView view, final Drawable drawable) {
		// Removes the view's background, with setBackground from Jelly Bean on and
		// setBackgroundDrawable before it.
		if (CompatUtil.isJellyBean()) {
			view.setBackground(null);
		} else {
			view.setBackgroundDrawable(null);
		}
	}

	public static boolean isEclair() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static String getDiskCachePath(final Context context) {
		// Uses the external cache directory only when external storage is mounted and not
		// removable; otherwise it uses the app's internal cache directory.
		return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !CompatUtil
				.isStorageRemovable()) ? FileUtil.getFilePath(getDiskCacheDir(context))
						: FileUtil.getFilePath(context.getCacheDir());
	}

	public static boolean isFroyo() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static String getExternalCachePath(final Context context) {
		// Returns null when external storage is not mounted, so callers must check the result.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? FileUtil.getFilePath(getDiskCacheDir(context)) : null;
	}

	public static boolean isGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isHoneycombMr1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isStorageRemovable() {
		if (CompatUtil.isGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}

		// Before Gingerbread the check does not exist, so storage counts as removable, which sends
		// getDiskCachePath to internal storage.
		return true;
	}

	public static boolean supportsExternalCache() {
		return isFroyo();
	}
}
