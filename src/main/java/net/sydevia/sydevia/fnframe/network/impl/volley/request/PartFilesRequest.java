/*
 * Builds a multipart/form-data POST body that carries several files added in one call. addFiles
 * appends a list to the queue. When that queue is non-empty, getBody writes a part per string
 * parameter, then a part per file, then the closing delimiter, using the boundary made in the
 * constructor and echoed by getBodyContentType. With no file queued the parent body is used, and
 * headers, cookies, timeouts and response handling come from NormalVolleyRequest.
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
import net.sydevia.sydevia.fnframe.network.request.FileUploadBean;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class PartFilesRequest<T> extends NormalVolleyRequest<T> {
    /**
     * 64 symbols, so each boundary character is one of 64 equally likely values.
     */
    private static final char[] MULTIPART_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: ";
    private final String CONTENT_DISPOSITION = "Content-Disposition: form-data;";

    /**
     * Chosen once per request; the part delimiters and the Content-Type header both depend on this
     * single value.
     */
    String mBoundary;
    /**
     * Null until addFiles runs; an empty or null list makes getBody defer to the parent.
     */
    List<FileUploadBean> uploadFileList;

    public PartFilesRequest(String url,
                            Type type,
                            FNResponse<T> response) {
        super(url, type, response);
        mBoundary = generateBoundary();
    }

    /**
     * 30 random picks from 64 symbols give 64^30 possible boundaries, keeping a collision with
     * file content very unlikely.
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
        // super here is NormalVolleyRequest.getHeaders, which has already run the same empty-map
        // check and cookie call.
        Map<String, String> headers = super.getHeaders();

        // An empty result, immutable or not, is replaced by a new HashMap so cookies can be added
        // to it.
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
        // Multipart output only when files were queued; string parameters come first and file
        // parts follow.
        if (uploadFileList != null && uploadFileList.size() != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            encodingStringParams(bos);
            encodingBitmapParams(bos);
            StringBuilder endLine = new StringBuilder();
            // Terminating delimiter, e.g. --abc--\r\n when the boundary is abc.
            endLine.append("--").append(mBoundary.toString()).append("--").append(NEW_LINE_STR);
            try {
                // On failure the exception is printed and the body written so far is still
                // returned.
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
    public void addFiles(List<FileUploadBean> list) {
        if (uploadFileList == null) {
            uploadFileList = new ArrayList<FileUploadBean>();
        }
        uploadFileList.addAll(list);
    }

    private void encodingStringParams(ByteArrayOutputStream bos) {
        try {
            Map<String, String> params = getParams();
            Object[] objects = params.keySet().toArray();
            for (Object object : objects) {
                String value = params.get(object.toString());

                StringBuffer buffer = new StringBuffer();
                buffer.append("--").append(mBoundary.toString()).append(NEW_LINE_STR);
                // For key k this yields --B\r\nContent-Disposition: form-data; name="k"\r\n\r\n
                // before the UTF-8 value and CRLF.
                buffer.append(CONTENT_DISPOSITION).append(" name=\"").append(object).append("\"").append(NEW_LINE_STR).append(NEW_LINE_STR);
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
            for (int i = 0; i < uploadFileList.size(); i++) {
                FileUploadBean entity = uploadFileList.get(i);
                StringBuffer buffer = new StringBuffer();
                buffer.append("--").append(mBoundary.toString()).append(NEW_LINE_STR);
                // Both the field name and the filename are taken from getUploadName, so each file
                // is sent under its own name.
                buffer.append(CONTENT_DISPOSITION).append(" name=\"").append(entity.getUploadName()).append("\"");
                buffer.append("; filename=\"").append(entity.getUploadName()).append("\"").append(NEW_LINE_STR);
                buffer.append(CONTENT_TYPE).append(entity.getMime()).append(NEW_LINE_STR).append(NEW_LINE_STR);
                bos.write(buffer.toString().getBytes("utf-8"));
                // The file bytes are written raw, followed by CRLF before the next delimiter.
                bos.write(entity.getValue());
                bos.write(NEW_LINE_STR.getBytes("utf-8"));

            }
            // Logs the full body so far, string and file parts alike, decoded with the platform
            // charset.
            MLog.v("zgy", "=====formImage====\n" + bos.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getBodyContentType() {
        // Volley sends this as Content-Type; its boundary must match the delimiters written in
        // getBody.
        return "multipart/form-data; boundary=" + mBoundary.toString();
    }

}
