/*
 * A Volley request that sends a multipart/form-data body once files have been added. The body
 * holds each text parameter as a part, then each file part, then the closing boundary. Without
 * files the parent's body is used. One boundary is made per request and used in both the body and
 * the content-type header, so the two always match. The headers also get the cookie header from
 * CookieStore.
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

public class MultipartRequest<T> extends BaseNetRequest<T> {

    /**
     * 64 characters: two symbols, ten digits and both alphabets. generateBoundary draws from them
     * uniformly with nextInt(64).
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    String boundary;

    List<FileParam> parts;

    public MultipartRequest(String url, Type dataModel, FNResponse<T> callback) {
        super(url, dataModel, callback);

        // Made once in the constructor, so getBody and getBodyContentType use the same string.
        boundary = generateBoundary();
    }

    private void writeFileParts(ByteArrayOutputStream bos) {
        try {
            // Each part is "--boundary", a CRLF, then a Content-Disposition line whose name and
            // filename are both f.getName(), then a Content-Type line and a blank line. After
            // these come the raw file bytes and a CRLF.
            for (int i = 0; i < parts.size(); i++) {
                FileParam f = parts.get(i);
                StringBuffer sb = new StringBuffer();
                sb.append("--" + boundary.toString()).append("\r\n");

                sb.append("Content-Disposition: form-data;").append(" name=\"").append(f.getName()).append("\"")
                        .append("; filename=\"").append(f.getName()).append("\"")
                        .append("\r\n");
                sb.append("Content-Type: ").append(f.getMimeType())
                        .append("\r\n").append("\r\n");
                bos.write(sb.toString().getBytes("utf-8"));
                bos.write(f.readBytes());
                bos.write("\r\n".getBytes("utf-8"));
            }
            AppLogger.verboseWithTag("zgy", "=====formImage====\n" + bos.toString());
        } catch (IOException e) {
            // An IOException here is rethrown unchecked, whereas writeTextParams prints the error
            // and goes on.
            throw new RuntimeException(e);
        }
    }

    /**
     * 添加表单参数
     */
    private void writeTextParams(ByteArrayOutputStream bos) {
        try {
            Map<String, String> params = getParams();
            Object[] arrKeys = params.keySet().toArray();
            for (Object k : arrKeys) {
                StringBuffer sb = new StringBuffer();
                String v = params.get(k.toString());
                // For the parameter k=v this writes "--B", a CRLF, the line form-data; name="k", a
                // blank line, then v and a CRLF, with B standing for the boundary.
                sb.append("--" + boundary.toString()).append("\r\n");
                sb.append("Content-Disposition: form-data;").append(" name=\"").append(k).append("\"")
                        .append("\r\n");
                sb.append("\r\n");
                bos.write(sb.toString().getBytes("utf-8"));
                bos.write(v.getBytes("utf-8"));
                bos.write("\r\n".getBytes("utf-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private final String generateBoundary() {
        StringBuffer buf = new StringBuffer();
        Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buf.toString();
    }


    @Override
    public void addFiles(List<FileParam> files) {
        // Created on the first call; later calls append, so files accumulate across calls.
        if (parts == null) {
            parts = new ArrayList<>();
        }
        parts.addAll(files);
    }


    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (parts == null || parts.size() == 0) return super.getBody();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Text parameters are written before the file parts, and the closing boundary comes last.
        writeTextParams(bos);

        writeFileParts(bos);

        // The delimiter with two trailing dashes marks the end of the multipart body.
        StringBuffer endBuf = new StringBuffer().append("--" + boundary.toString() + "--\r\n");
        try {
            bos.write(endBuf.toString().getBytes("utf-8"));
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
        Map<String, String> headers = super.getHeaders();
        // Any empty map equals emptyMap, and an empty map from the parent may be immutable, as
        // Collections.emptyMap is. A new HashMap therefore takes its place before the cookie
        // header is added.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        CookieStore.getInstance().addCookieHeader(headers);
        return headers;
    }


}
