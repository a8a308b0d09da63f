/*
 * Decodes an image file named by a URI's path and shrinks it to fit within a maximum width and
 * height. It writes the result as a new file under the app's cache directory and returns that
 * file, or null when decoding or writing fails. Shrinking happens in two passes: a power-of-two
 * sample size during decoding, then an exact proportional scale of the decoded bitmap. Once a
 * bitmap has been decoded it is recycled before the method returns, so callers get only the file.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最大宽高缩小后写到缓存目录的文件里
 */
public class ScaledImageUtil {

    public static File compressImage(Context context, Uri uri, int maxWidth, int maxHeight,
                                     Bitmap.CompressFormat format, int quality) {
        // The URI's path is used directly as a file path; if decodeFile cannot read it, the
        // decoded bitmap below is null and the method returns null.
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size only while halving again still keeps both sides at or above the
        // maximum. Example: 4000x3000 with max 1000x1000 gives sample 2, because 4000/4=1000
        // passes but 3000/4=750 fails, so the decoded size is about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // 再按比例缩放到最大宽高之内
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            // Math.max(1, ...) keeps very thin images at least one pixel on each side.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the source itself when the size is unchanged, so
            // the source is recycled only when it is a different object.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Any format other than PNG or JPEG gets the .webp suffix.
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond prefix keeps repeated compressions of one source apart; photo.jpg saved
        // as PNG becomes <millis>_photo.jpg.png.
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + suffix);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method returns null, but the finally block still closes the
            // stream and recycles the bitmap.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every path after a successful decode, so the bitmap must not be touched
            // after this point.
            bitmap.recycle();
        }
        return file;
    }
}
