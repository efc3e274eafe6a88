/*
 * Cuts the URL at the first "?"; e.g. "a/b?x=1" gives "a/b", and a URL without "?" comes back
 * unchanged.
 */
package com.priverix.tao.action;

public class UrlUtils {
	public static String stripQuery(String url) {
		if (url.indexOf("?") != -1) {
			url = url.substring(0, url.indexOf("?"));
		}

		return url;
	}
}
