/*
 * Turns a file or content uri into a file path by reading the media store's data column.
 * Media-provider document uris become an image-id query. Downloads-provider document uris become a
 * downloads uri built from the numeric id. Every other uri goes through getPathLegacy. Every
 * lookup ends in queryData, which returns null when there is no row or the query throws.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册图片的路径: the file path behind an image uri picked from the gallery. getPath also reads the
 * document uris of the newer pickers; getPathLegacy only the media store's _data column. null when
 * there is no file behind the uri.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids have the form type:id, for example "image:42". The part after
                // the colon is the row id in the images table, and an id without a colon gives
                // null.
                String[] split = docId.split(":");
                if (split.length < 2) return null;
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The download document id must parse as a number. Any other id throws
                    // NumberFormatException and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Document uris from any other provider are not resolved.
            return null;
        }
        return getPathLegacy(uri, context);
    }

    /**
     * Another name for getPath with the same arguments.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathLegacy(Uri uri, Context context) {
        if (context == null || uri == null) return null;
        // A file uri already carries its path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor even on the early return. Only the first row is
        // read.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
