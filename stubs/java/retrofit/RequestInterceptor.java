// Stand-in (stubs/) for the Retrofit 1 fork's RequestInterceptor, with the fork's interceptArgs hook.
package retrofit;

public interface RequestInterceptor {
    /** Used when the builder is given none: changes nothing. */
    RequestInterceptor NONE = new RequestInterceptor() {
        @Override public void intercept(RequestFacade request) {
        }

        @Override public Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args) {
            return args;
        }
    };

    /** Called for every request before it is built. */
    void intercept(RequestFacade request);

    /**
     * Called for every call after methodInfo.init() and before the request is built. It may
     * replace methodInfo.requestParamAnnotations/requestType; the returned args must match them.
     */
    Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args);

    /** The request being built, as interceptors see it. */
    interface RequestFacade {
    }
}
