/*
 * Turns an image Uri into a file path. A file Uri gives its path directly. A media-provider
 * document Uri is looked up in the external images table by the id after its colon. Any other
 * content Uri is queried directly. Every lookup goes through queryData, which reads the data
 * column of the first row.
 */
package com.galmevio.oneday.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由相册/相机返回的Uri取得文件路径，取不到时返回null
 */
public class UriUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document id such as "image:42" splits into two parts, and only "42" becomes the
            // _ID selection argument. An id without exactly one colon yields null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2) {
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            // A null cursor, an empty result or any exception during the query all end in the
            // final null return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtils.e("query uri path exception.");
        } finally {
            // Closing here covers every path, including the early return of a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
