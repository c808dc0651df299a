/*
 * Builds a multipart/form-data request body in memory. The constructor picks a random boundary.
 * Each addTextPart or addBinaryPart call appends one complete part to a shared byte buffer, in
 * call order. getContentType advertises the same boundary in the header, and writeTo closes the
 * body with the final delimiter before copying it out. Parts therefore have to be added before
 * writeTo runs, because anything appended later would land after the closing delimiter.
 */
package net.sydevia.sydevia.business.main.face.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartEntity implements HttpEntity {
    /**
     * The 64 characters allowed in the boundary; each boundary is 30 random picks from this set.
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();
    /**
     * Each ends with CRLF CRLF, so the blank line that separates a part's headers from its payload
     * comes with it.
     */
    private final byte[] BINARY_HEADER = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    private final byte[] EIGHT_BIT_HEADER = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();
    private String boundary = null;
    /**
     * Holds every part written so far. addPart fills it, and getContent, getContentLength and
     * writeTo all read it.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public MultipartEntity() {
        this.boundary = generateBoundary();
    }

    /**
     * Draws 30 independent indexes into BOUNDARY_CHARS using a Random created per call.
     */
    private final String generateBoundary() {
        StringBuffer buf = new StringBuffer();
        Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buf.toString();
    }

    /**
     * Adds the filename attribute only for a non-null, non-empty value. Text parts pass "" and get
     * just the name, while a binary part with key "img" gets name="img"; filename="img".
     */
    private byte[] contentDisposition(String key, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition: form-data; name=\"" + key + "\"");
        if (value != null && !"".equals(value)) {
            sb.append("; filename=\"" + value + "\"");
        }
        sb.append("\r\n");
        return sb.toString().getBytes();
    }

    /**
     * Writes the part delimiter: "--", the boundary, then CRLF.
     */
    private void writeBoundary() throws IOException {
        String pre = "--";
        String end = "\r\n";
        buffer.write((pre + boundary + end).getBytes());
    }

    /**
     * Writes in this order: delimiter, Content-Type line, Content-Disposition line, the encoding
     * header with its blank line, the payload, then a CRLF ending the part. An IOException is
     * printed and not rethrown, so the caller is not told.
     */
    private void addPart(String key, byte[] value, String contentType, byte[] mEncodingBytes, String fileName) {
        try {
            writeBoundary();
            buffer.write(("Content-Type: " + contentType + "\r\n").getBytes());
            buffer.write(contentDisposition(key, fileName));
            buffer.write(mEncodingBytes);
            buffer.write(value);
            buffer.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addBinaryPart(String key, byte[] raw) {
        addPart(key, raw, "application/octet-stream", BINARY_HEADER, key);
    }

    public void addTextPart(String key, String value) {
        addPart(key, value.getBytes(), "text/plain; charset=UTF-8", EIGHT_BIT_HEADER, "");
    }

    @Override
    public void consumeContent() {
        if (isStreaming()) {
            throw new UnsupportedOperationException(
                    "Streaming entity does not implement #consumeContent()");
        }
    }

    @Override
    public InputStream getContent() {
        // Wraps a copy of the buffer as it stands now; the closing delimiter is in it only after
        // writeTo has run.
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        // Adds the closing delimiter length to the current buffer size. With a 30-character
        // boundary that is 2 + 30 + 2 + 2 = 36 bytes.
        return buffer.toByteArray().length + ("--" + boundary + "--\r\n").getBytes().length;
    }

    @Override
    public Header getContentType() {
        // The boundary here must match the one written between parts, or the server cannot split
        // the body.
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    // Appends the closing boundary to the buffer, then writes the whole body.
    @Override
    public void writeTo(OutputStream out) throws IOException {
        String end = "--" + boundary + "--\r\n";
        buffer.write(end.getBytes());

        byte[] bt = buffer.toByteArray();
        out.write(bt);
    }

}
