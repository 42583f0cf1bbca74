// Stand-in (stubs/) for the Retrofit 1 fork's RetrofitError: why a call failed (network, conversion, http status, other).
package retrofit;

import retrofit.client.Response;

public class RetrofitError extends RuntimeException {
    /**
     * Kind is package-private here, and there is no getKind(), getBody() or getBodyAs(). Retrofit
     * exposes the kind and reads the error body through those.
     */
    enum Kind { NETWORK, CONVERSION, HTTP, UNEXPECTED }

    private final String url;
    private final Response response;
    private final Kind kind;

    private RetrofitError(String message, String url, Response response, Kind kind, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    static RetrofitError networkError(String url, Throwable cause) {
        return new RetrofitError(cause.getMessage(), url, null, Kind.NETWORK, cause);
    }

    /** The cause is the converter's ConversionException itself. */
    static RetrofitError conversionError(String url, Response response, Throwable cause) {
        return new RetrofitError(cause.getMessage(), url, response, Kind.CONVERSION, cause);
    }

    static RetrofitError httpError(String url, Response response) {
        return new RetrofitError(response.getStatus() + " " + response.getReason(), url, response, Kind.HTTP, null);
    }

    static RetrofitError unexpectedError(String url, Throwable cause) {
        return new RetrofitError(cause.getMessage(), url, null, Kind.UNEXPECTED, cause);
    }

    public String getUrl() {
        return url;
    }

    /** Null for network and unexpected errors. */
    public Response getResponse() {
        return response;
    }

    public boolean isNetworkError() {
        return kind == Kind.NETWORK;
    }
}
