// Stand-in (stubs/) for the Retrofit 1 fork's RestAdapter: turns annotated service interfaces into HTTP calls returning rx.Observable.
package retrofit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RestAdapter {
    /** The stand-in logs nothing. */
    public enum LogLevel { NONE }

    private final String endpoint;
    private final OkClient client;
    private final Converter converter;
    private final ErrorHandler errorHandler;
    private final RequestInterceptor interceptor;
    /** Shared by every proxy of this adapter, so what an interceptor stores on a RestMethodInfo lasts. */
    private final Map<Method, RestMethodInfo> methodInfos = new ConcurrentHashMap<>();

    private RestAdapter(Builder b) {
        endpoint = b.endpoint.endsWith("/") ? b.endpoint.substring(0, b.endpoint.length() - 1) : b.endpoint;
        client = b.client != null ? b.client : new OkClient();
        converter = b.converter != null ? b.converter : new GsonConverter(new Gson(), "UTF-8");
        errorHandler = b.errorHandler != null ? b.errorHandler : ErrorHandler.DEFAULT;
        interceptor = b.interceptor != null ? b.interceptor : RequestInterceptor.NONE;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        // Only checks that the type is an interface. Retrofit also rejects a service interface
        // that extends other interfaces.
        if (!service.isInterface()) throw new IllegalArgumentException(service + " is not an interface");
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new Handler());
    }

    private final class Handler implements InvocationHandler {
        /**
         * Builds the request now (bad arguments throw here, on the caller's thread); the exchange
         * runs when the Observable is subscribed, on Schedulers.io().
         */
        @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            RestMethodInfo info = methodInfos.computeIfAbsent(method, RestMethodInfo::new);
            Annotation[] annotations;
            RestMethodInfo.RequestType type;
            synchronized (info) {
                info.init();
                // Only rx.Observable<T> return types are accepted here. Retrofit also runs methods
                // that return a value synchronously or that take a Callback as the last parameter.
                if (info.responseType == null) throw new IllegalArgumentException(method + " must return rx.Observable<T>");
                args = interceptor.interceptArgs(info, args);
                annotations = info.requestParamAnnotations;
                type = info.requestType;
            }
            Request request = buildRequest(info, annotations, type, args == null ? new Object[0] : args);
            Type responseType = info.responseType;
            return Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
                Object result;
                try {
                    result = call(request, responseType);
                } catch (RetrofitError e) {
                    Throwable t = errorHandler.handleError(e);
                    subscriber.onError(t != null ? t : e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io());
        }
    }

    private Request buildRequest(RestMethodInfo info, Annotation[] annotations, RestMethodInfo.RequestType type, Object[] args) {
        if (args.length != annotations.length) {
            throw new IllegalStateException(info.method.getName() + ": " + args.length + " args for " + annotations.length + " annotations");
        }
        // The facade passed to intercept() is empty, so nothing an interceptor does here reaches
        // the request, and the Request below is always built with an empty header list. In
        // Retrofit the facade offers addHeader, addPathParam, addQueryParam and similar methods,
        // and their values are sent.
        interceptor.intercept(new RequestInterceptor.RequestFacade() {
        });
        String path = info.path;
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        TypedOutput body = null;
        for (int i = 0; i < args.length; i++) {
            Annotation a = annotations[i];
            Object arg = args[i];
            if (a instanceof Path) {
                if (arg == null) throw new IllegalArgumentException("@Path(\"" + ((Path) a).value() + "\") is null");
                path = path.replace("{" + ((Path) a).value() + "}", encode(arg));
            } else if (a instanceof Query) {
                append(query, ((Query) a).value(), arg);
            } else if (a instanceof QueryMap) {
                if (arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) append(query, String.valueOf(e.getKey()), e.getValue());
                }
            } else if (a instanceof Field) {
                append(form, ((Field) a).value(), arg);
            } else if (a instanceof Body) {
                if (arg == null) throw new IllegalArgumentException("@Body is null");
                body = arg instanceof TypedOutput ? (TypedOutput) arg : converter.toBody(arg);
            } else {
                // @JsonField gets here only when no interceptor turned the fields into one @Body.
                throw new IllegalArgumentException("@" + a.annotationType().getSimpleName() + " was not rewritten by a RequestInterceptor");
            }
        }
        if (type == RestMethodInfo.RequestType.FORM_URL_ENCODED) {
            body = new TypedByteArray("application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String url = endpoint + path + (query.length() == 0 ? "" : "?" + query);
        return new Request(info.requestMethod, url, new ArrayList<>(), body);
    }

    /** Blocking exchange; every failure comes out as a RetrofitError. */
    private Object call(Request request, Type type) {
        String url = request.getUrl();
        Response response = null;
        try {
            response = client.execute(request);
            if (response.getStatus() < 200 || response.getStatus() > 299) throw RetrofitError.httpError(url, response);
            // A Void reply is still read, so an error code in it reaches onError; its value is dropped.
            Object value = converter.fromBody(response.getBody(), type == Void.class ? Object.class : type);
            return type == Void.class ? null : value;
        } catch (RetrofitError e) {
            throw e;
        } catch (IOException e) {
            throw RetrofitError.networkError(url, e);
        } catch (ConversionException e) {
            throw RetrofitError.conversionError(url, response, e);
        } catch (RuntimeException e) {
            throw RetrofitError.unexpectedError(url, e);
        }
    }

    private static void append(StringBuilder sb, String name, Object value) {
        if (value == null) return;
        if (sb.length() > 0) sb.append('&');
        sb.append(encode(name)).append('=').append(encode(value));
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        private String endpoint;
        private OkClient client;
        private Converter converter;
        private ErrorHandler errorHandler;
        private RequestInterceptor interceptor;

        /** Base URL, may carry a path prefix ("http://host/app/v1"); method paths are appended. */
        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setClient(OkClient client) {
            this.client = client;
            return this;
        }

        /**
         * The level is ignored and nothing is logged. Retrofit's builder keeps it and logs each
         * exchange at that level.
         */
        public Builder setLogLevel(LogLevel logLevel) {
            return this;
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setErrorHandler(ErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public RestAdapter build() {
            if (endpoint == null) throw new IllegalArgumentException("endpoint not set");
            return new RestAdapter(this);
        }
    }
}
