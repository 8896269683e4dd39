package com.baidu.travel.walkthrough.util.image;

/**
 * How a loaded image is fitted to the requested size.
 */
public enum ImageScale {
	/** Shrunk by a power of two while it still covers the requested width and height. */
	NORMAL
}
