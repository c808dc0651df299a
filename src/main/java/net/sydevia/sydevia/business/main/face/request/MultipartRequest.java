/*
 * Volley POST request that sends a MultipartEntity as its body and hands back the response as
 * text. setEntity has to be called before the queue asks for the body or its content type, since
 * both read the entity field. The response is decoded with the charset from its headers, wrapped
 * with cache headers, and passed to the listener if one was given.
 */
package net.sydevia.sydevia.business.main.face.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private MultipartEntity entity;

    public MultipartRequest(String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        new HashMap<>();
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response headers; if the JVM does not support it, the
            // catch decodes with the platform default instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void setEntity(MultipartEntity entity) {
        this.entity = entity;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream boas = new ByteArrayOutputStream();

        try {
            // Serializes the entity through writeTo, which also appends the closing delimiter to
            // the entity's own buffer.
            entity.writeTo(boas);
        } catch (IOException e) {
            Log.e("", "IOException writing to ByteArrayOutputStream");
            // Rethrows as an unchecked exception so the failure reaches the caller instead of an
            // empty body being sent.
            throw new IllegalStateException("Multipart body could not be written", e);
        }
        return boas.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // Returns the multipart type including the boundary, so the server can parse the bytes
        // getBody produced.
        return entity.getContentType().getValue();
    }


}
