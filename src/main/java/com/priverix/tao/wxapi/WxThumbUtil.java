/*
 * Scales a bitmap down, never up, then encodes it as JPEG at falling quality until it fits in 32
 * KB, and can recycle the source bitmap.
 */
package com.priverix.tao.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnails for WeChat share messages: the bitmap scaled to fit 120x120 and compressed to JPEG
 * (WeChat takes at most 32 KB).
 */
public class WxThumbUtil {
    private static final int SIZE = 120;
    private static final int MAX_BYTES = 32 * 1024;

    public static byte[] getThumbData(Bitmap bitmap, boolean needRecycle) {
        // The scale is capped at 1, so small bitmaps keep their size. For example, 480x240 gives
        // 120 / 480 = 0.25 and a 120x60 thumbnail.
        float scale = Math.min(1f, (float) SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps a very thin image from rounding to zero width or height.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        byte[] data = null;
        // Tries quality 90, 70, 50, 30 and 10. If even quality 10 is over 32 KB, those last bytes
        // are returned anyway.
        for (int quality = 90; quality >= 10; quality -= 20) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            if (data.length <= MAX_BYTES)
                break;
        }
        // createScaledBitmap can return the source itself when the size is unchanged, so the
        // thumbnail is recycled only when it is a separate bitmap.
        if (thumb != bitmap)
            thumb.recycle();
        // With needRecycle true, the caller must not use the bitmap afterwards.
        if (needRecycle)
            bitmap.recycle();
        return data;
    }

    public static byte[] compressThumb(Bitmap bitmap, boolean needRecycle) {
        return getThumbData(bitmap, needRecycle);
    }
}
