/*
 * Decodes image files and streams into bitmaps scaled down by a sample size, rotates them to match
 * their EXIF orientation, writes bitmaps out as JPEG, and sizes an ImageView from the screen
 * height. The file decoders run two passes: one with inJustDecodeBounds to read the dimensions
 * into the options, then the real decode with inSampleSize set from them. getThumbBitmap chains
 * width-based sampling, readPictureDegree and rotatePicture.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.bean.ImageBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Sets exact pixel dimensions and FIT_XY so the bitmap stretches to fill them; the view's
     * existing layout params are changed in place, so it must already have them.
     */
    private static void setViewSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        imageViewLayoutParams.height = height;
        imageViewLayoutParams.width = width;
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options) {
        final int width = options.outWidth;
        // Integer division by 1080 gives the factor: a 4000-pixel-wide image gives 3, while
        // anything narrower than 2160 gives 0 or 1, which BitmapFactory both treat as no
        // subsampling; height is ignored.
        int scale = width / 1080;
        return scale;
    }

    public static Bitmap createBitmap(String imageFile, ImageBean imageBean) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only pass fills outWidth and outHeight without allocating pixels, for the
        // sample-size calculation below.
        BitmapFactory.decodeFile(imageFile,opts);
        // Runs on the bean before its size field is read on the next line; keep this order.
        ImageSizeCalculator.getImageSizeForView(imageBean);
        opts.inSampleSize = ImageSizeCalculator.calInSampleSize(opts,imageBean.size);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageFile,opts);
    }

    public static Bitmap getBitmapForInputStream(InputStream is, ImageBean imageBean) {
        if (imageBean.onlyRead) {
            return BitmapFactory.decodeStream(is);
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            ImageSizeCalculator.getImageSizeForView(imageBean);
            options.inSampleSize = ImageSizeCalculator.calInSampleSize(options,imageBean.size);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(is, null, options);
        }
    }

    public static Bitmap getBitmapFromFile(String path, ImageBean imageBean) {
        final String imageFilePath = AppUtils.getImageFilePath(path);
        // Returns null when the resolved path is empty or no file exists there, so callers must
        // handle a missing image.
        if (!TextUtils.isEmpty(imageFilePath) && new File(imageFilePath).exists()) {
            if (imageBean.onlyRead) {
                return BitmapFactory.decodeFile(imageFilePath);
            } else {
                return createBitmap(imageFilePath,imageBean);
            }
        } else {//图片不存在
            return null;
        }
    }

    public static Bitmap getThumbBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,opts);

        opts.inSampleSize = calculateInSampleSize(opts);
        opts.inJustDecodeBounds = false;
        // Decodes at the width-based sample size; a null result from an undecodable file passes
        // through rotatePicture unchanged.
        Bitmap purgeable = BitmapFactory.decodeFile(path,opts);
        int degree = readPictureDegree(path);
        purgeable = rotatePicture(degree,purgeable,path);
        return purgeable;
    }

    /**
     * Maps the EXIF orientation tag to degrees; 0 comes back for an empty path, a read failure, a
     * missing tag, and mirrored or transposed orientations.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            if (!TextUtils.isEmpty(path)) {
                final ExifInterface exifInterface = new ExifInterface(path);
                final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotatePicture(int degree, Bitmap bitmap, String path) {
        // With degree 0 or a null bitmap the same instance is returned; otherwise a new filtered,
        // rotated bitmap is created, with width and height swapped for 90 and 270.
        if (degree != 0) {
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // 创建新的图片
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }


    /**
     * Writes JPEG at quality 100 and then recycles the bitmap, so the caller must not use it
     * afterwards; errors are only printed, and if closing the stream throws, the recycle is
     * skipped.
     */
    public static void saveBitmapForPathFile(Bitmap bitmap,String filePath){
        try {
            FileOutputStream fosThumb = new FileOutputStream(filePath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosThumb);
            } finally {
                fosThumb.close();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses at quality 80 into memory, then writes the whole byte array in one call; the
     * bitmap is not recycled and failures are only printed.
     */
    public static void saveBitmapToFileWithZip(Bitmap bitmap, String filePath){
        FileOutputStream fosThumb = null;
        ByteArrayOutputStream out = null;
        try {
            fosThumb = new FileOutputStream(filePath);
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            fosThumb.write(out.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fosThumb != null) {
                    fosThumb.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Height is a fraction of the screen height and width keeps the given ratio: 0.3 on a
     * 1920-pixel screen gives 576, and a 1080 by 720 source gives 1.5 × 576 = 864; a computed
     * height of 0 leaves the view untouched.
     */
    public static void setBitmapWithHeight(float relativeHeight,ImageView imageView, Context context, float width, float height) {
        final int screenHeight = ScreenUtils.getScreenHeight(context);
        int imageViewHeight = (int)(relativeHeight*screenHeight);
        if (imageViewHeight!=0){
            int viewWidth = (int)((width / height) * imageViewHeight);
            BitmapUtils.setViewSize(imageView,viewWidth,imageViewHeight);
        }
    }
}
