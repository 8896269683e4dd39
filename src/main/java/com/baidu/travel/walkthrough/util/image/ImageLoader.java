package com.baidu.travel.walkthrough.util.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.util.CompatUtil;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载: decodes bundled assets ("asset:&lt;path&gt;") and downloaded images (http/https, through
 * HttpClient and its cache) on a worker thread, shrunk to the requested size, and keeps them in a
 * memory cache. A result is shown only if the ImageView still waits for that image.
 */
public class ImageLoader {
	private static final String TAG = Logger.makeTag(ImageLoader.class);
	private static final String ASSET_PREFIX = "asset:";

	private final Context context;
	private final LruCache<String, Bitmap> cache;
	private final List<LoadTask> pending = new ArrayList<LoadTask>();

	public ImageLoader(final Context context) {
		this.context = context.getApplicationContext();
		// an eighth of the heap, counted in KB
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(final String key, final Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	/**
	 * Shows the image of the request in the view. Until it is loaded, and when the URL is null, the
	 * view shows defaultResId; when loading fails it shows errorResId. -1 means no such image.
	 */
	public void loadImage(final ImageRequest request, final ImageView imageView, final int defaultResId,
			final int errorResId) {
		if (request.url == null) {
			imageView.setTag(null);
			showResource(imageView, defaultResId);
			return;
		}
		final String key = request.cacheKey();
		imageView.setTag(key);
		final Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		showResource(imageView, defaultResId);
		final LoadTask task = new LoadTask(request, imageView, errorResId);
		pending.add(task);
		CompatUtil.executeTask(task);
	}

	/**
	 * Cancels the loads still running and empties the cache.
	 */
	public void release() {
		for (LoadTask task : pending) {
			task.cancel(false);
		}
		pending.clear();
		cache.evictAll();
	}

	private static void showResource(final ImageView imageView, final int resId) {
		if (resId >= 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Runs on the worker thread; null when the image cannot be had.
	 */
	Bitmap decode(final ImageRequest request) {
		try {
			if (request.url.startsWith(ASSET_PREFIX)) {
				return decodeAsset(request.url.substring(ASSET_PREFIX.length()), request);
			}
			final File file = HttpClient.downloadFile(request.url);
			if (file == null) {
				return null;
			}
			try {
				return decodeFile(file, request);
			} finally {
				file.delete();
			}
		} catch (IOException e) {
			Logger.error(TAG, "Error in loading " + request.url + " - " + e);
			return null;
		}
	}

	private Bitmap decodeAsset(final String path, final ImageRequest request) throws IOException {
		final AssetManager assets = context.getAssets();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeAndClose(assets.open(path), options);
		options.inSampleSize = sampleSize(options, request);
		options.inJustDecodeBounds = false;
		return decodeAndClose(assets.open(path), options);
	}

	private static Bitmap decodeFile(final File file, final ImageRequest request) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = sampleSize(options, request);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static Bitmap decodeAndClose(final InputStream is, final BitmapFactory.Options options)
			throws IOException {
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	/**
	 * The largest power of two by which the image can be shrunk and still cover the requested
	 * width and height (a size of 0 or less sets no bound).
	 */
	static int sampleSize(final BitmapFactory.Options bounds, final ImageRequest request) {
		int sample = 1;
		if (request.width <= 0 && request.height <= 0) {
			return sample;
		}
		while ((request.width <= 0 || bounds.outWidth / (sample * 2) >= request.width)
				&& (request.height <= 0 || bounds.outHeight / (sample * 2) >= request.height)) {
			sample *= 2;
		}
		return sample;
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageRequest request;
		private final ImageView imageView;
		private final int errorResId;

		LoadTask(final ImageRequest request, final ImageView imageView, final int errorResId) {
			this.request = request;
			this.imageView = imageView;
			this.errorResId = errorResId;
		}

		@Override
		protected Bitmap doInBackground(final Void... params) {
			return decode(request);
		}

		@Override
		protected void onPostExecute(final Bitmap bitmap) {
			pending.remove(this);
			final String key = request.cacheKey();
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
			// the view may have been given another image meanwhile
			if (!key.equals(imageView.getTag())) {
				return;
			}
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (errorResId >= 0) {
				imageView.setImageResource(errorResId);
			}
		}

		@Override
		protected void onCancelled() {
			pending.remove(this);
		}
	}
}
