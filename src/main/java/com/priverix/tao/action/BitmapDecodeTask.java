/*
 * Loads one bitmap through ImageLoader.loadBitmap on its own thread and posts it to a Handler. The
 * message is tagged with the caller's position so the receiver knows which item the bitmap is for.
 */
package com.priverix.tao.action;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapDecodeTask implements Runnable {
	final ImageLoader loader;
	private final String url;
	private final int size;
	private final int position;
	private final Handler handler;

	BitmapDecodeTask(ImageLoader loader, String url, int size, int position,
			Handler handler) {
		this.loader = loader;
		this.url = url;
		this.size = size;
		this.position = position;
		this.handler = handler;
	}

	public void run() {
		Bitmap bmp = loader.loadBitmap(url, size);
		Message msg = new Message();
		msg.obj = bmp;
		msg.arg1 = position;
		// arg2 is always 200, and obj is null when the load failed.
		msg.arg2 = 200;
		handler.sendMessage(msg);
	}
}
