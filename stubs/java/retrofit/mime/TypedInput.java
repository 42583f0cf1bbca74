// Stand-in (stubs/) for the Retrofit 1 fork's TypedInput: a response body with its mime type.
package retrofit.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
