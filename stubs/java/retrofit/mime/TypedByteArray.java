// Stand-in (stubs/) for the Retrofit 1 fork's TypedByteArray: bytes in memory, usable as request or response body.
package retrofit.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TypedByteArray implements TypedInput, TypedOutput {
    private final String mimeType;
    private final byte[] bytes;

    /** mimeType may be null (a response without Content-Type). */
    public TypedByteArray(String mimeType, byte[] bytes) {
        if (bytes == null) throw new NullPointerException("bytes");
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override public String mimeType() {
        return mimeType;
    }

    @Override public long length() {
        return bytes.length;
    }

    @Override public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    @Override public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
