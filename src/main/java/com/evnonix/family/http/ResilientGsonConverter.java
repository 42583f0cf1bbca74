/*
 * Gson converter that reads the whole response body into memory and then parses it twice. The
 * first pass reads it as a generic JsonObject, so subclasses can reject it in
 * handleIssueException. The second pass reads the buffered bytes into the requested type. Failures
 * in either pass go through throwResponseDataException. By default that method rethrows the cause
 * as a ConversionException, and subclasses may override it to attach the raw text from
 * getResponse.
 */
package com.evnonix.family.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

public class ResilientGsonConverter extends GsonConverter {
    private final static int BUFFER_SIZE = 4096;
    public final static String ENCODING = "UTF-8";
    protected final Gson gson;

    public ResilientGsonConverter(Gson gson) {
        super(gson, ENCODING);
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        byte[] bytes = null;
        try {
            // 先将字节解析为Json对象，判断是否正常
            bytes = streamToBytes(body.in());
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            InputStreamReader reader = new InputStreamReader(stream);
            // An empty body parses to null, which reaches handleIssueException as null.
            JsonObject jsonObject = gson.fromJson(reader, JsonObject.class);
            // A subclass that throws here stops conversion before the model pass.
            handleIssueException(jsonObject);
        } catch (IOException ignore) {
            // bytes is still null if reading the stream failed, and getResponse then yields an
            // empty string.
            throwResponseDataException(getResponse(bytes), ignore);
        } catch (JsonParseException ignore) {// 解析数据异常
            throwResponseDataException(getResponse(bytes), ignore);
        }

        // 再将字节转换为模型对象
        if (bytes == null) {
            // Reached only when reading failed and an overriding throwResponseDataException
            // returned without throwing; the original body is then parsed directly.
            return innerFromBody(body, type, bytes);
        } else {
            // The buffered copy keeps the original MIME type and length, so innerFromBody picks
            // the same charset.
            return innerFromBody(
                    new BufferedTypedInput(body.mimeType(), body.length(),
                            new ByteArrayInputStream(bytes)), type, bytes);
        }
    }

    protected Object innerFromBody(TypedInput body, Type type, byte[] bytes) throws ConversionException {
        // The charset comes from the MIME type when one is present; for example, application/json;
        // charset=GBK is decoded as GBK.
        String charset = body.mimeType() != null ? MimeUtil.parseCharset(body.mimeType()) : ENCODING;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(body.in(), charset);
            return gson.fromJson(isr, type);
        } catch (IOException ignore) {
            throwResponseDataException(getResponse(bytes), ignore);
            // Java requires a return here because the call is not declared to always throw; the
            // default throwResponseDataException always throws, so this is reached only through an
            // override.
            return null;
        } catch (JsonParseException ignore) {// 解析数据异常
            throwResponseDataException(getResponse(bytes), ignore);
            return null;
        } finally {
            // The reader is closed in every case, which also closes the underlying body stream; an
            // error while closing is ignored.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Decodes as UTF-8 whatever the response charset is; null bytes give an empty string.
     */
    protected String getResponse(byte[] bytes) {
        String response = "";
        try {
            response = bytes == null ? "" : new String(bytes, ENCODING);
        } catch (UnsupportedEncodingException ignore) {
        }
        return response;
    }

    /**
     * Issue异常会中断后续数据解析
     */
    protected void handleIssueException(JsonObject object) throws ConversionException {
    }

    /**
     * Default failure path that wraps the cause as it is; the response text is unused here.
     */
    protected void throwResponseDataException(String response, Throwable throwable) throws ConversionException {
        throw new ConversionException(throwable);
    }

    /**
     * TypedInput over the buffered bytes that reports the original MIME type and length; in()
     * returns the same stream on every call.
     */
    private static final class BufferedTypedInput implements TypedInput {
        private final String mimeType;
        private final long length;
        private final InputStream stream;

        private BufferedTypedInput(String mimeType, long length, InputStream stream) {
            this.mimeType = mimeType;
            this.length = length;
            this.stream = stream;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return length;
        }

        @Override
        public InputStream in() throws IOException {
            return stream;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until end of stream; a null stream gives an empty
     * array, never null.
     */
    protected static byte[] streamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (input != null) {
            int read;
            byte[] buff = new byte[BUFFER_SIZE];
            while ((read = input.read(buff)) != -1) {
                output.write(buff, 0, read);
            }
        }
        return output.toByteArray();
    }
}
