/*
 * Builds a multipart/form-data POST body for uploading bitmaps through Volley. Bitmaps are queued
 * with addBitmap or replaced wholesale with addBitmapList. When that queue is non-empty, getBody
 * writes one part per bitmap first, then one part per string parameter, then the closing
 * delimiter, all separated by the boundary chosen in the constructor and echoed by
 * getBodyContentType. With no bitmap queued the parent's body is used, and cookies, timeouts and
 * response handling come from NormalVolleyRequest.
 */
package net.sydevia.sydevia.fnframe.network.impl.volley.request;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sydevia.sydevia.fnframe.network.impl.volley.VolleyQueue;
import net.sydevia.sydevia.fnframe.network.request.BitmapUploadBean;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class MutiEntityVolleyRequest<T> extends NormalVolleyRequest<T> {
    /**
     * 64-character boundary alphabet; each of the 30 boundary positions picks one of these
     * uniformly.
     */
    private static final char[] MULTIPART_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: ";
    /**
     * Unlike the file-request classes, this constant stops before form-data; the encoders append
     * "form-data; name=" themselves, so the emitted header line has the same shape.
     */
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";

    /**
     * Fixed per request instance; the body delimiters and getBodyContentType must agree on it.
     */
    String mBoundary;
    /**
     * Null until addBitmap or addBitmapList runs; getBody treats null and empty the same way.
     */
    List<BitmapUploadBean> uploadBitmapList;

    public MutiEntityVolleyRequest(String url,
                                   Type type,
                                   FNResponse<T> response) {
        super(url, type, response);
        mBoundary = generateBoundary();
    }

    /**
     * Thirty draws from 64 symbols give 64^30 possible boundaries, making an accidental match
     * inside bitmap bytes very unlikely.
     */
    private final String generateBoundary() {
        final StringBuffer buf = new StringBuffer();
        final Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // super is NormalVolleyRequest.getHeaders, which has already done the same empty-map swap
        // and cookie call.
        Map<String, String> headers = super.getHeaders();

        // equals matches any empty map, so even an immutable empty result is replaced by a
        // writable HashMap before cookies are added.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        VolleyQueue.getInstance().getSessionCookie(headers);
        return headers;
    }

    /**
     * Http post body of the request.
     *
     * @return byte[]
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Bitmap parts precede the string-parameter parts here, the reverse of the order used by
        // the file-upload requests.
        if (uploadBitmapList != null && uploadBitmapList.size() != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            encodingBitmapParams(bos);
            encodingStringParams(bos);
            StringBuilder endLine = new StringBuilder();
            // Final delimiter, e.g. --abc--\r\n for boundary abc, with the two trailing dashes
            // that end the multipart body.
            endLine.append("--").append(mBoundary.toString()).append("--").append(NEW_LINE_STR);
            try {
                // A failure is only printed; the partly built body is still returned.
                bos.write(endLine.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bos.toByteArray();
        } else {
            return super.getBody();
        }
    }

    @Override
    public void addBitmap(BitmapUploadBean entity) {
        if (uploadBitmapList == null) {
            uploadBitmapList = new ArrayList<BitmapUploadBean>();
        }
        uploadBitmapList.add(entity);
    }

    @Override
    public void addBitmapList(List<BitmapUploadBean> beanList) {
        if (uploadBitmapList == null) {
            uploadBitmapList = new ArrayList<BitmapUploadBean>();
        }
        // Clearing first makes this a replacement: bitmaps added earlier by addBitmap are dropped
        // and only the entries of beanList remain.
        uploadBitmapList.clear();
        uploadBitmapList.addAll(beanList);
    }

    private void encodingStringParams(ByteArrayOutputStream bos) {
        try {
            // getParams() may be null when no param was added, and then no string parts are
            // written. Parts follow HashMap iteration order.
            Map<String, String> params = getParams();
            if (params == null) {
                return;
            }
            Object[] objects = params.keySet().toArray();
            for (Object object : objects) {
                String value = params.get(object.toString());

                StringBuffer buffer = new StringBuffer();
                buffer.append("--").append(mBoundary.toString()).append(NEW_LINE_STR);
                // For key k the header block reads --B\r\nContent-Disposition: form-data;
                // name="k"\r\n\r\n, followed by the UTF-8 value and CRLF.
                buffer.append(CONTENT_DISPOSITION).append("form-data; name=\"").append(object).append("\"").append(NEW_LINE_STR).append(NEW_LINE_STR);
                bos.write(buffer.toString().getBytes("utf-8"));
                bos.write(value.getBytes("utf-8"));
                bos.write(NEW_LINE_STR.getBytes("utf-8"));

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }

    private void encodingBitmapParams(ByteArrayOutputStream bos) {
        try {
            for (int i = 0; i < uploadBitmapList.size(); i++) {
                BitmapUploadBean entity = uploadBitmapList.get(i);
                StringBuffer buffer = new StringBuffer();
                buffer.append("--").append(mBoundary.toString()).append(NEW_LINE_STR);
                // Both the form field name and the filename come from getUploadName, e.g.
                // name="a.jpg"; filename="a.jpg".
                buffer.append(CONTENT_DISPOSITION).append("form-data; name=\"").append(entity.getUploadName()).append("\"");
                buffer.append("; filename=\"").append(entity.getUploadName()).append("\"").append(NEW_LINE_STR);
                buffer.append(CONTENT_TYPE).append(entity.getMime()).append(NEW_LINE_STR).append(NEW_LINE_STR);
                bos.write(buffer.toString().getBytes("utf-8"));
                // The bitmap bytes are written raw; the CRLF after them separates this part from
                // the next delimiter.
                bos.write(entity.getValue());
                bos.write(NEW_LINE_STR.getBytes("utf-8"));

            }
            // Logs every part written so far, decoded with the platform charset.
            MLog.v("zgy", "=====formImage====\n" + bos.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getBodyContentType() {
        // The boundary announced here is the same mBoundary used in the body, which lets the
        // receiver split the parts.
        return "multipart/form-data; boundary=" + mBoundary.toString();
    }
}
