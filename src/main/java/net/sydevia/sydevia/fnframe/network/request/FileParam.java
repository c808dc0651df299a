/*
 * Holds a file to be sent as a named upload part and reads its whole content into memory on
 * demand; the MIME type comes from the given format, not from the file's content, with JPEG giving
 * image/jpeg and any other format image/png.
 */
package net.sydevia.sydevia.fnframe.network.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.sydevia.sydevia.fnframe.file.tools.IOUtils;

public class FileParam {
    File file;
    String name;
    private FileImageFormat format = FileImageFormat.PNG;

    public FileParam(File file, String name, FileImageFormat format) {
        this.file = file;
        this.name = name;
        this.format = format;
    }

    public String getMimeType() {
        return format.equals(FileImageFormat.JPEG) ? "image/jpeg" : "image/png";
    }

    public String getName() {
        return name;
    }

    public byte[] readBytes() {

        byte[] bt = new byte[(int) file.length()];
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len = 0;
            // Copies in 2048-byte chunks until read returns -1 at the end of the file.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure reaches the caller as an unchecked RuntimeException wrapping the
            // cause.
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return byteArrayOutputStream.toByteArray();
    }

    public enum FileImageFormat {
        PNG, JPEG
    }
}
