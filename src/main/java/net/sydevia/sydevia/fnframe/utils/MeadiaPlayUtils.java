package net.sydevia.sydevia.fnframe.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.sydevia.sydevia.fnframe.file.tools.IOUtils;

public class MeadiaPlayUtils {
    public static void setMediaPlayerDataSource(Context context, MediaPlayer mediaPlayer, String uri) {
        String path;
        // getRingtonePathFromContentUri returns null when the query finds no row, and that null
        // path is what the later steps receive.
        if (uri.startsWith("content://")) {
            path = getRingtonePathFromContentUri(context, Uri.parse(uri));
        } else {
            path = uri;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // This helper catches and logs its own IOException, so the fallback below runs
                    // only on unchecked exceptions.
                    setMediaPlayerDataSourcePreHoneyComb(mediaPlayer, path);
                } catch (Exception e) {
                    setMediaPlayerDataSourcePostHoneyComb(context, mediaPlayer, path);
                }
            } else {
                setMediaPlayerDataSourcePostHoneyComb(context, mediaPlayer, path);
            }
        } catch (Exception e) {
            // The post-HoneyComb helper rethrows its IOException unchecked, so a failed data source
            // reaches this fallback chain, as do other unchecked exceptions.
            try {
                // This helper also logs its IO errors itself, so the last step runs only when it
                // throws an unchecked exception.
                setMediaPlayerDataSourceUsingFileDescriptor(mediaPlayer, path);
            } catch (Exception ex) {
                // Turns the path back into a MediaStore content URI so the player can open the row
                // through the content resolver.
                String unescapedUri = getRingtoneUriFromPath(context, path);
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(unescapedUri);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the file and hands its descriptor to the player; the stream is closed in finally once
     * setDataSource has returned.
     */
    private static void setMediaPlayerDataSourceUsingFileDescriptor(MediaPlayer mediaPlayer, String uri) {
        File file = new File(uri);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(inputStream.getFD());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private static void setMediaPlayerDataSourcePreHoneyComb(MediaPlayer mediaPlayer, String uri) {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void setMediaPlayerDataSourcePostHoneyComb(Context context, MediaPlayer mediaPlayer, String uri) {
        mediaPlayer.reset();
        try {
            // Uri.fromFile builds a file URI from the path, escaping characters as needed.
            mediaPlayer.setDataSource(context, Uri.fromFile(new File(uri)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the DATA column, the file path, of the first row found at the URI; returns null when
     * there is no row, and closes the cursor on both paths.
     */
    public static String getRingtonePathFromContentUri(Context context, Uri ringtoneUri) {
        String[] data = {MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(ringtoneUri, data, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Finds the audio row whose DATA equals the path; with a base URI ending in "media" and row id
     * 42 it returns base + "/42", and it returns the bare base URI when no row matches or the base
     * already ends with the id digits.
     */
    private static String getRingtoneUriFromPath(Context context, String ringtonePath) {
        Uri ringtonesUri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath);
        Cursor cursor = context.getContentResolver().query(ringtonesUri, null, MediaStore.Audio.Media.DATA + "=?", new String[]{ringtonePath}, null);
        while (cursor.moveToFirst()) {
            long ringtoneId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            cursor.close();
            if (!ringtonesUri.toString().endsWith(String.valueOf(ringtoneId))) {
                return ringtonesUri + "/" + ringtoneId;
            }
        }
        cursor.close();
        return ringtonesUri.toString();
    }
}
