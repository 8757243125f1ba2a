/*
 * Shrinks a picture into a JPEG file in the images folder in two stages. A bounds-only decode
 * first reads the size and picks a power-of-two sample, so the full-size pixels are never loaded.
 * An exact scale then brings the sampled bitmap inside the box before it is compressed and
 * written.
 */
package cn.jaldetor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jaldetor.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩
 */
public class ImageCompressor {

    /**
     * Writes the picture at sourcePath, scaled down to fit maxWidth x maxHeight (never up), as a
     * JPEG of the given quality named fileName in the images folder; returns the written path.
     */
    public static String compress(String sourcePath, String fileName, int maxWidth, int maxHeight, int quality)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + sourcePath);
        }
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at or above the
        // maximum: 4000x3000 into 1000x1000 stops at sample 2 (2000x1500), since 4 would give a
        // height of 750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + sourcePath);
        }
        // Capped at 1 so small pictures are never enlarged; the example above gets 0.5, giving
        // 1000x750.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(StoragePaths.imagesDirPath);
        dir.mkdirs();
        File out = new File(dir, fileName);
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            // Runs even if compress throws, so the file handle and the bitmap memory are both
            // released.
            os.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
