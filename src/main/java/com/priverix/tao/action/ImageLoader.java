/*
 * Loads remote images into ImageViews using a memory cache, a file cache and a pool of five worker
 * threads. displayImage looks in the memory cache under url plus shortLen, and on a miss queues an
 * ImageLoadTask that reads the file cache or downloads. viewTags holds the latest URL requested
 * for each view, with views held weakly. isStale compares a request against it, so late results
 * for a reused view are dropped. preload skips the view tagging and sends the bitmap to a Handler.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.priverix.tao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	/**
	 * Keys are the image URL with shortLen appended, so each size is cached on its own.
	 */
	MemoryBitmapCache memoryCache;
	private Map viewTags;
	private FileCache fileCache;
	private ExecutorService executor;

	public ImageLoader() {
		memoryCache = new MemoryBitmapCache();
		viewTags = Collections
				.synchronizedMap(new WeakHashMap<ImageView, String>());
		fileCache = new HashedCacheKeyFactory();
		executor = Executors.newFixedThreadPool(5);
		// Each new loader becomes the shared instance that getInstance returns.
		instance = this;
	}

	private static ImageLoader instance = null;

	/**
	 * A shortLen of -1 decodes at full size. Otherwise the sample size doubles while both halved
	 * sides stay at least shortLen. Example: 1600x1200 with shortLen 300 goes to 800x600, then
	 * 400x300, then stops because 150 < 300, so sampleSize is 4.
	 */
	private Bitmap decodeSampled(File inFile, int shortLen) {
		try {
			int sampleSize = 1;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(inFile)) {
				// The first read uses up the stream, so a new stream is opened for the real
				// decode.
				BitmapFactory.decodeStream(in, null, options);
			}
			int width = options.outWidth;
			int height = options.outHeight;
			if (shortLen != -1) {
				while (width / 2 >= shortLen && height / 2 >= shortLen) {
					width /= 2;
					height /= 2;
					sampleSize *= 2;
				}
			}

			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;

			try (FileInputStream in = new FileInputStream(inFile)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * If the cached file is missing or can't be decoded, downloads into it and decodes again. Any
	 * failure gives null and drops the file. The memory cache is not checked here.
	 */
	Bitmap loadBitmap(String url, int shortLen) {

		File cachePath = fileCache.getFile(url);
		Bitmap bitmap = null;

		if (cachePath != null && cachePath.exists()) {
			bitmap = decodeSampled(cachePath, shortLen);
		}

		// Reached both on a cache miss and when an existing file would not decode, so the new
		// download overwrites a bad file.
		if (bitmap == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				// Both streams are closed before decoding, so the file is complete when it is read
				// back. The connection is released even if the copy fails.
				try (InputStream is = conn.getInputStream();
						OutputStream os = new FileOutputStream(cachePath)) {
					copyStream(is, os);
				} finally {
					conn.disconnect();
				}

				bitmap = decodeSampled(cachePath, shortLen);
			} catch (Exception e) {
				// A partial download is not kept, so it is not decoded from the cache later.
				cachePath.delete();
				bitmap = null;
			}

		}
		return bitmap;
	}

	public static ImageLoader getInstance() {
		if (null == instance)
			instance = new ImageLoader();
		return instance;
	}

	/**
	 * Copies until end of stream. An error ends the copy and is passed on, and neither stream is
	 * closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {

		try {
			byte[] bytes = new byte[1024];
			while (true) {
				// Each pass reads at most 1024 bytes, and a read of 0 writes nothing and loops
				// again.
				int count = is.read(bytes, 0, 1024);
				if (count == -1)
					return;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Each call makes a new ImageRequest that records the URL and view it was made for.
	 */
	private void submitLoad(String url, ImageView view, int shortLen) {
		ImageRequest req = new ImageRequest(this, url, view);
		executor.submit(new ImageLoadTask(this, req, shortLen));
	}

	public void preload(Context context, String url, int position,
			Handler handler, int shortLen) {
		// Empty URLs are ignored. The bitmap goes to handler with position in arg1, runs on a new
		// thread rather than the pool, and is not put in the memory cache.
		if (!url.equals("")) {
			url = HttpRequester.toImageUrl(url);
			BitmapDecodeTask task = new BitmapDecodeTask(this, url, shortLen,
					position, handler);
			new Thread(task).start();
		}
	}

	/**
	 * With keepCache true, only a memory hit is shown and a miss loads nothing. The view is tagged
	 * with the new URL first, so any pending load for an older URL is then stale.
	 */
	public void displayImage(String url, ImageView image, boolean keepCache,
			int shortLen) {
		if (!url.equals("")) {
			url = HttpRequester.toImageUrl(url);
			viewTags.put(image, url);
			Bitmap bitmap = memoryCache.get(url + shortLen);
			if (bitmap != null)
				image.setImageBitmap(bitmap);
			else if (!keepCache) {
				submitLoad(url, image, shortLen);
			}
		}
	}

	/**
	 * A view that was never tagged, or was tagged since with another URL, counts as stale.
	 */
	boolean isStale(ImageRequest req) {
		String url = (String) viewTags.get(req.view);
		return url == null || !url.equals(req.url);
	}

	/**
	 * Same as displayImage, except that a miss that starts a load shows img_default until the
	 * bitmap arrives.
	 */
	public void displayImageWithPlaceholder(String url, ImageView image,
			boolean keepCache, int shortLen) {
		if (!url.equals("")) {
			url = HttpRequester.toImageUrl(url);
			viewTags.put(image, url);
			Bitmap bitmap = memoryCache.get(url + shortLen);
			if (bitmap != null)
				image.setImageBitmap(bitmap);
			else if (!keepCache) {
				image.setImageResource(R.drawable.img_default);
				submitLoad(url, image, shortLen);
			}
		}
	}
}
