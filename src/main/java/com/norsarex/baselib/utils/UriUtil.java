/*
 * Turns a picked-image Uri into a filesystem path. File Uris yield their own path, and
 * media-document Uris are rebuilt as MediaStore image Uris and then queried. Other content Uris
 * are queried directly for the DATA column, and any other case gives an empty string.
 */
package com.norsarex.baselib.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转文件路径（相册选图的结果）
 */
public class UriUtil {

    public static String getPathForUri(Context context, Uri uri) {
        if (uri == null) return "";
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return StringUtil.getString(uri.getPath());
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // id 形如 "image:123"
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // Only the part after the first colon is used, parsed as a long row id, so "image:123"
            // is looked up as row 123 of the external images table.
            return queryData(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri);
        }
        return "";
    }

    private static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor even on the early return; a null cursor or an empty
        // result falls through to the empty string.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return StringUtil.getString(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
        }
        return "";
    }
}
