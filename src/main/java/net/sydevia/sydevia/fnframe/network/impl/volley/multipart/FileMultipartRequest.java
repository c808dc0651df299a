/*
 * Multipart POST for FileParam uploads. Form fields and file parts share a random boundary that
 * getBodyContentType also reports. Every file part goes out under the field name image, with the
 * FileParam's own name as the file name. Files are added one at a time through addFile. A failure
 * while writing file bytes is rethrown unchecked, so getBody returns no body for it.
 */
package net.sydevia.sydevia.fnframe.network.impl.volley.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sydevia.sydevia.app.network.cookie.CookieStore;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * Multipart request that writes form fields first and then file parts. With no files, the body
 * comes from super.getBody().
 */
public class FileMultipartRequest<T> extends BaseNetRequest<T> {

    private final static char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Null until the first addFile.
     */
    List<FileParam> files;
    String boundary = generateBoundary();

    public FileMultipartRequest(String url, Type responseType, FNResponse<T> response) {
        super(url, responseType, response);
    }

    /**
     * Same part layout as BitmapMultipartRequest except for the fixed field name image. An
     * IOException here, including one from readBytes, becomes a RuntimeException and escapes
     * getBody.
     */
    private void writeFileParts(ByteArrayOutputStream bos) {
        try {
            for (int i = 0; i < files.size(); i++) {
                FileParam fileParam = files.get(i);
                StringBuffer sb = new StringBuffer();

                //第一行
                sb.append("--" + boundary.toString()).append("\r\n");
                sb.append("Content-Disposition: form-data;").append(" name=\"").append("image").
                        append("\"").append("; filename=\"").
                        append(fileParam.getName()).append("\"").append("\r\n");
                sb.append("Content-Type: ").append(fileParam.getMimeType()).append("\r\n");
                sb.append("\r\n");


                bos.write(sb.toString().getBytes("utf-8"));
                bos.write(fileParam.readBytes());
                bos.write("\r\n".getBytes("utf-8"));
            }
            AppLogger.verboseWithTag("dev", "=====formImage====\n" +bos.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void writeFormFields(ByteArrayOutputStream bos) {
        try {
            Map<String, String> params = getParams();
            // Each field part is --boundary, a Content-Disposition line, a blank line, the UTF-8
            // value and CRLF; key a with value 1 ends in name="a"\r\n\r\n1\r\n.
            for (Object key : params.keySet().toArray()) {
                String value = params.get(key.toString());
                StringBuffer sb = new StringBuffer();
                sb.append("--" + boundary.toString()).append("\r\n");
                sb.append("Content-Disposition: form-data;").append(" name=\""). append(key).append("\"").append("\r\n").append("\r\n");

                bos.write(sb.toString().getBytes("utf-8"));
                bos.write(value.getBytes("utf-8"));
                bos.write("\r\n".getBytes("utf-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成boundary
     */
    private final String generateBoundary() {
        final StringBuffer buf = new StringBuffer();
        final Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buf.toString();
    }


    @Override
    public void addFile(FileParam file) {
        if (files == null) { files = new ArrayList<>();}
        files.add(file);
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (files == null || files.size() == 0) {
            return super.getBody();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeFormFields(bos);
        writeFileParts(bos);

        // Closing delimiter: --boundary--\r\n.
        String endString = "--" + boundary.toString() + "--\r\n";

        try {
            bos.write(endString.toString().getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // super already adds the cookie header in BaseNetRequest.getHeaders, and it is added once
        // more here.
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        CookieStore.getInstance().addCookieHeader(headers);
        return headers;
    }

}
