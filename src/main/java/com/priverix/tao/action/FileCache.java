/*
 * Base for file caches that map a URL to a local path; subclasses supply the path rule and the
 * cache folder, which is created on construction.
 */
package com.priverix.tao.action;

import java.io.File;

public abstract class FileCache {
	private String cacheDirName;

	public abstract String resolvePath(String url);

	public abstract String getCacheDirName();

	/**
	 * getCacheDirName runs before subclass field initializers, so an override must not read its
	 * own instance fields.
	 */
	public FileCache() {
		this.cacheDirName = getCacheDirName();

		DirUtil.ensureDir(this.cacheDirName);
	}

	public File getFile(String url) {
		return new File(resolvePath(url));
	}
}
