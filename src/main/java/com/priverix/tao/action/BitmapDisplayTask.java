/*
 * Runs on the UI thread and sets a loaded bitmap on the request's view, unless the view has since
 * been bound to another URL. A null bitmap leaves the view unchanged.
 */
package com.priverix.tao.action;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;

	public BitmapDisplayTask(ImageLoader loader, Bitmap bitmap,
			ImageRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}

	public void run() {
		if (loader.isStale(request))
			return;
		if (bitmap != null)
			request.view.setImageBitmap(bitmap);
	}
}
