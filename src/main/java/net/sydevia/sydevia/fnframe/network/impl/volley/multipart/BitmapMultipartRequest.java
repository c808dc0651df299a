/*
 * Multipart POST that uploads BitmapParam images together with the form parameters collected by
 * BaseNetRequest. getBody writes every bitmap part, then every form field, then the closing
 * boundary. With no bitmaps it uses the parent body. A random 30-character boundary is generated
 * once per request as the field initializes, and getBodyContentType announces the same value so
 * the parts can be split.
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
import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class BitmapMultipartRequest<T> extends BaseNetRequest<T> {

    /**
     * 64 characters, each valid in a multipart boundary.
     */
    private final static char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    List<BitmapParam> bitmaps;
    /**
     * Fixed for the request's lifetime; the body and the content type must use the same value.
     */
    String boundary = generateBoundary();

    public BitmapMultipartRequest(String url, Type responseType, FNResponse<T> response) {
        super(url, responseType, response);
    }

    /**
     * Each part is --boundary, then a Content-Disposition line with the bitmap name as both field
     * name and file name, a Content-Type line, a blank line, the image bytes and CRLF. An
     * IOException stops the loop and is only printed, so the body may be partial.
     */
    private void writeBitmapParts(ByteArrayOutputStream bos) {
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                BitmapParam bitmapParam = bitmaps.get(i);
                StringBuffer sb = new StringBuffer();

                //第一行

                sb.append("--" + boundary.toString()).append("\r\n");
                sb.append("Content-Disposition: form-data;").append(" name=\""). append(bitmapParam.getName()).
                        append("\"").append("; filename=\"").
                        append(bitmapParam.getName()).append("\"").append("\r\n");
                sb.append("Content-Type: ").append(bitmapParam.getMimeType()).append("\r\n");
                sb.append("\r\n");

                bos.write(sb.toString().getBytes("utf-8"));
                bos.write(bitmapParam.toBytes());
                bos.write("\r\n".getBytes("utf-8"));
            }
            // Logs the whole buffer so far, image bytes included.
            AppLogger.verboseWithTag("dev", "=====formImage====\n" +bos.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeFormFields(ByteArrayOutputStream bos) {
        try {
            Map<String, String> params = getParams();
            // Without parameters no form fields are written.
            if (params == null) {
                return;
            }
            // Iterates over a snapshot array of the keys.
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
        // 30 independent picks from 64 characters.
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buf.toString();
    }


    @Override
    public void addBitmap(BitmapParam bitmap) {
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }
        bitmaps.add(bitmap);
    }

    @Override
    public void addBitmapList(List<BitmapParam> bitmaps) {
        if (this.bitmaps == null) {
            this.bitmaps = new ArrayList<>();
        }
        // Replaces rather than appends: earlier bitmaps are cleared first.
        this.bitmaps.clear();
        this.bitmaps.addAll(bitmaps);
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        // With no bitmaps, the body comes from super.getBody().
        if (bitmaps == null || bitmaps.size() == 0) {
            return super.getBody();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeBitmapParts(bos);//先写数据
        writeFormFields(bos);//在写入表单域

        // The closing delimiter adds a trailing '--'; boundary abc ends the body with --abc--\r\n.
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
        // super is BaseNetRequest.getHeaders, which already applies the cookie header, so it is
        // applied there and again here.
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        CookieStore.getInstance().addCookieHeader(headers);
        return headers;
    }

}
