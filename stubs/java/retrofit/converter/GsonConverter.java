// Stand-in (stubs/) for the Retrofit 1 fork's GsonConverter: JSON bodies through Gson.
package retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class GsonConverter implements Converter {
    private final Gson gson;
    private final String encoding;

    public GsonConverter(Gson gson, String encoding) {
        this.gson = gson;
        this.encoding = encoding;
    }

    /** The body's own charset wins over the configured encoding. */
    @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // A mime type without a charset gets UTF-8 from MimeUtil here, not this converter's
        // encoding, which Retrofit's GsonConverter falls back to.
        String charset = body.mimeType() != null ? MimeUtil.parseCharset(body.mimeType()) : encoding;
        try (Reader reader = new InputStreamReader(body.in(), charset)) {
            return gson.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            throw new ConversionException(e);
        }
    }

    @Override public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=" + encoding, gson.toJson(object).getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
