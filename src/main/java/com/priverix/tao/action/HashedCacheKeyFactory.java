/*
 * Puts cache files under the CacheDirs root, each named by the URL's String hashCode, which may be
 * negative.
 */
package com.priverix.tao.action;

public class HashedCacheKeyFactory extends FileCache
{
  @Override
  public String getCacheDirName()
  {
    return CacheDirs.getCacheRoot();
  }

  @Override
  public String resolvePath(String url)
  {
    return getCacheDirName() + url.hashCode();
  }
}
