/*
 * Makes sure a directory exists and creates any missing parents. Returns false for null or when
 * creation fails.
 */
package com.priverix.tao.action;

import java.io.File;

public class DirUtil {
	   public static boolean ensureDir(String path)
	   {
	     if (path == null)
	       return false;

	    File dir = new File(path);
	    if (dir.exists())
        return true;

      return dir.mkdirs();
	 }
}
