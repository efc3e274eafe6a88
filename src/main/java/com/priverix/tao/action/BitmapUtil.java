/*
 * Static bitmap helpers. One shrinks a bitmap by a power of two and writes it as a PNG file. The
 * other decodes an image file, downsampled toward a requested size.
 */
package com.priverix.tao.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil
{
  /**
   * Halves width and height together until one more halving would take either side below 100, and
   * keeps the factor in scale. Example: 800x600 becomes 400x300, then 200x150, and stops there
   * because 150/2 = 75 < 100, so scale is 4. A side under 200 keeps scale 1. A bad path only
   * prints a stack trace, and the scaled bitmap is returned either way.
   */
  public static Bitmap compressAndSave(Bitmap source, String path)
  {
    int width = source.getWidth();
    int height = source.getHeight();
    int scale = 1;
    while (true)
    {
      if ((width / 2 < 100) || (height / 2 < 100))
      {
        Matrix matrix = new Matrix();
        matrix.postScale(1f / scale, 1f / scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        try
        {
          FileOutputStream out = new FileOutputStream(path);
          try
          {
            // PNG is lossless, so the quality value of 100 has no effect and only the scaling
            // reduces the size.
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
          }
          finally
          {
            // Errors from flush or close are ignored once the write is done.
            try
            {
              out.flush();
              out.close();
            }
            catch (IOException e)
            {
            }
          }
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        return scaled;
      }
      width /= 2;
      height /= 2;
      scale *= 2;
    }
  }

  /**
   * Returns null if decoding fails or throws.
   */
  public static Bitmap loadScaledBitmap(String path, int width, int height)
  {
    Bitmap bitmap = null;
    try
    {
      BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
      boundsOptions.inJustDecodeBounds = true;
      // This first pass reads only the dimensions into boundsOptions and allocates no pixels.
      BitmapFactory.decodeFile(path, boundsOptions);
      int srcWidth = boundsOptions.outWidth;
      int srcHeight = boundsOptions.outHeight;
      double ratio;
      // When the source is at least the requested size on both sides, the longer side sets the
      // ratio and the other side is recomputed to keep the aspect ratio. Example: 1200x800 into
      // 300x300 gives ratio 4.0 and height 200. A smaller source keeps its own size with ratio 0.
      if ((srcWidth >= width) && (srcHeight >= height))
      {
        if (srcWidth > srcHeight)
        {
          ratio = (double) srcWidth / width;
          height = (int)(srcHeight / ratio);
        }
        else
        {
          ratio = (double) srcHeight / height;
          width = (int)(srcWidth / ratio);
        }
      }
      else
      {
        ratio = 0.0D;
        height = srcHeight;
        width = srcWidth;
      }
      BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
      // The ratio is truncated and then 1 is added: ratio 4.0 gives 5, and ratio 0 gives 1, which
      // means full size.
      decodeOptions.inSampleSize = (1 + (int)ratio);
      decodeOptions.inJustDecodeBounds = false;
      decodeOptions.outHeight = height;
      decodeOptions.outWidth = width;
      bitmap = BitmapFactory.decodeFile(path, decodeOptions);
    }
    catch (Exception e)
    {
    }
    return bitmap;
  }
}
