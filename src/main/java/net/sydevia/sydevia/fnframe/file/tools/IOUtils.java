/*
 * Static helpers that read Android assets and filesystem files into byte arrays or strings, and
 * write byte arrays, strings or streams to files. Every filesystem read and write funnels through
 * stream, which copies via doStream and then closes both streams. doStream wraps unbuffered
 * streams and copies in chunks of up to 512 bytes. Asset reads call doStream or a line reader
 * directly, close in finally blocks and let IOException propagate. The file helpers turn checked
 * I/O exceptions into unchecked ones instead.
 */
package net.sydevia.sydevia.fnframe.file.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Returns null for a null filename instead of throwing. The whole asset is buffered in memory,
     * and any IOException from opening or reading propagates after the stream is closed.
     */
    public final static byte[] readAssetFile(Context context, String filename) throws IOException {
        if (filename == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(filename);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            doStream(in, data);
            return data.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Appends '\n' after every line read, so "a\r\nb" becomes "a\nb\n": line endings are
     * normalized and a trailing newline is added, while an empty asset yields "". Closing the
     * inner streams after the reader has no further effect, since close on a closed stream does
     * nothing.
     */
    public final static String readAssetFile(Context context, String filename,
                                             String charset) throws IOException {
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            in = context.getAssets().open(filename);
            isr = new InputStreamReader(in, charset);
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            closeQuietly(reader);
            closeQuietly(isr);
            closeQuietly(in);
        }
    }

    /**
     * Charset names for the encoding parameters; a name the runtime does not support surfaces as a
     * wrapped UnsupportedEncodingException.
     */
    public static final String GBK = "GBK";
    public static final String UTF_8 = "UTF-8";
    public static final String GB2312 = "GB2312";
    public static final String UTF_16 = "UTF-16";

    /**
     * Throws IllegalArgumentException for an empty path or a non-file, such as a directory or a
     * missing path. An I/O error during the copy is thrown by stream as IllegalStateException.
     */
    public static byte[] readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("filePath is empty");
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new IllegalArgumentException(filePath + " is not a File");
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            stream(new FileInputStream(file), output);
            return output.toByteArray();
        } catch (FileNotFoundException e) {
            return new byte[0];
        }
    }

    /**
     * Same as the path overload minus the empty-path check; a null file throws
     * NullPointerException.
     */
    public static byte[] readFile(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException(file.getAbsolutePath() + " is not a File");
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            stream(new FileInputStream(file), output);
            return output.toByteArray();
        } catch (FileNotFoundException e) {
            return new byte[0];
        }
    }

    public static String readFile(String filePath, String encoding) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("filePath is empty");
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new IllegalArgumentException(filePath + " is not a File");
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            stream(new FileInputStream(file), output);
            // Decodes the collected bytes with the named charset; an unknown name becomes an
            // unchecked RuntimeException.
            return output.toString(encoding);
        } catch (FileNotFoundException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String readFile(File file, String encoding) {
        if (!file.isFile()) {
            throw new IllegalArgumentException(file.getAbsolutePath() + " is not a File");
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            stream(new FileInputStream(file), output);
            return output.toString(encoding);
        } catch (FileNotFoundException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Creates missing parent directories first and overwrites, not appends to, an existing file.
     * Once the copy starts, stream closes the given input whether it succeeds or fails.
     */
    public static void writeToFile(String filePath, InputStream in) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("filePath is empty");
        }
        File file = new File(filePath);

        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Rechecked instead of trusting the return value of mkdirs, so a directory created
        // concurrently still counts as success.
        if (!dir.exists()) {
            throw new IllegalStateException("Can't create dir " + dir.getAbsolutePath());
        }
        try {
            stream(in, new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeToFile(File file, InputStream in) {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.exists()) {
            throw new IllegalStateException("Can't create dir " + dir.getAbsolutePath());
        }
        try {
            stream(in, new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeToFile(String filePath, byte[] bytes) {
        writeToFile(filePath, new ByteArrayInputStream(bytes));
    }

    /**
     * Delegates through the absolute path, so it gets the empty-path check and the same directory
     * creation as the path overload.
     */
    public static void writeToFile(File file, byte[] bytes) {
        writeToFile(file.getAbsolutePath(), bytes);
    }

    /**
     * An unknown encoding here is an IllegalArgumentException, unlike the readers, which wrap it
     * in RuntimeException.
     */
    public static void writeToFile(String filePath, String data, String encoding) {
        try {
            writeToFile(filePath, data.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void writeToFile(File file, String data, String encoding) {
        try {
            writeToFile(file, data.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Accepts null and prints and swallows close failures, so it can run in finally blocks without
     * replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes neither stream; the caller owns both. A 1300-byte input is copied in reads of up to
     * 512 bytes, such as 512, 512 and 276.
     */
    public static void doStream(InputStream in, OutputStream out) throws IOException {
        if (!(in instanceof BufferedInputStream)) {
            in = new BufferedInputStream(in);
        }
        if (!(out instanceof BufferedOutputStream)) {
            out = new BufferedOutputStream(out);
        }
        int len = 0;
        byte[] buffer = new byte[512];
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Needed because the buffered wrapper may still hold the last partial chunk; without it
        // those bytes never reach the underlying stream.
        out.flush();
    }

    /**
     * Both streams are always closed, even on failure. An IOException during the copy is thrown as
     * IllegalStateException, so callers never take a partial copy for a complete one.
     */
    public static void stream(InputStream in, OutputStream out) {
        try {
            doStream(in, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // The buffered wrappers from doStream are not closed themselves, but they were
            // flushed, so closing the underlying streams loses nothing after a successful copy.
            closeQuietly(in);
            closeQuietly(out);
        }
    }
}
