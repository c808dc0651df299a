/*
 * Holds a file and the field name to upload it under, reading the whole file into memory on demand
 * and labelling it image/jpeg or image/png by the chosen type.
 */
package net.sydevia.sydevia.fnframe.network.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUploadBean {
    private Type mime = Type.PNG;
    String uploadName;
    File file;

    public FileUploadBean(File file, String uploadName, Type mime) {
        this.file = file;
        this.uploadName = uploadName;
        this.mime = mime;
    }

    public String getUploadName() {
        return uploadName;
    }

    /**
     * Copies the file in 2048-byte chunks into a growable buffer until read returns -1, so the
     * result is as long as what was read now; any open or read failure is rethrown as
     * IllegalStateException carrying the cause.
     */
    public byte[] getValue() {
        byte[] imgBytes = new byte[(int) file.length()];
        ByteArrayOutputStream bos = null;
        try (InputStream is = new FileInputStream(file)) {
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int len = 0;
            while((len = is.read(b)) != -1){
                bos.write(b,0,len);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read upload file", e);
        }
        return bos.toByteArray();
    }

    /**
     * Any type other than JPEG yields image/png; a null mime makes this call throw.
     */
    public String getMime() {
        if (mime.equals(Type.JPEG)) {
            return "image/jpeg";
        } else {
            return "image/png";
        }
    }
    public enum Type {
        PNG, JPEG
    }
}
