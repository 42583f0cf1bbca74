// Stand-in (stubs/) for the Retrofit 1 fork's RestMethodInfo: what one service method's annotations say, public so a RequestInterceptor can rewrite it.
package retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

public final class RestMethodInfo {
    public enum RequestType { SIMPLE, FORM_URL_ENCODED }

    final Method method;
    private boolean loaded;
    /** Relative path, may hold {placeholders}. */
    String path;
    /** T of an rx.Observable<T> return type; null for any other return type. */
    Type responseType;

    public String requestMethod;
    public RequestType requestType = RequestType.SIMPLE;
    /** The one retrofit.http annotation of each parameter. */
    public Annotation[] requestParamAnnotations;
    /** Not set here: an interceptor keeps the parsed annotations in it when it replaces them. */
    public Annotation[] originRequestParamAnnotations;

    public RestMethodInfo(Method method) {
        this.method = method;
    }

    /** Parses once; later calls keep what an interceptor changed. */
    public synchronized void init() {
        if (loaded) return;
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof GET || a instanceof POST) {
                if (requestMethod != null) throw fail("only one HTTP method allowed");
                requestMethod = a instanceof GET ? "GET" : "POST";
                path = a instanceof GET ? ((GET) a).value() : ((POST) a).value();
            } else if (a instanceof FormUrlEncoded) {
                requestType = RequestType.FORM_URL_ENCODED;
            }
        }
        if (requestMethod == null) throw fail("needs @GET or @POST");
        if (!path.startsWith("/")) throw fail("path must start with /");
        Type ret = method.getGenericReturnType();
        if (ret instanceof ParameterizedType && ((ParameterizedType) ret).getRawType() == Observable.class) {
            responseType = ((ParameterizedType) ret).getActualTypeArguments()[0];
        }
        Annotation[][] all = method.getParameterAnnotations();
        Annotation[] found = new Annotation[all.length];
        boolean hasBody = false;
        for (int i = 0; i < all.length; i++) {
            for (Annotation a : all[i]) {
                if (a.annotationType().getName().startsWith("retrofit.http.")) {
                    if (found[i] != null) throw fail("parameter " + (i + 1) + " has more than one retrofit annotation");
                    found[i] = a;
                }
            }
            if (found[i] == null) throw fail("parameter " + (i + 1) + " has no retrofit annotation");
            if (found[i] instanceof Field && requestType != RequestType.FORM_URL_ENCODED) throw fail("@Field needs @FormUrlEncoded");
            if (found[i] instanceof Body) {
                if (hasBody || requestType == RequestType.FORM_URL_ENCODED) throw fail("one @Body only, and not with @FormUrlEncoded");
                hasBody = true;
            }
        }
        requestParamAnnotations = found;
        loaded = true;
    }

    private IllegalArgumentException fail(String message) {
        return new IllegalArgumentException(method.getDeclaringClass().getSimpleName() + "." + method.getName() + ": " + message);
    }
}
