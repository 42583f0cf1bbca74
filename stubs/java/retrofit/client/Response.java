// Stand-in (stubs/) for the Retrofit 1 fork's client Response: status, headers and the (buffered) body.
package retrofit.client;

import java.util.Collections;
import java.util.List;

import retrofit.mime.TypedInput;

public final class Response {
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final TypedInput body;

    /**
     * Takes no url and checks no status, unlike Retrofit's Response, which rejects codes below
     * 200.
     */
    public Response(int status, String reason, List<Header> headers, TypedInput body) {
        this.status = status;
        this.reason = reason;
        this.headers = Collections.unmodifiableList(headers);
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedInput getBody() {
        return body;
    }
}
