/*
 * Joins strings by putting the delimiter before each element and then cutting off the first one.
 * Example: ["a","b"] with "," gives "a,b"; a null or empty array gives an empty string.
 */
package com.baidu.travel.walkthrough.util;

/**
 * 字符串按照分隔符(如","、"&"、";")进行拼接(使用分隔符连接数组元素)
 * 
 */
public class StringJoiner {

	public static String join(final String[] array, final String delimiter) {
		String str = "";
		if (array != null && array.length >= 1) {
			final StringBuilder sb = new StringBuilder();
			for (String s : array) {
				sb.append(delimiter).append(s);
			}
			// 去掉开头多余的分隔符
			str = sb.toString().substring(delimiter.length());
		}
		return str;
	}

}
