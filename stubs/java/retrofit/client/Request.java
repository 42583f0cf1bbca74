// Stand-in (stubs/) for the Retrofit 1 fork's client Request: what a client sends.
package retrofit.client;

import java.util.Collections;
import java.util.List;

import retrofit.mime.TypedOutput;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;

    /** headers may be null (none); body is null for a request without one. */
    public Request(String method, String url, List<Header> headers, TypedOutput body) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList() : Collections.unmodifiableList(headers);
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }
}
