// Stand-in (stubs/) for the Retrofit 1 fork's MimeUtil: reads the charset parameter of a mime type.
package retrofit.mime;

import java.util.Locale;

public final class MimeUtil {
    private MimeUtil() {
    }

    /** "application/json; charset=GBK" gives "GBK"; no charset parameter gives "UTF-8". */
    public static String parseCharset(String mimeType) {
        for (String part : mimeType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                return p.substring(8).replace("\"", "").trim();
            }
        }
        return "UTF-8";
    }
}
