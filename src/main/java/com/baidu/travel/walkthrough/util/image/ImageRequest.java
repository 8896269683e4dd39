package com.baidu.travel.walkthrough.util.image;

/**
 * An image to load: "asset:&lt;path&gt;" for a bundled asset, an http(s) URL, or null for none;
 * and the size it is shown at, in pixels.
 */
public class ImageRequest {
	public final String url;
	public final int width;
	public final int height;
	public final ImageScale scale;

	public ImageRequest(final String url, final int width, final int height, final ImageScale scale) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.scale = scale;
	}

	/**
	 * The same image at the same size gives the same key.
	 */
	String cacheKey() {
		return url + "#" + width + "x" + height + "#" + scale;
	}
}
