/*
 * Image helpers for files in app storage. BitmapToByte shrinks an image file to a size limit and
 * encodes it as JPEG bytes. It first reads only the image size, then decodes with a power-of-two
 * sample size, and finally scales exactly to the limit. saveBitmapToFile writes a bitmap as a PNG
 * with a timestamp name into a "share" folder under the cache dir.
 */
package com.obtalor.baseutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalor.baseutils.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * Reads the image file, scales it so its longer side is at most maxSize pixels, and returns it
     * as JPEG bytes (quality 80). An unreadable file gives an empty array.
     */
    public static byte[] BitmapToByte(String path, float maxSize) {
        if (path == null) {
            return new byte[0];
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode only fills in the width and height, without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // The longer side 3000 with maxSize 1000: 3000/2 = 1500 is at least 1000, so sample
        // becomes 2; 3000/4 = 750 is not, so the loop stops there. Decoding at 2 loads 1500 px
        // instead of the full image.
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new byte[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Finishes the job exactly: 1000/1500 scales the 1500 px side down to 1000. An image
        // already within the limit keeps scale 1.
        float scale = maxSize > 0 ? Math.min(1f, maxSize / Math.max(width, height)) : 1f;
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            // createScaledBitmap can hand back the same bitmap, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The JPEG bytes are already in the stream, so the bitmap can be freed.
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Writes the bitmap as a PNG into the app's cache folder and returns the file, or null when
     * it cannot be written.
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "share");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp keeps successive saves from overwriting each other.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
