/*
 * Pool job for one display request. It loads the bitmap, stores it in memory under url plus size,
 * and hands it to the UI thread for display.
 */
package com.priverix.tao.action;

import android.app.Activity;
import android.graphics.Bitmap;

class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	ImageRequest request;
	int size;

	ImageLoadTask(ImageLoader loader, ImageRequest request, int size) {
		this.loader = loader;
		this.request = request;
		this.size = size;
	}

	public void run() {
		if (loader.isStale(request))
			return;
		Bitmap bmp = loader.loadBitmap(request.url, size);
		loader.memoryCache.put(request.url + size, bmp);
		// Checked again after the slow load, so a view rebound meanwhile is skipped, though the
		// bitmap stays cached.
		if (loader.isStale(request))
			return;
		BitmapDisplayTask bmpDisplayer = new BitmapDisplayTask(loader, bmp,
				request);
		// The view's Context must be an Activity for this cast.
		Activity activity = (Activity) request.view.getContext();
		activity.runOnUiThread(bmpDisplayer);
	}
}
