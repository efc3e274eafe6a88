/*
 * Records the URL a load was started for and its target view, for isStale to compare.
 */
package com.priverix.tao.action;

import android.widget.ImageView;

class ImageRequest {
	final ImageLoader loader;
	public String url;
	public ImageView view;

	public ImageRequest(ImageLoader loader, String url, ImageView view) {
		this.loader = loader;
		this.url = url;
		this.view = view;
	}
}
