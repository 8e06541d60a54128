/*
 * Helpers for image files. They pick a decode downsampling factor from the screen size, decode a
 * file with it, derive a local file path from a URL and copy a stream to a file. readFile and
 * resetOptions both run a bounds-only decode first, so calculateInSampleSize can read outWidth and
 * outHeight before the real decode.
 */
package com.galmevio.oneday.lib.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.Md5Utils;
import com.galmevio.oneday.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    // Sample size so that the decoded image is not larger than the screen
    public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {
        int reqWidth = ScreenUtils.getScreenWidth(context);
        int reqHeight = ScreenUtils.getScreenHeight(context);

        int widthScale;
        int heightScale;
        int scale;

        // Integer division rounds down. A 3000-pixel-wide image on a 1080 screen gives 3000 / 1080
        // = 2, and an image no wider than the screen gives 0.
        widthScale = options.outWidth > reqWidth ? options.outWidth / reqWidth : 0;

        heightScale = options.outHeight > reqHeight ? options.outHeight / reqHeight : 0;

        // The larger of the two ratios is used. For example, width ratio 2 and height ratio 3 give
        // scale 3.
        scale = widthScale > heightScale ? widthScale : heightScale;

        // Both ratios can be 0, and inSampleSize needs at least 1, so anything up to 1 becomes 1,
        // meaning no downsampling.
        if (scale <= 1) scale = 1;

        return scale;
    }


    public static String extractSuffix(String url) {
        // Matches the first of these substrings found anywhere in the URL, query included. A URL
        // with none of them gets ".png".
        if (url.contains(".jpeg")) {
            return ".jpeg";
        } else if (url.contains(".jpg")) {
            return ".jpg";
        } else if (url.contains(".png")) {
            return ".png";
        } else {
            return ".png";
        }
    }

    public static Bitmap readFile(Context context, String picPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
        // outHeight, which the scale calculation needs.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opt);
        opt.inSampleSize = calculateInSampleSize(context,opt);

        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opt);
        return bitmap;
    }


    public static String readPathForUrl(String url) {

        // The same URL always maps to the same file name: the URL's MD5 string plus its suffix,
        // placed under /oneday/image/ on the SD card path.
        String name = Md5Utils.md5ForString(url) + extractSuffix(url);
        File leafFile = new File(FileUtils.getInstance().getSDCardPath(), "/oneday/image/" + name);

        return leafFile.getAbsolutePath();

    }


    public static BitmapFactory.Options resetOptions(Context context,InputStream inputStream) {
               BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // This bounds pass consumes bytes from inputStream, so decoding with the returned options
        // needs a stream that is re-opened or reset to its start.
        BitmapFactory.decodeStream(inputStream, null, opt);
        opt.inSampleSize = calculateInSampleSize(context,opt);
        opt.inJustDecodeBounds = false;
        return opt;
    }


    public static void saveFile(InputStream inputStream, String reLeafPath) throws IOException {
        File file = FileUtils.getInstance().createFile(reLeafPath);
        FileOutputStream outputStream = new FileOutputStream(file);

        // Copies in 2048-byte chunks. The caller keeps ownership of inputStream; only the output
        // file stream is closed, even when a read or write throws.
        byte[] buffer = new byte[2048];
        int len;

        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            outputStream.close();
        }
    }
}
