// Stand-in (stubs/) for the Retrofit 1 fork's ErrorHandler: maps a failed call to what the subscriber's onError gets.
package retrofit;

public interface ErrorHandler {
    /** Used when the builder is given none: the RetrofitError itself. */
    ErrorHandler DEFAULT = cause -> cause;

    Throwable handleError(RetrofitError cause);
}
