// Stand-in (stubs/) for the Retrofit 1 fork's TypedOutput: a request body with its mime type.
package retrofit.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
